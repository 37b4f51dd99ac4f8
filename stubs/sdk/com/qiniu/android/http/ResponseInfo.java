package com.qiniu.android.http;

/**
 * Stand-in for the Qiniu upload SDK's ResponseInfo: outcome of one upload. statusCode is the HTTP
 * status, or NETWORK_ERROR / CANCELLED / INVALID_ARGUMENT when no reply came; error is null on
 * success.
 */
public class ResponseInfo {

    public static final int NETWORK_ERROR = -1;
    public static final int CANCELLED = -2;
    public static final int INVALID_ARGUMENT = -3;

    public final int statusCode;
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }
}
