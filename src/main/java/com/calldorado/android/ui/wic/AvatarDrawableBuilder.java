/*
 * Each builder method sets a field on the drawable itself and returns it, so build(text) yields
 * the finished drawable, while beginConfig and endConfig only return this. draw fills the bounds
 * with shapePaint as an oval or rectangle. It then sizes and centres the text within those bounds
 * at draw time, so the drawable follows whatever bounds it is given. initials is a separate static
 * helper for making that text.
 */
package com.calldorado.android.ui.wic;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Drawable with a caller's initials, centred in a rectangle or a circle. Built with
 * builder().beginConfig()...endConfig()[.round()].build(text); the shape stays
 * transparent, so the fill of the circle view that shows it is the background.
 */
public class AvatarDrawableBuilder extends Drawable {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A value of -1 tells the framework the drawable has no intrinsic size until width or height
     * is set.
     */
    private int width = -1;
    private int height = -1;
    /**
     * A value of -1 means the font size is derived from the bounds at draw time.
     */
    private int fontSize = -1;
    private boolean round;
    private String text = "";

    private AvatarDrawableBuilder() {
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.DEFAULT);
        shapePaint.setColor(Color.TRANSPARENT);
    }

    public static AvatarDrawableBuilder builder() {
        return new AvatarDrawableBuilder();
    }

    /** Up to two capital letters: the first letters of the first and last word of name. */
    public static String initials(String name) {
        // Null, empty or blank names give "".
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(name.trim())) {
            return "";
        }
        // Splits the trimmed name on runs of whitespace, so "  ada  de lovelace " gives "AL" and a
        // single word gives one letter.
        String[] words = name.trim().split("\\s+");
        String first = words[0].substring(0, 1);
        String last = words.length > 1 ? words[words.length - 1].substring(0, 1) : "";
        return (first + last).toUpperCase(Locale.getDefault());
    }

    public AvatarDrawableBuilder beginConfig() {
        return this;
    }

    public AvatarDrawableBuilder endConfig() {
        return this;
    }

    public AvatarDrawableBuilder width(int width) {
        this.width = width;
        return this;
    }

    public AvatarDrawableBuilder height(int height) {
        this.height = height;
        return this;
    }

    public AvatarDrawableBuilder textColor(int color) {
        textPaint.setColor(color);
        return this;
    }

    public AvatarDrawableBuilder useFont(Typeface typeface) {
        textPaint.setTypeface(typeface);
        return this;
    }

    public AvatarDrawableBuilder fontSize(int size) {
        this.fontSize = size;
        return this;
    }

    public AvatarDrawableBuilder bold() {
        textPaint.setFakeBoldText(true);
        return this;
    }

    public AvatarDrawableBuilder round() {
        this.round = true;
        return this;
    }

    public AvatarDrawableBuilder build(String text) {
        // Null text is stored as "" so draw always has a string to draw.
        this.text = text == null ? "" : text;
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect r = getBounds();
        RectF rect = new RectF(r);
        if (round) {
            canvas.drawOval(rect, shapePaint);
        } else {
            canvas.drawRect(rect, shapePaint);
        }
        // For example, bounds of 96 by 80 give a 40 px font.
        float size = fontSize < 0 ? Math.min(r.width(), r.height()) / 2f : fontSize;
        textPaint.setTextSize(size);
        // ascent is negative, so this moves the baseline down by half the text height and centres
        // the glyphs vertically. With ascent -30 and descent 8, the baseline lands at centerY +
        // 11.
        float y = r.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, r.centerX(), y, textPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
        // Setting the paint alpha replaces the alpha that was part of the text colour.
        textPaint.setAlpha(alpha);
        shapePaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Only the text is filtered; the shape keeps its own paint.
        textPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the shape is transparent by default.
        return PixelFormat.TRANSLUCENT;
    }
}
