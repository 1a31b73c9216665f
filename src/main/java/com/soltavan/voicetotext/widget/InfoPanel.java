/*
 * Draws a non-interactive overlay with two independent layers. When text is non-empty, a
 * translucent gray rounded panel is centered in the view with the text centered on it. When the
 * main SpeechNoteView is found and its recognizer is non-null, two circles are drawn at the
 * top-right corner: one whose radius follows the level from App's audio level meter, and a fixed
 * inner one. setText stores the text and requests a redraw; the circles change only when something
 * else invalidates the view.
 */
package com.soltavan.voicetotext.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;

import util.Logger;

import com.soltavan.voicetotext.R;
import com.soltavan.voicetotext.view.stack.SpeechNoteView;

import app.ui.BaseScreenView;
import com.soltavan.voicetotext.app.App;

public class InfoPanel extends BaseScreenView {


    public InfoPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This clears the flag that lets the view skip onDraw, so the panel's own drawing runs.
        setWillNotDraw(false);
        setupViews();
    }

    public void setupViews() {
        super.initPaints();
        // The panel takes neither focus nor clicks.
        setFocusable(false);
        setClickable(false);
    }

    String text;

    @Override
    public void onDraw(Canvas canvas) {
        this.canvas = canvas;

        if (Logger.isNotEmpty(text)) {
            fillPaint.setTextSize(getDimensionRes(R.dimen.textsize_small));
            float textWidth = measureWidth(text);
            float textHeight = measureHeight(text);

            // Example: with a text width of 200 and a large margin of 16, the panel is 232 wide.
            // It is then clamped so that one margin stays free on each side of the canvas.
            float panelWidth = textWidth + getDimensionRes(R.dimen.margin_large) * 2;
            float panelHeight = getDimensionRes(R.dimen.textpanel_large);
            if (panelWidth > canvas.getWidth() - getDimensionRes(R.dimen.margin_large) * 2) {
                panelWidth = canvas.getWidth() - getDimensionRes(R.dimen.margin_large) * 2;
            }

            // The integer division of the width happens before the conversion to float, so a width
            // of 1081 gives a center of 540.
            float cx = canvas.getWidth() / 2;
            float cy = canvas.getHeight() / 2;
            float radius;

            RectF panelRect = new RectF(cx - panelWidth / 2, cy - panelHeight / 2, cx + panelWidth / 2, cy + panelHeight / 2);
            // The text rectangle uses the measured text width, not the clamped panel width.
            RectF textRect = new RectF(cx - textWidth / 2, cy - textHeight / 2, cx + textWidth / 2, cy + textHeight / 2);
            radius = getDimensionRes(R.dimen.margin_large);
            bgPaint.setColor(getColorRes(R.color.background_transparent_gray));
            canvas.drawRoundRect(panelRect, radius, radius, bgPaint);

            fillPaint.setColor(Color.WHITE);
            drawCenteredTextInRect(text, textRect);
        }
        // The main view is looked up on every draw, so the circles appear only while that view
        // exists and has a recognizer.
        SpeechNoteView parent = callback.findViewById(R.id.view_main);
        if (parent != null) {
            if (parent.recognizer != null) {

                // wave radius follows the current volume level (0..10)
                float minWaveSize = Logger.dpToPx(20);
                float maxWaveSize = Logger.dpToPx(50);
                // Example: with min 20 dp and max 50 dp, a level of 5 gives 20 + 30 * 5 / 10 = 35
                // dp. The clamps below keep levels outside 0..10 within these bounds.
                float waveSize = minWaveSize + (maxWaveSize - minWaveSize) * App.getInstance().audioLevelMeter.getLevel() / 10;
                if (waveSize < minWaveSize)
                    waveSize = minWaveSize;
                if (waveSize > maxWaveSize)
                    waveSize = maxWaveSize;
                float x, y;
                // The center sits on the top-right corner, so only a quarter of each circle falls
                // inside the view.
                x = canvas.getWidth();
                y = 0;
                int color = getColorRes(R.color.background_title_blue);
                int alphaColor = Logger.withAlpha(color, 100);
                bgPaint.setColor(alphaColor);
                canvas.drawCircle(x, y, waveSize, bgPaint);
                alphaColor = Logger.withAlpha(color, 30);
                bgPaint.setColor(alphaColor);
                // The fixed inner circle is drawn second, on top of the moving one, with lower
                // alpha.
                canvas.drawCircle(x, y, minWaveSize, bgPaint);

            }
        }
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

}
