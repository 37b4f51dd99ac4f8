/*
 * Callbacks for an upload: success by key or with a generic result, a failure message, the Qiniu
 * completion response, and percent progress.
 */
package basicinfo.impl;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public interface UploadListener {
    void onSuccess(String key);
    <T> void onSuccess(T t);
    void onFailure(String msg);
    void onComplete(String key, ResponseInfo info, JSONObject res);

    void onProgress(String key, double percent);
}
