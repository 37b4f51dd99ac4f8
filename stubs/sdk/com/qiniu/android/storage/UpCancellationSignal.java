package com.qiniu.android.storage;

/**
 * Stand-in for the Qiniu upload SDK's UpCancellationSignal: polled while the file is sent; true
 * stops the upload.
 */
public interface UpCancellationSignal {
    boolean isCancelled();
}
