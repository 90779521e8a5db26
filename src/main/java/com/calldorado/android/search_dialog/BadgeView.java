package com.calldorado.android.search_dialog;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calldorado.android.R;
import com.calldorado.util.CalldoradoUtils;

/** The floating search badge: one round image (id 1001) that SearchBadge drags and animates. */
public class BadgeView extends FrameLayout {

    public BadgeView(Activity activity) {
        super(activity);
        ImageView image = new ImageView(activity);
        image.setId(1001);
        image.setImageResource(R.drawable.cdo_search_badge);
        int size = CalldoradoUtils.dpToPx(56, activity);
        addView(image, new LayoutParams(size, size));
    }
}
