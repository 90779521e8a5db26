/* Stand-in for Smaato's ClosingLandingPageFailed exception (the ad SDK is not rebuilt here). */
package com.smaato.soma.exception;

public class ClosingLandingPageFailed extends Exception {
    public ClosingLandingPageFailed(String message) { super(message); }
}
