package com.qiniu.pili.droid.shortvideo;

/**
 * Stand-in for the PLDroid ShortVideo SDK's PLVideoSaveListener: outcome of writing a video file
 * (progress is a fraction from 0 to 1).
 */
public interface PLVideoSaveListener {
    void onSaveVideoSuccess(String filePath);

    void onSaveVideoFailed(int errorCode);

    void onSaveVideoCanceled();

    void onProgressUpdate(float percentage);
}
