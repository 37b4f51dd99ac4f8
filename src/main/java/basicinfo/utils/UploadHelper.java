/*
 * Uploads a local file in two steps. First it POSTs the file's type and extension to a
 * caller-given URL through OkHttpHelper. It then reads the reply's data as a JSON list of
 * UploadTokenModel and gives the first entry's key and token to a Qiniu UploadManager. One shared
 * instance, made by getInstance, builds a single Configuration in its constructor that every
 * upload reuses, with chunked, resumable uploads recorded under the system temp directory. Results
 * reach the caller only through UploadListener: onFailure for a missing file or token errors,
 * onProgress while sending, then onSuccess and onComplete at the end.
 */
package basicinfo.utils;

import android.util.Log;

import basicinfo.http.OkHttpHelper;
import basicinfo.impl.SimpleHttpListener;
import basicinfo.impl.UploadListener;
import basicinfo.model.ResultModel;
import basicinfo.model.UploadTokenModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qiniu.android.common.AutoZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.Recorder;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 文件上传类
 */
public class UploadHelper {

    public static final String TAG = "UploadHelper";

    public static UploadHelper uploadHelper;

    /**
     * Built once in the constructor and passed to each UploadManager that startUpload creates.
     */
    public Configuration config;
    // 上传续传
    public Recorder recorder = null;

    public UploadHelper() {
        try {
            // The temp file is made only to learn the system temp directory, where FileRecorder
            // keeps its resume records; if creation fails the exception is printed and recorder
            // stays null.
            File tempFile = File.createTempFile("uploadRecorderFile", ".tmp");
            String fileDir = tempFile.getParent();
            recorder = new FileRecorder(fileDir);
            Log.e(TAG,tempFile.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 定义上传进度记录的 Key 生成规则
        KeyGenerator keyGen = new KeyGenerator() {
            // Example: key "a.jpg" and file "/x/y" give "a.jpg_._y/x/", so the same key with a
            // different file gets its own progress record.
            public String gen(String key, File file) {
                // 按 "key_._反转后的文件绝对路径" 的格式合并 key 和文件路径
                String path = key + "_._" + new StringBuffer(file.getAbsolutePath()).reverse();
                return path;
            }
        };

        // Files above the 524288-byte threshold go up in 262144-byte chunks, so a 1048576-byte
        // file takes four chunks; both timeouts are in seconds.
        config = new Configuration.Builder()
                // 分片上传时，每片的大小：256K
                .chunkSize(256 * 1024)
                // 启用分片上传阀值：512K
                .putThreshhold(512 * 1024)
                // 链接超时：10秒
                .connectTimeout(10)
                // 响应超时：60秒
                .responseTimeout(60)
                // 记录上传进度
                .recorder(recorder)
                // 记录上传进度，并使用自定义的 Key 生成规则
                .recorder(recorder, keyGen)
                // 自动选择上传机房
                .zone(AutoZone.autoZone)
                .build();
    }

    /**
     * The outer test skips the lock once the instance exists, and the inner test stops a thread
     * that waited on the lock from building a second instance.
     */
    public static UploadHelper getInstance() {
        if (uploadHelper == null){
            synchronized (UploadHelper.class) {
                if(uploadHelper == null){
                    uploadHelper = new UploadHelper();
                }
            }

        }
        return uploadHelper;
    }

    /**
     * 上传
     * @param url 获取上传凭证的服务器地址
     * @param file 上传文件
     * @param listener 结果监听
     */
    public void uploadFile(String url,File file,final UploadListener listener) {
        // Passing -1 leaves the "type" parameter to be derived from the file suffix.
        uploadFile(url,-1,file,listener);
    }

    /**
     * 上传
     * @param url 获取上传凭证的服务器地址
     * @param type 指定文件类型而不通过文件后缀决定类型。为-1时根据后缀决定类型。
     * @param file 上传文件
     * @param uploadListener 结果监听
     */
    public void uploadFile(String url, int type, final File file, final UploadListener uploadListener) {
        if(file == null || !file.exists()) {
            if(uploadListener != null)
            uploadListener.onFailure("没有找到文件");
            return;
        }
        String suffix = FileUtils.getFileSuffix(file);
        int fileType = FileUtils.getFileType(suffix);
        if(suffix == null) {
            if(uploadListener != null)
            uploadListener.onFailure("文件有误");
            return;
        }
        // 获取上传凭证
        HashMap<String, String> params = new HashMap<>();
        params.put("type", fileType + "");
        // The extension drops the suffix's first character, so a suffix ".jpg" is sent as "jpg".
        params.put("ext", suffix.substring(1, suffix.length()));
        // An explicit type replaces the derived "type" entry, since HashMap.put overwrites the
        // earlier value.
        if(type > -1) {
            params.put("type",String.valueOf(type));
        }
        OkHttpHelper.getInstance().executePostAsyncTask(url, params, new SimpleHttpListener() {
            @Override
            public void onProgress(long progress, long total) {
                super.onProgress(progress, total);
            }
            @Override
            public void onSuccess(ResultModel httpResult) {
                // When data is null, no listener callback runs; otherwise Gson parses it as a list
                // and only the first token is used.
                if (httpResult.getData() != null) {
                    Type type = new TypeToken<ArrayList<UploadTokenModel>>(){}.getType();
                    Gson gson = new Gson();
                    List<UploadTokenModel> upTokenList = gson.fromJson(httpResult.getData(), type);
                    if (upTokenList != null && !upTokenList.isEmpty()) {
                        startUpload(file, upTokenList.get(0), uploadListener);
                    } else {
                        if(uploadListener != null)
                        uploadListener.onFailure("上传凭证获取失败");
                    }
                }

            }

            @Override
            public void onFailure(Exception e, ResultModel httpResult) {
                if(uploadListener != null)
                uploadListener.onFailure("上传凭证获取失败");
            }
        });
    }

    /**
     * Uploads with the key and token from the server; a null listener is not called.
     */
    private void startUpload(final File file, final UploadTokenModel tokenModel, final UploadListener listener ) {
        // 上传文件路径
        String filePath = file.getAbsolutePath();
        // 上传的key
        final String key = tokenModel.getKey();
        final String token = tokenModel.getUploadtoken();
        // A new UploadManager is created for each upload, but all of them share the one config,
        // and with it the recorder and key rule.
        UploadManager uploadManager = new UploadManager(config);

        // 若文件是图片类型，压缩后再上传
        if(FileUtils.getFileType(FileUtils.getFileSuffix(file)) == 1) {
            // When getFileType reports 1, BitmapUtils.compressImage produces a new file, and that
            // file is uploaded instead, still under the server's key.
            File compressFile = BitmapUtils.compressImage(filePath);
            filePath = compressFile.getAbsolutePath();
        }

        // 图片文件压缩后，filePath改为压缩后的文件路径
        uploadManager.put(filePath, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                if(listener == null) {
                    return;
                }
                // On success onSuccess is called twice, first with the key and then with the token
                // model; onComplete follows in both outcomes with the raw response.
                if(info.isOK()) {
                    Log.d(TAG, "Upload Success");
                    listener.onSuccess(key);
                    listener.onSuccess(tokenModel);
                } else {
                    listener.onFailure(info.error);
                    Log.i(TAG, "Upload Fail");
                }
                listener.onComplete(key, info, res);
            }
        }, new UploadOptions(null, null, false,
                new UpProgressHandler() {
                    // The options pass no extra params, no MIME type and no CRC check; this
                    // handler logs each progress step and forwards it only when a listener exists.
                    public void progress(String key, double percent) {
                        Log.i(TAG, key + ": " + percent);
                        if(listener != null)
                        listener.onProgress(key,percent);
                    }
                }, new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                // The cancellation signal always answers false, so a started upload runs until it
                // completes or fails.
                return false;
            }
        }));
    }
}
