package com.qiniu.android.storage;

/**
 * Stand-in for the Qiniu upload SDK's UpProgressHandler: share of the file sent so far (0 to 1),
 * on the main thread.
 */
public interface UpProgressHandler {
    void progress(String key, double percent);
}
