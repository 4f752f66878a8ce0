/*
 * Callback interface that hands one received message's text to its implementer.
 */
package com.renrodor.consumerapp;

public interface ISmsReceiver {
    public void onMessageReceived(String message);
}
