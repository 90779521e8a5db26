package com.calldorado.android.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.TypedValue;

import com.calldorado.android.XMLAttributes;

import java.io.Serializable;

public final class DialogBackground implements Serializable
{
    private static final long serialVersionUID = 2951545664418856934L;

    /**
     * Two layers of the same fill, with the outer one inset 2 dp on every side, which is 6 px at
     * density 3.0. Both strokes are 1 px and transparent. The context must be non-null, because
     * getResources() is called before the null checks in the inset code.
     */
    public static LayerDrawable createDialogBackground(Context context)
    {
        GradientDrawable background = new GradientDrawable();
        GradientDrawable outer = new GradientDrawable();

        background.setColor(XMLAttributes.getInstance(context).getWhiteFill());
        background.setShape(GradientDrawable.RECTANGLE);
        background.setStroke(1, context.getResources().getColor(android.R.color.transparent));

        outer.setColor(XMLAttributes.getInstance(context).getWhiteFill());
        outer.setShape(GradientDrawable.RECTANGLE);
        outer.setStroke(1, context.getResources().getColor(android.R.color.transparent));
        outer.setBounds(outer.copyBounds());

        LayerDrawable dialogBackground = new LayerDrawable(new Drawable[]{
                background, outer
        });
        dialogBackground.setLayerInset(0, 0, 0, 0, 0);
        dialogBackground.setLayerInset(1,
                context != null ? (int) Math.ceil(TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        2,
                        context.getResources().getDisplayMetrics()
                )) : 0,
                context != null ? (int) Math.ceil(TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        2,
                        context.getResources().getDisplayMetrics()
                )) : 0,
                context != null ? (int) Math.ceil(TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        2,
                        context.getResources().getDisplayMetrics()
                )) : 0,
                context != null ? (int) Math.ceil(TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        2,
                        context.getResources().getDisplayMetrics()
                )) : 0);

        return dialogBackground;
    }
}
