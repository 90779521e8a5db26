package com.calldorado.android.ad.adaptor;

/** What an ad network adapter reports to the one who loads it. */
public interface AdProvider {

    interface AdLoadListener {
        void onAdSuccess();

        void onAdFailed(String nofillCause);
    }
}
