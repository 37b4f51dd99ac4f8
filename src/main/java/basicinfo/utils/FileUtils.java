package basicinfo.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * Cache folder and file-name helpers.
 */
public class FileUtils {

    /**
     * The external cache folder, or the internal one when there is no external storage.
     */
    public static File getCacheDirectory(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir;
    }

    /**
     * A new empty JPEG file in the cache folder, for the camera to write into.
     */
    public static File createTmpFile(Context context) throws IOException {
        return File.createTempFile("IMG_" + System.currentTimeMillis(), ".jpg", getCacheDirectory(context));
    }

    /**
     * The last path segment of a URL, query included.
     */
    public static String getFileName(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /**
     * The suffix with its dot, e.g. ".jpg", or null when the name has none.
     */
    public static String getFileSuffix(File file) {
        String name = file.getName();
        int index = name.lastIndexOf('.');
        // "a.tar.gz" gives ".gz", and ".nomedia" gives ".nomedia".
        return index < 0 ? null : name.substring(index);
    }

    /**
     * 1 = image, 2 = video, 3 = audio, 0 = anything else (also for a null suffix).
     */
    public static int getFileType(String suffix) {
        if (suffix == null) {
            return 0;
        }
        String s = suffix.toLowerCase(Locale.US);
        // Lower-cased first, so ".JPG" counts. matches needs the whole suffix, dot included.
        if (s.matches("\\.(jpg|jpeg|png|gif|bmp|webp)")) {
            return 1;
        }
        if (s.matches("\\.(mp4|3gp|mov|avi|mkv|flv)")) {
            return 2;
        }
        if (s.matches("\\.(mp3|aac|m4a|wav|amr|ogg)")) {
            return 3;
        }
        return 0;
    }

    /**
     * Deletes everything inside dir, keeping dir itself.
     */
    public static void cleanCustomCache(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Children go first, because File.delete fails on a folder that is not empty.
                cleanCustomCache(file);
            }
            file.delete();
        }
    }

    /**
     * The total size of dir as text, e.g. "1.25MB".
     */
    public static String getCacheSize(File dir) {
        // For example, 1,310,720 bytes gives "1.25MB". Locale.US keeps the decimal point a dot.
        return String.format(Locale.US, "%.2fMB", getSize(dir) / 1024f / 1024f);
    }

    private static long getSize(File file) {
        File[] files = file.listFiles();
        if (files == null) {
            // listFiles is null for a plain file and also for an unreadable folder, which then
            // adds only its own length.
            return file.length();
        }
        long size = 0;
        for (File child : files) {
            size += getSize(child);
        }
        return size;
    }
}
