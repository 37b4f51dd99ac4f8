package cn.jiguang.share.android.api;

import cn.jiguang.share.android.model.BaseResponseInfo;

/**
 * Stand-in for the JShare SDK's AuthListener: result of JShareInterface.authorize and
 * removeAuthorize.
 */
public interface AuthListener {
    void onComplete(Platform platform, int action, BaseResponseInfo data);

    void onError(Platform platform, int action, int errorCode, Throwable error);

    void onCancel(Platform platform, int action);
}
