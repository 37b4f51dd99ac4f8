package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

/**
 * Stand-in for the Qiniu upload SDK's UpCompletionHandler: called once per upload, on the main
 * thread; response is the host's JSON reply, or null when there was none.
 */
public interface UpCompletionHandler {
    void complete(String key, ResponseInfo info, JSONObject response);
}
