/*
 * Maps Google ads error codes to short reasons: 0 is an internal error, 1 an invalid request, 2 a
 * network error and 3 no fill. Any other code returns an empty string.
 */
package com.norvilor.helper;

public class ConstantUtil {

    /** Returns a string describing a Google ads error code. */
    public String getGoogleAdsErrorReason(int errorCode) {
        String errorReason = "";
        switch (errorCode) {
            case 0:
                errorReason = "Internal error";
                break;
            case 1:
                errorReason = "Invalid request";
                break;
            case 2:
                errorReason = "Network Error";
                break;
            case 3:
                errorReason = "No fill";
                break;
        }
        return errorReason;
    }
}
