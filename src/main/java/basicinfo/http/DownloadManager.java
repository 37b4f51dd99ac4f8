package basicinfo.http;

import android.os.Handler;
import android.os.Looper;

import basicinfo.impl.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a URL to dirPath/fileName; add registers it, download starts it. The listener is
 * called on the main thread; onError gets the HTTP status, or -1 when the transfer failed.
 */
public class DownloadManager {
    private static DownloadManager downloadManager;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by URL, so a second add for the same URL replaces the first target and listener. This
     * is a plain HashMap with no lock.
     */
    private final Map<String, Task> tasks = new HashMap<>();
    // The download started last; cancel() stops this one.
    private Call call;

    public static synchronized DownloadManager getInstance() {
        if (downloadManager == null) {
            downloadManager = new DownloadManager();
        }
        return downloadManager;
    }

    public void add(String url, String dirPath, String fileName, DownloadListener listener) {
        tasks.put(url, new Task(new File(dirPath, fileName), listener));
    }

    public void download(String url) {
        // Removing the task means each add serves exactly one download. A URL that was never
        // added, or was already started, does nothing.
        final Task task = tasks.remove(url);
        if (task == null) {
            return;
        }
        final Call call = client.newCall(new Request.Builder().url(url).build());
        // Only the latest call is kept. An earlier download can no longer be cancelled once
        // another one starts.
        this.call = call;
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failed(call, task, -1);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    failed(call, task, response.code());
                    return;
                }
                // contentLength is -1 when the size is unknown. Then no progress is posted, only
                // the final onSuccess.
                long total = response.body().contentLength();
                long done = 0;
                byte[] buf = new byte[8192];
                int len;
                // The result of mkdirs is not checked. If the folder is missing, opening the
                // stream throws and the download fails with -1.
                task.file.getParentFile().mkdirs();
                try (InputStream in = response.body().byteStream();
                     FileOutputStream out = new FileOutputStream(task.file)) {
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                        done += len;
                        if (total > 0) {
                            // For example, a first 8192-byte chunk of a 1,000,000-byte file posts
                            // 0.008192.
                            progress(call, task, (float) done / total);
                        }
                    }
                } catch (IOException e) {
                    // A cancel during the transfer makes the read throw and ends here, so failed
                    // reports onCancel.
                    failed(call, task, -1);
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        task.listener.onSuccess();
                    }
                });
            }
        });
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    private void progress(final Call call, final Task task, final float progress) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Progress queued before a cancel is dropped.
                if (!call.isCanceled()) {
                    task.listener.onProgress(progress);
                }
            }
        });
    }

    private void failed(final Call call, final Task task, final int code) {
        // A partly written file is not kept.
        task.file.delete();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A cancelled call reports onCancel, never the error code.
                if (call.isCanceled()) {
                    task.listener.onCancel();
                } else {
                    task.listener.onError(code);
                }
            }
        });
    }

    private static class Task {
        final File file;
        final DownloadListener listener;

        Task(File file, DownloadListener listener) {
            this.file = file;
            this.listener = listener;
        }
    }
}
