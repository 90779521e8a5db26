/*
 * Callback that hands a single boolean result to the caller.
 */
package com.calldorado.android;

public interface BooleanListener {
    public void onResult(boolean value);
}
