/*
 * Implements an on-screen keyboard drawn entirely on the canvas, with key bounds kept in a
 * rectangle array indexed by key slot. onSizeChanged runs layoutKeys to fill those bounds for
 * either the expanded or the collapsed layout. onDraw paints the keys, and a touch-down hit-tests
 * the same rectangles, maps the slot to a character and forwards both to the parent
 * SpeechNoteView. A held key fires once on press, again after 1000 ms and then every 50 ms until
 * the finger lifts, guarded by a counter that invalidates older repeat tasks. setParent must be
 * called before any key is pressed.
 */
package com.soltavan.voicetotext.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import util.Logger;

import com.soltavan.voicetotext.R;
import com.soltavan.voicetotext.view.stack.SpeechNoteView;

import app.ui.BaseScreenView;
import com.soltavan.voicetotext.app.App;

public class KeyboardPanel extends BaseScreenView {
    /**
     * The array has 50 slots, but only the slots listed in the index comment below ever get a
     * non-empty rectangle.
     */
    int keyCount = 50;
    int suggestionCount = 3;
    String numberKeys = "1234567890";
    String symbolKeys = "!?-/()@%";
    int rowCount = 6;
    // 0-9 digits, 10-17 symbols, 20-22 suggestions, 30-36 function keys
    RectF[] keyRects = new RectF[keyCount];
    /**
     * Holds one entry for each of the three suggestion rows at slots 20 to 22. A null entry is not
     * drawn.
     */
    String[] suggestions = new String[3];
    SpeechNoteView parent;
    boolean suggestionsEnabled;
    private Handler handler = new Handler();
    private boolean repeating = false;
    /**
     * Incremented on every press and every repeat. A RepeatTask fires only if it still carries the
     * current value.
     */
    private int repeatId = 0;
    private int pressedIndex;
    private String repeatKey;

    public KeyboardPanel(Context context, AttributeSet attrs) {
        super(context, attrs);

        setupViews();

        setWillNotDraw(false);
    }

    void drawKey(Canvas canvas, int index) {
        // The rectangle is copied, so the inset changes only the drawn shape and not the stored
        // bounds used for hit testing.
        RectF keyRect = new RectF(keyRects[index]);
        float padding = Logger.dpToPx(3);
        float radius = Logger.dpToPx(5);
        keyRect.inset(padding, padding);
        // The pressed key is gray for as long as the finger stays down, because repeating is set
        // on press and cleared on release.
        if (repeating && index == pressedIndex) {
            bgPaint.setColor(Color.GRAY);
            canvas.drawRoundRect(keyRect, radius, radius, bgPaint);
        } else {
            bgPaint.setColor(Color.WHITE);
            canvas.drawRoundRect(keyRect, radius, radius, bgPaint);
        }
    }

    public void layoutKeys() {
        float margin = getDimensionRes(R.dimen.margin_small);
        float w = this.getWidth();
        float h = this.getHeight();
        if (!App.getInstance().isKeyboardCollapsed()) {
            // In expanded mode the height is split into six equal rows; in collapsed mode the
            // single row takes the full height.
            h /= rowCount;
        }
        for (int i = 0; i < keyCount; i++) {
            // Fresh empty rectangles are made for every slot. Slots that no layout sets stay
            // empty, and RectF.contains returns false for them, so they are never hit.
            keyRects[i] = new RectF();
        }

        float stepX = w / 10;
        float x, y;

        if (!App.getInstance().isKeyboardCollapsed()) {
            x = 0;
            y = 0;
            // The three suggestion rows span the full width, one above another, at the top.
            keyRects[20].set(x, y, x + w, y + h);
            y += h;
            keyRects[21].set(x, y, x + w, y + h);
            y += h;
            keyRects[22].set(x, y, x + w, y + h);
            y += h;

            x = 0;
            for (int i = 0; i < 10; i++) {
                keyRects[i].set(x, y, x + stepX, y + h);
                x += stepX;
            }
            y += h;
            x = 0;
            for (int i = 0; i < 8; i++) {
                keyRects[10 + i].set(x, y, x + stepX, y + h);
                x += stepX;
            }
            // Example: with a width of 1000, the eight symbols fill 0 to 800 and key 30 takes the
            // remaining 800 to 1000 of the symbol row.
            keyRects[30].set(w * 4 / 5, y, w, y + h);
            y += h;
            // The bottom row holds six function keys, so each is a sixth of the width, ordered 31,
            // 36, 32, 33, 34, 35.
            stepX = w / 6;
            x = 0;
            keyRects[31].set(x, y, x + stepX, y + h);
            x += stepX;
            keyRects[36].set(x, y, x + stepX, y + h);
            x += stepX;
            keyRects[32].set(x, y, x + stepX, y + h);
            x += stepX;
            keyRects[33].set(x, y, x + stepX, y + h);
            x += stepX;
            keyRects[34].set(x, y, x + stepX, y + h);
            x += stepX;
            keyRects[35].set(x, y, x + stepX, y + h);
        } else {

            // The collapsed layout is a single row of all seven function keys at a seventh of the
            // width each. Digit, symbol and suggestion slots stay empty.
            stepX = w / 7;
            x = 0;
            y = 0;

            keyRects[31].set(x, y, x + stepX, y + h);
            x += stepX;
            keyRects[36].set(x, y, x + stepX, y + h);
            x += stepX;
            keyRects[32].set(x, y, x + stepX, y + h);
            x += stepX;
            keyRects[33].set(x, y, x + stepX, y + h);
            x += stepX;
            keyRects[34].set(x, y, x + stepX, y + h);
            x += stepX;
            // Key 30 moves from the end of the symbol row into the sixth slot of the function row.
            keyRects[30].set(x, y, x + stepX, y + h);
            x += stepX;
            keyRects[35].set(x, y, x + stepX, y + h);
        }
    }

    public void setSuggestions(String suggestion1, String suggestion2, String suggestion3, boolean enabled) {
        suggestionsEnabled = enabled;
        suggestions[0] = suggestion1;
        suggestions[1] = suggestion2;
        suggestions[2] = suggestion3;
        // Requests a redraw so the new suggestions show at once.
        invalidate();
    }

    public void setupViews() {
        super.initPaints();
        fillPaint.setTextSize(getDimensionRes(R.dimen.textsize_mediumsmall));
    }

    @Override
    public void onDraw(Canvas canvas) {
        this.canvas = canvas;
        float padding = getDimensionRes(R.dimen.margin_small);
        float w = canvas.getWidth();
        float h = canvas.getHeight();

        bgPaint.setColor(getColorRes(R.color.background_keyboard));
        canvas.drawRect(new RectF(0, 0, w, h), bgPaint);

        if (!App.getInstance().isKeyboardCollapsed()) {
            // Digits and symbols are painted only when expanded, matching the layout, which gives
            // them bounds only then.
            for (int i = 0; i < 10; i++) {
                drawKey(canvas, i);
                drawCenteredTextInRect(numberKeys.substring(i, i + 1), keyRects[i]);
                strokePaint.setStyle(Paint.Style.STROKE);
            }

            for (int i = 0; i < 8; i++) {
                drawKey(canvas, 10 + i);
                drawCenteredTextInRect(symbolKeys.substring(i, i + 1), keyRects[10 + i]);
                strokePaint.setStyle(Paint.Style.STROKE);
            }
        }
        // The function keys 30 to 36 are painted in both modes, since both layouts give them
        // bounds.
        for (int i = 0; i < 7; i++) {
            drawKey(canvas, 30 + i);
        }
        drawBitmapFit(R.drawable.ic_keyboard_back, keyRects[30], strokePaint, canvas);
        if (App.getInstance().isKeyboardCollapsed()) {
            // The icon on key 36 shows the opposite of the current state: expand when collapsed,
            // hide when expanded.
            drawBitmapFit(R.drawable.ic_expand_keyboard, keyRects[36], strokePaint, canvas);
        } else {
            drawBitmapFit(R.drawable.ic_hide_keyboard, keyRects[36], strokePaint, canvas);
        }
        drawBitmapFit(R.drawable.ic_keyboard_enter, keyRects[35], strokePaint, canvas);
        drawBitmapFit(R.drawable.ic_keyboard_keyboard, keyRects[31], strokePaint, canvas);
        drawBitmapFit(R.drawable.ic_keyboard_space, keyRects[33], strokePaint, canvas);

        drawCenteredTextInRect(",", keyRects[32]);
        drawCenteredTextInRect(".", keyRects[34]);
        if (!App.getInstance().isKeyboardCollapsed()) {
            for (int i = 0; i < suggestionCount; i++) {
                // Suggestions are drawn whenever they are non-null, even while suggestionsEnabled
                // is false; only touch checks that flag.
                if (suggestions[i] != null) {
                    drawTextLeftInRect(suggestions[i], keyRects[20 + i]);
                }
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The key rectangles are filled only here, so drawing and hit testing both need a size
        // change to have happened first.
        layoutKeys();
        postInvalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        float x = event.getX();
        float y = event.getY();

        if (action == MotionEvent.ACTION_DOWN) {
            for (int i = 0; i < keyCount; i++) {
                if (keyRects[i].contains(x, y)) {
                    // While suggestions are disabled, a touch on a suggestion row is consumed
                    // without sending any key.
                    if (i >= 20 && i <= 23 && !suggestionsEnabled) {
                        return true;
                    }
                    // Slots with no character get an empty string: the suggestion rows and keys
                    // 30, 31, 35 and 36. For those the parent tells the key apart by its index.
                    String key = "";
                    if (i < 10) {
                        key = numberKeys.substring(i, i + 1);
                    } else if (i < 18) {
                        key = symbolKeys.substring(i - 10, i + 1 - 10);
                    } else if (i == 32) {
                        key = ",";
                    } else if (i == 34) {
                        key = ".";
                    } else if (i == 33) {
                        key = " ";
                    }
                    pressedIndex = i;
                    repeatKey = key;
                    // The key is sent once right away; repetition starts only after the 1000 ms
                    // wait below.
                    parent.onKeyboardKey(i, key);
                    // Bumping the counter before posting makes any task still pending from an
                    // earlier press stale.
                    repeatId++;
                    handler.postDelayed(new RepeatTask(repeatId), 1000);
                    repeating = true;
                    postInvalidate();
                    return true;
                }
            }
            // A touch outside every key is still consumed.
            return true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Lifting or a cancelled gesture clears the flag, which ends the chain. The next task
            // sees it false and posts nothing.
            repeating = false;
            postInvalidate();
            return true;
        }
        return true;
    }

    public void setParent(SpeechNoteView parent) {
        this.parent = parent;
    }

    /**
     * Carries the counter value it was posted with, so it can tell whether a newer press or repeat
     * has superseded it.
     */
    class RepeatTask implements Runnable {
        int repeatId;

        RepeatTask(int repeatId) {
            this.repeatId = repeatId;
        }

        @Override
        public void run() {
            // A stale task only logs. The check below then stops it from sending a key or posting
            // a successor.
            if (KeyboardPanel.this.repeatId != repeatId) {
                Logger.log("Wrong repeatId");
            }
            if (repeating && KeyboardPanel.this.repeatId == repeatId) {
                parent.onKeyboardKey(pressedIndex, repeatKey);
                // Each repeat takes the next counter value and posts itself again at 50 ms, so
                // only the newest task in the chain stays valid.
                KeyboardPanel.this.repeatId++;
                handler.postDelayed(new RepeatTask(KeyboardPanel.this.repeatId), 50);
            }
        }
    }
}
