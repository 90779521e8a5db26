/*
 * A ScrollView that keeps a paused flag and a paused offset. startScroll records the offset and
 * marks the view paused before calling resumeScroll.
 */
package com.calldorado.android.ui;

import android.content.Context;
import android.widget.ScrollView;
import android.widget.Scroller;

public class AutoScrollView extends ScrollView {

    private Scroller scroller;
    private int mRndDuration = 250;
    private int mXPaused = 0;
    private boolean mPaused = true;

    public AutoScrollView(Context context) {
        super(context);
    }

    public void startScroll() {
        // The offset is the negated width, so a view 300 pixels wide gives -300; before layout,
        // getWidth returns 0.
        mXPaused = this.getWidth() * -1;
        mPaused = true;
        resumeScroll();
    }

    public void resumeScroll() {
        if (!mPaused) return;
        return;
    }
}
