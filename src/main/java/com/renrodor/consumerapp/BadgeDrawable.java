/*
 * Draws a red filled circle with a centered white bold count, as a badge on top of another
 * drawable. setCount stores the number as text and switches drawing on only for counts above zero,
 * then asks for a redraw; draw sizes and places the circle from the current bounds. Alpha and
 * color filter calls are ignored.
 */
package com.renrodor.consumerapp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;

public class BadgeDrawable extends Drawable {
	private Rect mTxtRect = new Rect();
	private String mCount = "";
	private boolean mWillDraw;
	private float mTextSize;
	private Paint mBadgePaint;
	private Paint mTextPaint;

	public BadgeDrawable(Context context) {
		mTextSize = 16.0f;
		mWillDraw = false;
		mBadgePaint = new Paint();
		mBadgePaint.setColor(Color.RED);
		mBadgePaint.setAntiAlias(true);
		mBadgePaint.setStyle(Paint.Style.FILL);

		mTextPaint = new Paint();
		mTextPaint.setColor(Color.WHITE);
		mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
		mTextPaint.setTextSize(mTextSize);
		mTextPaint.setAntiAlias(true);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	public void draw(Canvas canvas) {
		if (!mWillDraw) {
			return;
		}
		Rect bounds = getBounds();
		// Twelve pixels are added to each side length, so the circle is placed against a box
		// larger than the bounds.
		float width = bounds.right - bounds.left + 12;
		float height = bounds.bottom - bounds.top + 12;
		Log.d("height-->" + height,"width--" + width);

		// With 24x24 bounds, width and height are 36, radius is (18 + 3) / 2 = 10.5, centerX is 36
		// - 10.5 - 1 = 24.5 and centerY is 11.5, putting the circle near the top right.
		float radius = ((Math.min(width, height) / 2) + 3) / 2;
		float centerX = (width - radius -1);
		float centerY = radius + 1;
		canvas.drawCircle(centerX, centerY, radius, mBadgePaint);

		mTextPaint.getTextBounds(mCount, 0, mCount.length(), mTxtRect);
		float textHeight = mTxtRect.bottom - mTxtRect.top;
		// drawText takes a baseline, so adding half the measured text height to the circle's
		// center places the digits about centered vertically.
		float textY = centerY + (textHeight / 2.0f);

		canvas.drawText(mCount, centerX, textY, mTextPaint);

	}

	@Override
	public void setAlpha(int alpha) {

	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	public int getOpacity() {
		return PixelFormat.UNKNOWN;
	}

	/**
	 * Zero or a negative count hides the badge; the text is still updated so a later positive
	 * count draws the new value.
	 */
	public void setCount(int count) {
		mCount = Integer.toString(count);
		mWillDraw = (count > 0);
		invalidateSelf();
	}
}
