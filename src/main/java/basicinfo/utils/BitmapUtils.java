package basicinfo.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import basicinfo.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image files for upload and sharing.
 */
public class BitmapUtils {
    // Longest side of an uploaded image, in pixels.
    private static final int MAX_SIZE = 1280;

    /**
     * A JPEG copy in the cache folder, scaled down to at most MAX_SIZE (by powers of two); the
     * original file when it cannot be read or written.
     */
    public static File compressImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the size, with no pixel memory used. For an unreadable file outWidth is -1,
        // so sampleSize stays 1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // For example, 4000×3000 gives 2000 (>1280) and then 1000, so sampleSize is 4 and the
        // result is about 1000×750.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return new File(path);
        }
        File file = new File(FileUtils.getCacheDirectory(BaseApplication.getContext()),
                "compress_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            e.printStackTrace();
            return new File(path);
        } finally {
            // Recycled on both paths, so the bitmap must not be used after this.
            bitmap.recycle();
        }
        return file;
    }

    /**
     * Writes the bitmap as a PNG to path; false when it fails.
     */
    public static boolean savePNG_After(Bitmap bitmap, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality value 100 has no effect.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
