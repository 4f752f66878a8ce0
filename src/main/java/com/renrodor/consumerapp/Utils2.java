package com.renrodor.consumerapp;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

/**
 * Helpers for setting the badge count on our icons.
 */
public class Utils2 {
    /**
     * Sets the badge count on a drawable.
     * @param context - A context to create a new BadgeDrawable.
     * @param icon - defines all layers of a layer drawable.
     * @param count - The current count to display.
     */
    public static void setBadgeCount(Context context, LayerDrawable icon, int count) {

        // Reuses the BadgeDrawable already in the reminder layer if there is one. mutate() keeps
        // the change from affecting other drawables that share this icon's state.
        BadgeDrawable badge;

        // Reuse drawable if possible
        Drawable reuse = icon.findDrawableByLayerId(R.id.ic_reminderbadge);
        if (reuse != null && reuse instanceof BadgeDrawable) {
            badge = (BadgeDrawable) reuse;
        } else {
            badge = new BadgeDrawable(context);
        }

        badge.setCount(count);
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_reminderbadge, badge);
    }

    /**
     * This is the same as setBadgeCount, but it works on the notification badge layer.
     */
    public static void setNotificationBadgeCount(Context context, LayerDrawable icon, int count) {

        BadgeDrawable badge;

        // Reuse drawable if possible
        Drawable reuse = icon.findDrawableByLayerId(R.id.ic_notificationbadge);
        if (reuse != null && reuse instanceof BadgeDrawable) {
            badge = (BadgeDrawable) reuse;
        } else {
            badge = new BadgeDrawable(context);
        }

        badge.setCount(count);
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_notificationbadge, badge);
    }
}
