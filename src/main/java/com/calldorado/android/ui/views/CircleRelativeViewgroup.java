/*
 * setCircleRadius converts dp to pixels and raises the minimum size to the circle's diameter.
 * onDraw paints the circle at the centre before the layout's own drawing, so children appear over
 * it.
 */
package com.calldorado.android.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that paints a filled circle (radius in dp) behind its children.
 */
public class CircleRelativeViewgroup extends RelativeLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;

    public CircleRelativeViewgroup(Context context) {
        super(context);
        // ViewGroups skip onDraw by default; without this the circle is never painted.
        setWillNotDraw(false);
    }

    public void setCircleRadius(int radiusDp) {
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radiusDp, getResources().getDisplayMetrics());
        // For example, 20 dp at density 2 is 40 px, so the minimum becomes 80 px each way.
        setMinimumWidth((int) (radius * 2));
        setMinimumHeight((int) (radius * 2));
        invalidate();
    }

    public void setFillColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        super.onDraw(canvas);
    }
}
