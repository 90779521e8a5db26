package com.calldorado.android.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Shows one glyph of the SDK's icon font (assets/fonts/cdo_icons.ttf, code points \ue900 and up)
 * as text, so icons take their size and colour like text does.
 */
public class SvgFontView extends AppCompatTextView {
    private static final String FONT = "fonts/cdo_icons.ttf";
    private static Typeface iconFont;
    private boolean drawAsCircle;
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SvgFontView(Context context) {
        super(context);
        setTypeface(getIconFont(context));
        setGravity(Gravity.CENTER);
        setIncludeFontPadding(false);
    }

    public SvgFontView(Context context, String icon) {
        this(context);
        setIcon(icon);
    }

    private static synchronized Typeface getIconFont(Context context) {
        if (iconFont == null) {
            try {
                iconFont = Typeface.createFromAsset(context.getAssets(), FONT);
            } catch (RuntimeException e) {
                iconFont = Typeface.DEFAULT;
            }
        }
        return iconFont;
    }

    public void setIcon(String icon) {
        setText(icon);
    }

    /** Size of the glyph in dp. */
    public void setSize(int size) {
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    public void setColor(int color) {
        setTextColor(color);
    }

    /** Draws a filled circle of the glyph's colour behind it (the glyph is then drawn on top). */
    public void setDrawAsCircle(boolean drawAsCircle) {
        this.drawAsCircle = drawAsCircle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawAsCircle) {
            circlePaint.setColor(getCurrentTextColor());
            circlePaint.setAlpha(60);
            float r = Math.min(getWidth(), getHeight()) / 2f;
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, circlePaint);
        }
        super.onDraw(canvas);
    }
}
