package app.callerid;

import com.calldorado.android.ad.AdResultSet;

/** Hears the outcome of one ad waterfall; the result is null when no zone or profile was there. */
public interface AdLoadListener {
    void onAdLoadingFinished(AdResultSet adResultSet);
}
