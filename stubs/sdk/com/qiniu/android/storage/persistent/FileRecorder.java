package com.qiniu.android.storage.persistent;

import com.qiniu.android.storage.Recorder;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the Qiniu upload SDK's FileRecorder: a Recorder rooted in a directory, which it
 * creates if needed. Nothing is written to it (see Recorder).
 */
public class FileRecorder implements Recorder {

    public final String directory;

    public FileRecorder(String directory) throws IOException {
        this.directory = directory;
        File dir = new File(directory);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
    }
}
