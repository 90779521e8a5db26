/* Stand-in for Smaato's AdReceiveFailed exception (the ad SDK is not rebuilt here). */
package com.smaato.soma.exception;

public class AdReceiveFailed extends Exception {
    public AdReceiveFailed(String message) { super(message); }
}
