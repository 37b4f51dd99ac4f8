package com.qiniu.android.common;

/**
 * Stand-in for the Qiniu upload SDK's AutoZone: the upload host comes from the system property
 * "qiniu.up.host" (read on each upload), else the public upload host.
 */
public class AutoZone extends Zone {

    public static final AutoZone autoZone = new AutoZone();

    @Override
    public String upHost() {
        // The SDK's AutoZone looks up hosts per bucket; this reads a property.
        return System.getProperty("qiniu.up.host", "https://upload.qiniup.com");
    }
}
