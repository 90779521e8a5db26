/* Stand-in for Facebook Audience Network's AdError (the ad SDK is not rebuilt here): a code and a message. */
package com.facebook.ads;

public class AdError {
    /** Reported when a load is asked for without a placement id. */
    public static final int NO_FILL_ERROR_CODE = 1001;

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() { return errorCode; }

    public String getErrorMessage() { return errorMessage; }
}
