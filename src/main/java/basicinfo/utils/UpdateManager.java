package basicinfo.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import basicinfo.http.DownloadManager;
import basicinfo.model.VersionModel;

import java.io.File;

/**
 * Downloads the new APK as soon as it is made, reports progress in percent, then opens the
 * installer.
 */
public class UpdateManager {
    private static final String APK_NAME = "update.apk";
    private final Context context;
    private final File apkFile;
    private DownloadListener downloadListener;
    private boolean started;

    public UpdateManager(Context context, VersionModel versionModel) {
        this.context = context.getApplicationContext();
        // Same folder and name every time, so a new download overwrites the previous APK.
        File dir = FileUtils.getCacheDirectory(context);
        apkFile = new File(dir, APK_NAME);
        DownloadManager manager = DownloadManager.getInstance();
        // Callbacks arrive later on the main thread, after the caller has set its listener.
        manager.add(versionModel.getUrl(), dir.getAbsolutePath(), APK_NAME, new basicinfo.impl.DownloadListener() {
            @Override
            public void onSuccess() {
                if (downloadListener != null) {
                    downloadListener.onFinish();
                }
                install();
            }

            @Override
            public void onProgress(float progress) {
                if (downloadListener != null) {
                    // downloadStart comes with the first progress. With an unknown size there is
                    // none, and onFinish arrives without downloadStart.
                    if (!started) {
                        started = true;
                        downloadListener.downloadStart();
                    }
                    // A progress of 0.5 gives 50.
                    downloadListener.onDownloading((int) (progress * getMaxLength()));
                }
            }

            @Override
            public void onError(int e) {
                // The HTTP code is dropped. A cancel gives no callback, since onCancel is empty.
                if (downloadListener != null) {
                    downloadListener.onError();
                }
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onCancel() {
            }
        });
        // The download starts inside the constructor.
        manager.download(versionModel.getUrl());
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    /**
     * Progress runs from 0 to this value.
     */
    public int getMaxLength() {
        return 100;
    }

    public void cancelDownload() {
        // Cancels whichever download DownloadManager started last.
        DownloadManager.getInstance().cancel();
    }

    public void cancelUpdateProcessListener() {
        // Only the callbacks stop. The download goes on and install still runs on success.
        downloadListener = null;
    }

    private void install() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because context is the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority must match the FileProvider declared in the manifest, or getUriForFile
            // throws.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", apkFile);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public interface DownloadListener {
        void downloadStart();

        void onDownloading(int progress);

        void onError();

        void onFinish();
    }
}
