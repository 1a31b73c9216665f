/*
 * Base LinearLayout for the app's screens. init stores the hosting BaseActivity as callback, so
 * the context must be one or the cast fails, and stores MainApplication as prefs. Subclasses
 * inflate their layout and then call initPaints, which builds the shared paints and looks up
 * titleBar. The helpers that take no paint draw with fillPaint or textPaint and need that call
 * first, and the InRect helpers also need the public canvas field set. show runs prepare before
 * setting running, hide clears it, and the remaining hooks are empty for subclasses to override.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltavan.core.widget.ShadowButton;
import com.soltavan.core.widget.TitleBar;
import com.soltavan.core.widget.TitleTextView;

import app.core.BaseActivity;
import app.core.MainApplication;
import listener.ButtonClickListener;
import res.AdState;
import res.Dimens;
import util.Logger;

public class BaseScreenView extends LinearLayout implements ButtonClickListener {

    public BaseScreenView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        running = false;
        init(context);
    }

    public BaseScreenView(Context context) {
        super(context);
        running = false;
        init(context);
    }

    private void init(Context context) {
        setFocusable(true);
        setClickable(true);
        prefs = MainApplication.getInstance();
        this.context = context;
        callback = (BaseActivity) context;
    }

    public void drawCenteredText(String s, Rect rect, Paint paint, Canvas canvas) {
        Rect rect1 = new Rect();
        // Left alignment matters because the x offset below assumes the text starts at the draw
        // point.
        paint.setTextAlign(android.graphics.Paint.Align.LEFT);
        paint.getTextBounds(s, 0, s.length(), rect1);
        // Text bounds are relative to the baseline origin, so subtracting left and bottom centres
        // the inked glyphs: for a rect centred at (100,50) and bounds left 1, width 40, top -20,
        // bottom 4, x is 100-20-1=79 and the baseline y is 50+12-4=58, so the glyphs span 80..120
        // across and 38..62 down.
        canvas.drawText(s, (float) rect.centerX() - (float) rect1.width() / 2.0F - (float) rect1.left, (float) rect.centerY() + (float) rect1.height() / 2.0F - (float) rect1.bottom, paint);
    }

    public void drawCenteredTextInRect(String s, RectF rectf) {
        Rect rect = Logger.toRect(rectf);
        drawCenteredText(s, rect, fillPaint, canvas);
    }

    public void drawBitmapFit(int i, RectF rectf, Paint paint, Canvas canvas) {
        // The bitmap is decoded on every call and recycled right after drawing, so it is never
        // reused.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), i);
        RectF rectf1;
        // Fits the bitmap inside rectf keeping its aspect ratio, centred on the spare axis: a
        // 200x100 rect with a 50x50 bitmap gives 4 > 2, so the height limits and the target is 100
        // wide, centred horizontally.
        if (rectf.width() / (float) bitmap.getWidth() > rectf.height() / (float) bitmap.getHeight()) {
            float f = (float) bitmap.getWidth() / (float) bitmap.getHeight();
            rectf1 = new RectF(rectf.centerX() - (f * rectf.height()) / 2.0F, rectf.top, rectf.centerX() + (f * rectf.height()) / 2.0F, rectf.bottom);
        } else {
            float f1 = (float) bitmap.getHeight() / (float) bitmap.getWidth();
            rectf1 = new RectF(rectf.left, rectf.centerY() - (f1 * rectf.width()) / 2.0F, rectf.right, rectf.centerY() + (f1 * rectf.width()) / 2.0F);
        }
        canvas.drawBitmap(bitmap, null, rectf1, paint);
        bitmap.recycle();
    }

    public void drawTextLeft(String s, Rect rect, Paint paint, Canvas canvas) {
        paint.setTextAlign(android.graphics.Paint.Align.LEFT);
        Rect rect1 = new Rect();
        paint.getTextBounds(s, 0, s.length(), rect1);
        // Same vertical centring as drawCenteredText, but x is rect.left without the bounds
        // offset.
        canvas.drawText(s, (float) rect.left, (float) rect.centerY() + (float) rect1.height() / 2.0F - (float) rect1.bottom, paint);
    }

    public void drawTextLeftInRect(String s, RectF rectf) {
        Rect rect = Logger.toRect(rectf);
        drawTextLeft(s, rect, fillPaint, canvas);
    }

    public void drawMultilineText(String s, RectF rectf, android.text.Layout.Alignment alignment, Canvas canvas) {
        // Wraps to the rect's width with textPaint at normal spacing and without font padding,
        // then draws from the rect's top-left moved up by dpToPx(3).
        StaticLayout staticlayout = new StaticLayout(s, textPaint, (int) rectf.width(), alignment, 1.0F, 0.0F, false);
        canvas.save();
        measureTextHeight(fillPaint, s);
        staticlayout.getLineCount();
        canvas.translate(rectf.left, rectf.top - Logger.dpToPx(3F));
        staticlayout.draw(canvas);
        canvas.restore();
    }

    public int getColorRes(int i) {
        return context.getResources().getColor(i);
    }

    public EditText getTitleEditText() {
        return findViewById(AdState.titleEdit);
    }

    public float getDimensionRes(int i) {
        return context.getResources().getDimension(i);
    }

    public String getStringRes(int i) {
        return context.getResources().getString(i);
    }

    /**
     * Height of the inked bounds of this exact string, not the font's line height, so the result
     * varies with the characters; text without descenders measures shorter.
     */
    public int measureTextHeight(Paint paint, String s) {
        Rect rect = new Rect();
        paint.getTextBounds(s, 0, s.length(), rect);
        return rect.height();
    }

    public int measureHeight(String s) {
        Rect rect = new Rect();
        fillPaint.getTextBounds(s, 0, s.length(), rect);
        return rect.height();
    }

    public int measureWidth(String s) {
        Rect rect = new Rect();
        fillPaint.getTextBounds(s, 0, s.length(), rect);
        return rect.width();
    }

    /**
     * All five paints are black; strokePaint and outlinePaint draw outlines of dpToPx(1) and
     * dpToPx(2), fillPaint and outlinePaint use the Dimens.textSize dimension, and textPaint uses
     * the multiline size.
     */
    protected void initPaints() {
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(Color.BLACK);
        strokePaint.setStyle(android.graphics.Paint.Style.STROKE);
        strokePaint.setStrokeWidth(Logger.dpToPx(1.0F));
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setTextSize(context.getResources().getDimension(Dimens.textSize));
        fillPaint.setColor(Color.BLACK);
        fillPaint.setStyle(android.graphics.Paint.Style.FILL);
        outlinePaint = new Paint();
        outlinePaint.setAntiAlias(true);
        outlinePaint.setTextSize(context.getResources().getDimension(Dimens.textSize));
        outlinePaint.setColor(Color.BLACK);
        outlinePaint.setStyle(android.graphics.Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(Logger.dpToPx(2.0F));
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(Color.BLACK);
        bgPaint.setStyle(android.graphics.Paint.Style.FILL);
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(getDimensionRes(Dimens.multilineTextSize));
        // findViewById only finds the bar after the layout is inflated, so calling this earlier
        // leaves titleBar null.
        titleBar = findViewById(AdState.titleBar);
    }

    public void onShow() {
    }

    public boolean onButtonClick(View view) {
        return false;
    }

    public void hide() {
        running = false;
    }

    public void show() {
        prepare();
        running = true;
    }

    public void onDismiss() {
    }

    public void onTextToSpeechReady() {
    }

    public void handleResult(int requestCode, int resultCode, Intent data) {
    }

    public void setTitleText(int i) {
        TitleTextView titletextview = findViewById(AdState.title);
        if (titletextview != null)
            titletextview.setText(i);
    }

    public void setTitleText(String s) {
        TitleTextView titletextview = findViewById(AdState.title);
        if (titletextview != null)
            titletextview.setText(s);
    }

    public void setTitleTextSize(float size) {
        TextView textview = findViewById(AdState.title);
        if (textview != null)
            textview.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void prepare() {
    }

    /**
     * A missing id or a view that is neither type is silently skipped.
     */
    public void setViewText(int id, String s) {
        View view = findViewById(id);
        if (view != null)
            if (view instanceof TextView)
                ((TextView) view).setText(s);
            else if (view instanceof ShadowButton)
                ((ShadowButton) view).setText(s);
    }

    protected void setViewSelected(int id, boolean selected) {
        View view = findViewById(id);
        if (view != null)
            view.setSelected(selected);
    }

    protected MainApplication prefs;
    protected Context context;
    public TitleBar titleBar;
    public Paint strokePaint;
    public Paint fillPaint;
    public Paint outlinePaint;
    public Paint bgPaint;
    /**
     * Target of drawCenteredTextInRect and drawTextLeftInRect; nothing here assigns it.
     */
    public Canvas canvas;
    public TextPaint textPaint;
    public BaseActivity callback;
    /**
     * True between show and hide; both constructors start it false.
     */
    public boolean running;
}
