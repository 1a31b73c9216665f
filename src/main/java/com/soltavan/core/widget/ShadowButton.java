/*
 * Custom-drawn button that first paints a shape chosen by an integer code (oval, rectangle or
 * rounded bar), then an optional text label, and then lets View.draw paint the background and the
 * rest on top. The XML constructor reads shape, text and icon from attributes. The code-only
 * constructor defaults to a rectangle, and callers set shape and text afterwards. initPaints must
 * run before any draw, because draw and onSizeChanged use the paints and the stored context.
 * onSizeChanged supplies the centre and radius for the oval and sets the shadow layer on
 * shadowPaint, so shapes get their shadow only after a layout pass.
 */
package com.soltavan.core.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.core.MainApplication;

import res.AttrIds;
import res.ColorIds;
import res.DimenIds;

import shape.ShapeType;

import util.Logger;

public class ShadowButton extends View {
    public Paint shadowPaint;
    public Paint fillPaint;
    public Paint textPaint;
    public Paint borderPaint;
    public float centerX;
    public float centerY;
    public float radius;
    public Context context;
    public int shape;
    public Bitmap icon;
    public String text;

    public ShadowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The order of this array fixes the indices 0, 1 and 2 read below, so reordering it breaks
        // every lookup.
        int[] attrIds = { AttrIds.shape, android.R.attr.text, AttrIds.icon};
        TypedArray typedArray = context.obtainStyledAttributes(attrs, attrIds);
        // An absent shape attribute makes the button an oval.
        shape = typedArray.getInt(0, ShapeType.OVAL.getValue());
        CharSequence s = typedArray.getText(1);
        if(s != null) {
            text = s.toString();
        }
        // A resource id of 0 means no icon attribute was given, so icon stays null.
        int iconRes = typedArray.getResourceId(2, 0);
        if(iconRes != 0) {
            icon = BitmapFactory.decodeResource(context.getResources(), iconRes);
        }

        initPaints(context);
        // The attribute array is recycled only after every read, because it must not be touched
        // once recycled.
        typedArray.recycle();
    }

    public ShadowButton(Context context) {
        super(context);
        initPaints(context);
        // Code-built buttons start as rectangles with no text or icon, and callers such as
        // TitleBar.addButton change shape afterwards.
        shape = ShapeType.RECTANGLE.getValue();
    }

    public void initPaints(Context context) {
        this.context = context;
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setStrokeWidth(0f);

        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        shadowPaint.setStrokeWidth(0f);
        // Shadow layers need software rendering
        setLayerType(View.LAYER_TYPE_SOFTWARE, shadowPaint);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        // getDimension returns pixels, which is the unit setTextSize expects.
        float textSize = this.context.getResources().getDimension(DimenIds.textSize);
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.BLACK);
        textPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(Canvas canvas) {
        Logger.trace("shadowbuttonex");
        try {
            // Resources are looked up on every draw. If one is missing, the catch skips the rest
            // of the custom painting, but super.draw still runs.
            float shadowInset = this.context.getResources().getDimension(DimenIds.shadowInset);
            if (isPressed()) {
                fillPaint.setColor(Color.argb(255, 220, 220, 220));
            } else {
                fillPaint.setColor(Color.WHITE);
            }
            if (shape == ShapeType.OVAL.getValue()) {
                // Theme mode 2 draws a flat accent circle with no shadow. Its setStyle(FILL)
                // persists on the shared fillPaint.
                if (MainApplication.getInstance().getThemeMode() == 2) {
                    fillPaint.setColor(this.context.getResources().getColor(ColorIds.themeAccent));
                    fillPaint.setStyle(Paint.Style.FILL);
                    // Subtracting the inset leaves room for the shadow blur. For example, a 100x60
                    // view has radius 30 and inset 4, giving a circle of radius 26 centred at
                    // (50,30).
                    canvas.drawCircle(centerX, centerY, radius - shadowInset, fillPaint);
                } else {
                    shadowPaint.setColor(this.context.getResources().getColor(ColorIds.textDark));
                    // This path uses shadowPaint, whose shadow layer was configured in
                    // onSizeChanged.
                    canvas.drawCircle(centerX, centerY, radius - shadowInset, shadowPaint);
                }
            } else if (shape == ShapeType.RECTANGLE.getValue()) {
                // For a 200x80 canvas with inset 4 the rectangle is (4,4)-(196,76). The corner
                // radius of 0 below gives square corners.
                RectF rect = new RectF(shadowInset, shadowInset,
                        canvas.getWidth() - shadowInset,
                        canvas.getHeight() - shadowInset);
                shadowPaint.setColor(this.context.getResources().getColor(ColorIds.buttonFill));
                canvas.drawRoundRect(rect, 0, 0, shadowPaint);

                float borderRight = canvas.getWidth()/2;
                float borderBottom = canvas.getWidth()/2;
                float cY = canvas.getHeight() / 2;
                fillPaint.setStyle(Paint.Style.STROKE);
                float strokeWidth = Logger.dp(2.0F);
                fillPaint.setStrokeWidth(strokeWidth);
                fillPaint.setColor(this.context.getResources().getColor(ColorIds.borderColor));

            } else if (shape == ShapeType.BAR.getValue()) {
                RectF rect = new RectF(shadowInset, shadowInset,
                        canvas.getWidth() - shadowInset,
                        canvas.getHeight() - shadowInset);
                shadowPaint.setColor(Color.WHITE);
                // This local radius shadows the field used for the oval and only sets the bar's
                // 10dp corner rounding.
                float radius = Logger.dp(10f);
                canvas.drawRoundRect(rect, radius, radius, shadowPaint);

                float borderRight = canvas.getWidth()/2;
                float borderBottom = canvas.getWidth()/2;
                float cY = canvas.getHeight() / 2;
                fillPaint.setStyle(Paint.Style.STROKE);
                float strokeWidth = Logger.dp(2.0F);
                fillPaint.setStrokeWidth(strokeWidth);
                fillPaint.setColor(this.context.getResources().getColor(ColorIds.borderColor));

            }
            // The label is drawn across the full view bounds, over the shape. A null text draws no
            // label.
            if(text != null) {
                Rect bounds = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
                Logger.drawText(text, bounds, textPaint, canvas);
            }
        } catch (Resources.NotFoundException ex) {
            Logger.error(ex.getMessage());
        }
        // Because the custom painting comes first, any background drawable set on the button (as
        // TitleBar does) is painted over the shape.
        super.draw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer division truncates before the float assignment. For example, w=101 gives centreX
        // 50.
        centerX = w / 2;
        centerY = h / 2;
        // The radius comes from the shorter side, so the oval stays a circle that fits the view.
        radius = (Math.min(w, h)) / 2;
        // The shadow blur radius equals the same inset that draw subtracts, with zero offset, so
        // the shadow spreads evenly inside the view bounds.
        shadowPaint.setShadowLayer(
                context.getResources().getDimension(DimenIds.shadowInset),
                0,
                0,
                context.getResources().getColor(ColorIds.shadowColor));
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        // Invalidating makes the new label appear on the next draw. Passing null removes the
        // label.
        invalidate();
    }

    public void setTextColor(int color) {
        // This does not invalidate, so the colour shows only at the next redraw.
        textPaint.setColor(color);
    }
}
