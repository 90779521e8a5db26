/* Stand-in for Facebook Audience Network's MediaView (the ad SDK is not rebuilt here): a plain grey area where the ad's media would be. */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
        setBackgroundColor(Color.GRAY);
    }
}
