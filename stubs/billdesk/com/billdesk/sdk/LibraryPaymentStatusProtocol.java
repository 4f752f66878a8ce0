/*
 * Stand-in for the BillDesk payment SDK (not served by any registry): the callback through which
 * the payment screen hands its answer back to the app.
 */
package com.billdesk.sdk;

import android.app.Activity;

public interface LibraryPaymentStatusProtocol {
    void tryAgain();

    void cancelTransaction();

    void paymentStatus(String status, Activity activity);

    void onError(Exception e);
}
