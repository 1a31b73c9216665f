/*
 * Draws two text labels side by side: the word count from App on the left half and the character
 * count on the right half, each centered in its half. The counts are read from the App instance on
 * every draw, so the labels change only when something invalidates the view. Text size and color
 * come from setupViews, and any exception during drawing is only logged.
 */
package com.soltavan.voicetotext.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;

import util.Logger;

import com.soltavan.voicetotext.R;

import app.ui.BaseScreenView;
import com.soltavan.voicetotext.app.App;

public class VolumeWavePanel extends BaseScreenView {

	public VolumeWavePanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		setupViews();
	}

	public void setupViews() {
		super.initPaints();
		fillPaint.setTextSize(getDimensionRes(R.dimen.textsize_small));
		fillPaint.setColor(getColorRes(R.color.dark_gray));
	}

	@Override
	public void onDraw(Canvas canvas) {
		this.canvas = canvas;

		RectF rect = new RectF(0, 0, getWidth(), getHeight());
		float w = rect.width();
		float h = rect.height();

        try {
            strokePaint.setColor(Color.RED);
            strokePaint.setStrokeWidth(getDimensionRes(R.dimen.line_graph));
            // The canvas is split into two equal halves, left for words and right for characters.
            RectF wordCountRect = new RectF(0, 0, canvas.getWidth() / 2,canvas.getHeight());
            RectF charCountRect = new RectF(canvas.getWidth() / 2, 0,canvas.getWidth(),canvas.getHeight());

            // Each label is a resource string, a colon and the count with no space between them,
            // for example a count of 12 after the words label.
            String words = String.format("%s:%d",  getStringRes(R.string.words),App.getInstance().wordCount);
            String chars =String.format("%s:%d",  getStringRes(R.string.characters),App.getInstance().charCount);
            drawCenteredTextInRect(words,wordCountRect);
            drawCenteredTextInRect(chars, charCountRect);
        } catch (Exception e)
        {
            // A failed resource lookup or draw is logged, and the rest of this frame's labels are
            // skipped.
            Logger.logError(e.getMessage());
        }

	}
}
