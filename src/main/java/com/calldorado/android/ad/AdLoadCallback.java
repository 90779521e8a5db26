/*
 * Declares one no-argument completion hook, onComplete, for implementers.
 */
package com.calldorado.android.ad;

public interface AdLoadCallback {
    void onComplete();
}
