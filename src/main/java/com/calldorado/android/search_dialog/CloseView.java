package com.calldorado.android.search_dialog;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calldorado.android.R;
import com.calldorado.util.CalldoradoUtils;

/** The close target at the bottom of the screen (image id 1004); dropping the badge on it closes it. */
public class CloseView extends FrameLayout {

    public CloseView(Activity activity) {
        super(activity);
        ImageView image = new ImageView(activity);
        image.setId(1004);
        image.setImageResource(R.drawable.cdo_search_close);
        int size = CalldoradoUtils.dpToPx(56, activity);
        LayoutParams params = new LayoutParams(size, size, Gravity.CENTER);
        params.bottomMargin = CalldoradoUtils.dpToPx(32, activity);
        addView(image, params);
    }
}
