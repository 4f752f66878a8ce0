package com.renrodor.consumerapp.expandablelayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * A section that opens and closes with a height animation. It is open while visible: a layout
 * gives android:visibility="gone" to start it closed.
 */
public class ExpandableRelativeLayout extends RelativeLayout {
    private static final int DURATION = 300;

    private ExpandableLayoutListener listener;

    public ExpandableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(ExpandableLayoutListener listener) {
        this.listener = listener;
    }

    public boolean isExpanded() {
        return getVisibility() == VISIBLE;
    }

    public void toggle() {
        final boolean open = !isExpanded();
        if (listener != null) {
            listener.onAnimationStart();
            if (open) {
                listener.onPreOpen();
            } else {
                listener.onPreClose();
            }
        }
        if (open) {
            setVisibility(VISIBLE);
            measure(MeasureSpec.makeMeasureSpec(((ViewGroup) getParent()).getWidth(), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        int full = open ? getMeasuredHeight() : getHeight();
        ValueAnimator animator = open ? ValueAnimator.ofInt(0, full) : ValueAnimator.ofInt(full, 0);
        animator.setDuration(DURATION);
        animator.setInterpolator(Utils.createInterpolator(Utils.LINEAR_INTERPOLATOR));
        animator.addUpdateListener(animation -> {
            getLayoutParams().height = (Integer) animation.getAnimatedValue();
            requestLayout();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                if (!open) {
                    setVisibility(GONE);
                }
                requestLayout();
                if (listener != null) {
                    listener.onAnimationEnd();
                    if (open) {
                        listener.onOpened();
                    } else {
                        listener.onClosed();
                    }
                }
            }
        });
        animator.start();
    }
}
