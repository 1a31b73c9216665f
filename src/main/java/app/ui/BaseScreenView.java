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

/**
 * The context must be a BaseActivity: init casts it to one, so any other context throws
 * ClassCastException.
 */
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

    /**
     * Subtracting the bounds' left and bottom centres the inked glyph box rather than the baseline
     * origin. For a rect with centre x 100 and bounds left 2, width 40, x is 100 - 20 - 2 = 78.
     */
    public void drawCenteredText(String text, Rect rect, Paint paint, Canvas canvas) {
        Rect bounds = new Rect();
        paint.setTextAlign(android.graphics.Paint.Align.LEFT);
        paint.getTextBounds(text, 0, text.length(), bounds);
        canvas.drawText(text, (float) rect.centerX() - (float) bounds.width() / 2.0F - (float) bounds.left, (float) rect.centerY() + (float) bounds.height() / 2.0F - (float) bounds.bottom, paint);
    }

    /**
     * Draws with fillPaint on the canvas field, so initPaints must have run and canvas must be set
     * first.
     */
    public void drawCenteredTextInRect(String text, RectF rectf) {
        Rect rect = Logger.toRect(rectf);
        drawCenteredText(text, rect, fillPaint, canvas);
    }

    /**
     * Fits the bitmap inside the rect, keeping its aspect ratio, and centres it on the looser
     * axis. For a 200x100 rect and a 50x50 bitmap, 4 > 2, so the image is 100 wide and centred
     * horizontally.
     */
    public void drawBitmapFit(int resId, RectF rectf, Paint paint, Canvas canvas) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        RectF dst;
        if (rectf.width() / (float) bitmap.getWidth() > rectf.height() / (float) bitmap.getHeight()) {
            float widthToHeight = (float) bitmap.getWidth() / (float) bitmap.getHeight();
            dst = new RectF(rectf.centerX() - (widthToHeight * rectf.height()) / 2.0F, rectf.top, rectf.centerX() + (widthToHeight * rectf.height()) / 2.0F, rectf.bottom);
        } else {
            float heightToWidth = (float) bitmap.getHeight() / (float) bitmap.getWidth();
            dst = new RectF(rectf.left, rectf.centerY() - (heightToWidth * rectf.width()) / 2.0F, rectf.right, rectf.centerY() + (heightToWidth * rectf.width()) / 2.0F);
        }
        canvas.drawBitmap(bitmap, null, dst, paint);
        // The bitmap is decoded anew on each call and freed right after drawing.
        bitmap.recycle();
    }

    /**
     * Vertical placement matches drawCenteredText, but x starts at rect.left without the bounds
     * offset.
     */
    public void drawTextLeft(String text, Rect rect, Paint paint, Canvas canvas) {
        paint.setTextAlign(android.graphics.Paint.Align.LEFT);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        canvas.drawText(text, (float) rect.left, (float) rect.centerY() + (float) bounds.height() / 2.0F - (float) bounds.bottom, paint);
    }

    public void drawTextLeftInRect(String text, RectF rectf) {
        Rect rect = Logger.toRect(rectf);
        drawTextLeft(text, rect, fillPaint, canvas);
    }

    /**
     * Wraps the text at the rect's width using textPaint and lifts it 3dp. Save and restore keep
     * the translation from leaking to later drawing.
     */
    public void drawMultilineText(String text, RectF rectf, android.text.Layout.Alignment alignment, Canvas canvas) {
        StaticLayout staticlayout = new StaticLayout(text, textPaint, (int) rectf.width(), alignment, 1.0F, 0.0F, false);
        canvas.save();
        measureTextHeight(fillPaint, text);
        staticlayout.getLineCount();
        canvas.translate(rectf.left, rectf.top - Logger.dpToPx(3F));
        staticlayout.draw(canvas);
        canvas.restore();
    }

    public int getColorRes(int resId) {
        return context.getResources().getColor(resId);
    }

    public EditText getTitleEditText() {
        return findViewById(AdState.titleEdit);
    }

    public float getDimensionRes(int resId) {
        return context.getResources().getDimension(resId);
    }

    public String getStringRes(int resId) {
        return context.getResources().getString(resId);
    }

    /**
     * Measures the inked glyphs, not the font's line height, so an empty string gives 0.
     */
    public int measureTextHeight(Paint paint, String text) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.height();
    }

    /**
     * This method and measureWidth rely on fillPaint, so initPaints must run first.
     */
    public int measureHeight(String text) {
        Rect rect = new Rect();
        fillPaint.getTextBounds(text, 0, text.length(), rect);
        return rect.height();
    }

    public int measureWidth(String text) {
        Rect rect = new Rect();
        fillPaint.getTextBounds(text, 0, text.length(), rect);
        return rect.width();
    }

    /**
     * Must run before any draw or measure helper. It looks up titleBar, which stays null unless
     * the layout is already inflated.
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

    /**
     * prepare runs before the running flag turns on.
     */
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

    /**
     * Screens without a title view are skipped silently.
     */
    public void setTitleText(int resId) {
        TitleTextView titletextview = findViewById(AdState.title);
        if (titletextview != null)
            titletextview.setText(resId);
    }

    public void setTitleText(String text) {
        TitleTextView titletextview = findViewById(AdState.title);
        if (titletextview != null)
            titletextview.setText(text);
    }

    public void setTitleTextSize(float size) {
        TextView textview = findViewById(AdState.title);
        if (textview != null)
            textview.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void prepare() {
    }

    /**
     * TextView is checked before ShadowButton. Other view types and missing ids are ignored.
     */
    public void setViewText(int id, String text) {
        View view = findViewById(id);
        if (view != null)
            if (view instanceof TextView)
                ((TextView) view).setText(text);
            else if (view instanceof ShadowButton)
                ((ShadowButton) view).setText(text);
    }

    /**
     * A missing id is ignored.
     */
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
    public Canvas canvas;
    public TextPaint textPaint;
    public BaseActivity callback;
    public boolean running;
}
