/*
 * The setters only store a value and invalidate. onDraw then derives the radius from the view
 * size, cXY and border width, fills the circle, draws the image clipped to it, and strokes the
 * ring on top.
 */
package com.calldorado.android.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Round image: the picture is clipped to a circle over a fill colour, with an optional ring.
 * setcXY scales the clip radius (1 = the view's half size, larger values shrink the circle).
 */
public class CircleImageView extends AppCompatImageView {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private int borderWidth;
    private float cXY = 1f;

    public CircleImageView(Context context) {
        super(context);
        fillPaint.setColor(0);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public void setBorderWidth(int width) {
        borderWidth = width;
        borderPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setcXY(float cXY) {
        // Zero or negative factors fall back to 1, so the radius division never uses them.
        this.cXY = cXY <= 0 ? 1f : cXY;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // Half the stroke width is subtracted so the ring stays inside the view. A 100x80 view
        // with cXY 1 and border 4 gives 40 - 2 = 38, and cXY 2 gives 20 - 2 = 18.
        float r = Math.min(cx, cy) / cXY - borderWidth / 2f;
        // A view too small for the circle draws the plain image, with no fill, clip or ring.
        if (r <= 0) {
            super.onDraw(canvas);
            return;
        }
        canvas.drawCircle(cx, cy, r, fillPaint);
        clip.reset();
        clip.addCircle(cx, cy, r, Path.Direction.CW);
        // save and restore limit the clip to the image, so the ring drawn next is not clipped.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        if (borderWidth > 0) {
            canvas.drawCircle(cx, cy, r, borderPaint);
        }
    }
}
