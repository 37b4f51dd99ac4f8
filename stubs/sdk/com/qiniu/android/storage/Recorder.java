package com.qiniu.android.storage;

/**
 * Stand-in for the Qiniu upload SDK's Recorder: where resume records would be kept. Uploads here
 * are always one whole-file request, so nothing is ever recorded.
 */
public interface Recorder {
}
