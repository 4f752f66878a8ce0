package com.renrodor.consumerapp.expandablelayout;

/** Callbacks of an {@link ExpandableRelativeLayout} around its open and close animations. */
public interface ExpandableLayoutListener {
    void onAnimationStart();

    void onAnimationEnd();

    void onPreOpen();

    void onPreClose();

    void onOpened();

    void onClosed();
}
