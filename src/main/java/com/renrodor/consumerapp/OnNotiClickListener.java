/*
 * Callback that receives one NotificationItem when it is clicked.
 */
package com.renrodor.consumerapp;

import com.renrodor.consumerapp.model.NotificationItem;

public interface OnNotiClickListener {

    void onClick(NotificationItem notificationItem);
}
