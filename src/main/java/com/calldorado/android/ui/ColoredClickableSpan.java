/*
 * Abstract clickable span that paints its text in one of two colors, picked by a pressed flag
 * callers set; subclasses supply the click action.
 */
package com.calldorado.android.ui;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class ColoredClickableSpan extends ClickableSpan
{
	private int normalColor;
	private int pressedColor;
	private boolean pressed;
	private Context context;

	public ColoredClickableSpan(Context context,int normalColor, int pressedColor)
	{
		this.context = context;
		this.normalColor = normalColor;
		this.pressedColor = pressedColor;
	}

	public final void setPressed(boolean isPressed)
	{
		this.pressed = isPressed;
	}

	@Override
	public void updateDrawState(TextPaint ds)
	{
		super.updateDrawState(ds);
		// The base call applies the link color and underline first, so this color replaces the
		// link color.
		ds.setColor(pressed ? pressedColor : normalColor);
	}
}
