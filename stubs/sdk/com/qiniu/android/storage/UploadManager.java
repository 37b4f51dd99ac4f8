package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * Stand-in for the Qiniu upload SDK's UploadManager: sends a file to the configured zone's upload
 * host as one multipart form POST (fields token, key, the options' params, crc32 when asked, and
 * file). A 200 reply completes with its JSON body; anything else completes with the status and
 * the reply's "error" text. Progress and completion are reported on the main thread.
 */
public class UploadManager {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Configuration config;
    private final OkHttpClient client;

    public UploadManager(Configuration config) {
        this.config = config;
        client = new OkHttpClient.Builder()
                .connectTimeout(config.connectTimeout, TimeUnit.SECONDS)
                .readTimeout(config.responseTimeout, TimeUnit.SECONDS)
                .writeTimeout(config.responseTimeout, TimeUnit.SECONDS)
                .build();
    }

    public void put(String filePath, final String key, String token, final UpCompletionHandler handler,
                    UploadOptions options) {
        final UploadOptions opts = options != null ? options : new UploadOptions(null, null, false, null, null);
        File file = filePath == null ? null : new File(filePath);
        if (file == null || !file.isFile()) {
            complete(handler, key, new ResponseInfo(ResponseInfo.INVALID_ARGUMENT, "file not found: " + filePath), null);
            return;
        }
        // Only a missing or empty token is rejected here; the SDK also rejects a token it cannot
        // parse.
        if (token == null || token.isEmpty()) {
            complete(handler, key, new ResponseInfo(ResponseInfo.INVALID_ARGUMENT, "no token"), null);
            return;
        }

        // A zero-length file is still uploaded here; the SDK completes with a zero-size error
        // instead.
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
        form.addFormDataPart("token", token);
        if (key != null) {
            form.addFormDataPart("key", key);
        }
        if (opts.params != null) {
            for (Map.Entry<String, String> e : opts.params.entrySet()) {
                form.addFormDataPart(e.getKey(), e.getValue());
            }
        }
        if (opts.checkCrc) {
            try {
                form.addFormDataPart("crc32", String.valueOf(crc32(file)));
            } catch (IOException e) {
                complete(handler, key, new ResponseInfo(ResponseInfo.INVALID_ARGUMENT, e.toString()), null);
                return;
            }
        }
        String mime = opts.mimeType != null ? opts.mimeType : "application/octet-stream";
        form.addFormDataPart("file", file.getName(), new FileBody(file, MediaType.parse(mime), key, opts));

        String host = config.zone.upHost();
        if (!host.endsWith("/")) {
            host = host + "/";
        }
        Request request = new Request.Builder().url(host).post(form.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (isCancelled(opts)) {
                    complete(handler, key, new ResponseInfo(ResponseInfo.CANCELLED, "cancelled by user"), null);
                } else {
                    complete(handler, key, new ResponseInfo(ResponseInfo.NETWORK_ERROR, e.toString()), null);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() != null ? response.body().string() : "";
                JSONObject json = null;
                try {
                    json = new JSONObject(body);
                } catch (JSONException ignored) {
                    // Not JSON: json stays null and the text becomes the error below.
                }
                int code = response.code();
                if (code == 200 && json != null) {
                    complete(handler, key, new ResponseInfo(code, null), json);
                } else {
                    String error = json != null ? json.optString("error", body) : body;
                    if (error == null || error.isEmpty()) {
                        error = "HTTP " + code;
                    }
                    complete(handler, key, new ResponseInfo(code, error), json);
                }
            }
        });
    }

    private static boolean isCancelled(UploadOptions opts) {
        return opts.cancellationSignal != null && opts.cancellationSignal.isCancelled();
    }

    private static long crc32(File file) throws IOException {
        CRC32 crc = new CRC32();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                crc.update(buf, 0, n);
            }
        }
        return crc.getValue();
    }

    private static void complete(final UpCompletionHandler handler, final String key, final ResponseInfo info,
                                 final JSONObject response) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null handler is skipped silently here; the SDK throws IllegalArgumentException
                // for it.
                if (handler != null) {
                    handler.complete(key, info, response);
                }
            }
        });
    }

    /** The file part: streams the file, reporting progress and stopping when cancelled. */
    private static class FileBody extends RequestBody {

        private final File file;
        private final MediaType type;
        private final String key;
        private final UploadOptions opts;

        FileBody(File file, MediaType type, String key, UploadOptions opts) {
            this.file = file;
            this.type = type;
            this.key = key;
            this.opts = opts;
        }

        @Override
        public MediaType contentType() {
            return type;
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = file.length();
            long sent = 0;
            double reported = -1;
            try (InputStream in = new FileInputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    if (isCancelled(opts)) {
                        throw new IOException("cancelled by user");
                    }
                    sink.write(buf, 0, n);
                    sent += n;
                    double percent = total == 0 ? 1 : (double) sent / total;
                    // At most about a hundred reports per file.
                    if (percent - reported >= 0.01 || sent == total) {
                        reported = percent;
                        progress(percent);
                    }
                }
            }
            if (total == 0) {
                progress(1);
            }
        }

        private void progress(final double percent) {
            if (opts.progressHandler == null) {
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    opts.progressHandler.progress(key, percent);
                }
            });
        }
    }
}
