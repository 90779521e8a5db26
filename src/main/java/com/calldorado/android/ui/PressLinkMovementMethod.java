/*
 * Gives ColoredClickableSpan links a pressed state while a finger is on them. A touch down marks
 * the span under it as pressed and selects its text. A move off that span cancels the press. Any
 * other action clears the press and lets LinkMovementMethod handle the event, which on a lift runs
 * the click.
 */
package com.calldorado.android.ui;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

public final class PressLinkMovementMethod extends LinkMovementMethod {
    /**
     * Holds the span pressed by the last down event, or null. It is kept between calls so that
     * move and up events act on the same span.
     */
    private ColoredClickableSpan activeSpan;

    @Override // android.text.method.LinkMovementMethod, android.text.method.BaseMovementMethod
    public final boolean onTouchEvent(TextView textView, Spannable spannable, MotionEvent motionEvent) {
        if (motionEvent.getAction() == 0) {
            this.activeSpan = findTouchedSpan(textView, spannable, motionEvent);
            ColoredClickableSpan coloredClickableSpan2 = this.activeSpan;
            if (coloredClickableSpan2 != null) {
                coloredClickableSpan2.setPressed(true);
                Selection.setSelection(spannable, spannable.getSpanStart(this.activeSpan), spannable.getSpanEnd(this.activeSpan));
            }
        } else if (motionEvent.getAction() != 2) {
            ColoredClickableSpan coloredClickableSpan3 = this.activeSpan;
            if (coloredClickableSpan3 != null) {
                coloredClickableSpan3.setPressed(false);
                // This is only reached with an active span, so a lift whose touch started outside
                // every link never reaches the base class and never clicks.
                super.onTouchEvent(textView, spannable, motionEvent);
            }
            this.activeSpan = null;
            Selection.removeSelection(spannable);
        } else {
            ColoredClickableSpan findTouchedSpan = findTouchedSpan(textView, spannable, motionEvent);
            ColoredClickableSpan coloredClickableSpan4 = this.activeSpan;
            // Sliding off the pressed span cancels it for good. Sliding back onto it does not
            // press it again, because activeSpan is now null.
            if (coloredClickableSpan4 != null && findTouchedSpan != coloredClickableSpan4) {
                coloredClickableSpan4.setPressed(false);
                this.activeSpan = null;
                Selection.removeSelection(spannable);
            }
        }
        // Every event is consumed, including ones outside any link.
        return true;
    }

    private static ColoredClickableSpan findTouchedSpan(TextView textView, Spannable spannable, MotionEvent motionEvent) {
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();
        // Maps the touch point into layout coordinates. For example, x 50 with 10 px total left
        // padding and scrollX 0 gives 40 px into the text.
        int totalPaddingLeft = x - textView.getTotalPaddingLeft();
        int totalPaddingTop = y - textView.getTotalPaddingTop();
        int scrollX = totalPaddingLeft + textView.getScrollX();
        int scrollY = totalPaddingTop + textView.getScrollY();
        Layout layout = textView.getLayout();
        int offsetForHorizontal = layout.getOffsetForHorizontal(layout.getLineForVertical(scrollY), scrollX);
        ColoredClickableSpan[] coloredClickableSpanArr = spannable.getSpans(offsetForHorizontal, offsetForHorizontal, ColoredClickableSpan.class);
        if (coloredClickableSpanArr.length <= 0) {
            return null;
        }
        return coloredClickableSpanArr[0];
    }
}
