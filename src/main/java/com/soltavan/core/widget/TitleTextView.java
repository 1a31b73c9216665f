/*
 * Custom-drawn title label that stores its own text and colour, draws the text left-aligned
 * through base-class helpers and can draw a small triangle after it. Each setter stores its value
 * and invalidates. initPaints turns drawing on so that onDraw is called, and onDraw reads the
 * stored fields on every pass.
 */
package com.soltavan.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import app.ui.BaseScreenView;

import res.AdState;
import res.DimenIds;

import util.Logger;

public class TitleTextView extends BaseScreenView {
	String text;
	int textColor;
	boolean hasArrow = false;

	public void setText(String title) {
		this.text = title;
		invalidate();
	}

	public void setText(int resId) {
		this.text = getStringRes(resId);
		invalidate();
	}

	public TitleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public String getText() {
		return text;
	}

	@Override
	public void initPaints() {
		super.initPaints();
		setWillNotDraw(false);
	}

	@Override
	public void onDraw(Canvas canvas) {
		// The canvas is stored before the helpers run, which suggests drawTextLeftInRect draws
		// onto it.
		this.canvas = canvas;
		// Null text draws nothing, not even the arrow.
		if (text == null) return;
		RectF rect = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
		fillPaint.setColor(textColor);
		fillPaint.setTextSize(getDimensionRes(DimenIds.titleTextSize));
		drawTextLeftInRect(text, rect);
		if (hasArrow) {
			// Small downward triangle after the title text
			float marginLeft = 3 * Logger.dp(5.0F);
			float halfWidth = Logger.dp(5.0F);
			float textWidth = measureWidth(text);
			float left = textWidth + marginLeft;
			float top = canvas.getHeight() / 2;
			Path path = new Path();
			path.moveTo(left - halfWidth, top - halfWidth);
			path.lineTo(left + halfWidth, top - halfWidth);
			path.lineTo(left, top + halfWidth);
			path.lineTo(left - halfWidth, top - halfWidth);
			bgPaint.setColor(textColor);
			canvas.drawPath(path, bgPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Only ACTION_DOWN reports a title click. Returning false means the view receives no
			// further events of the gesture.
			callback.clickButton(AdState.titleTextId);
		}
		return false;
	}

	public void setTextColor(int color) {
		this.textColor = color;
		invalidate();
	}

	public void setWidth(final int width) {
		// Posting defers the change to the UI thread after the current pass. The cast requires the
		// parent to be a LinearLayout.
		post(new Runnable() {

			@Override
			public void run() {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
				int oldWidth = params.width;
				params.width = width;
				requestLayout();
				invalidate();
				Logger.debug("old width:%d, new width:%d", oldWidth, width);
			}
		});
	}
}
