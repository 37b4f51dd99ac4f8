package com.qiniu.android.common;

/**
 * Stand-in for the Qiniu upload SDK's Zone: where uploads are sent.
 */
public abstract class Zone {

    /** Base address of the upload host, e.g. "https://upload.qiniup.com". */
    public abstract String upHost();
}
