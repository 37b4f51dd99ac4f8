package com.qiniu.android.storage;

import java.util.Map;

/**
 * Stand-in for the Qiniu upload SDK's UploadOptions: extra form fields, the file's MIME type,
 * whether to send a CRC32 of the file, and the progress and cancellation hooks (all may be null).
 */
public class UploadOptions {

    final Map<String, String> params;
    final String mimeType;
    final boolean checkCrc;
    final UpProgressHandler progressHandler;
    final UpCancellationSignal cancellationSignal;

    public UploadOptions(Map<String, String> params, String mimeType, boolean checkCrc,
                         UpProgressHandler progressHandler, UpCancellationSignal cancellationSignal) {
        // Keeps every param; the SDK drops non-"x:" keys.
        this.params = params;
        this.mimeType = mimeType;
        this.checkCrc = checkCrc;
        this.progressHandler = progressHandler;
        this.cancellationSignal = cancellationSignal;
    }
}
