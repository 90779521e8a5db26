/*
 * Shared by the ad-SDK stand-ins in stubs/ (no SDK of its own): the plain "Ad" view that a loaded
 * banner or interstitial shows in place of an ad.
 */
package adplaceholder;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public final class AdPlaceholder {
    private AdPlaceholder() {
    }

    public static TextView create(Context context) {
        TextView ad = new TextView(context);
        ad.setText("Ad");
        ad.setGravity(Gravity.CENTER);
        ad.setTextColor(Color.BLACK);
        ad.setBackgroundColor(Color.LTGRAY);
        return ad;
    }
}
