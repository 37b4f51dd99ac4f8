package com.qiniu.android.storage;

import java.io.File;

/**
 * Stand-in for the Qiniu upload SDK's KeyGenerator: names the resume record of an upload.
 */
public interface KeyGenerator {
    String gen(String key, File file);
}
