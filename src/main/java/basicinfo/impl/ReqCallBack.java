package basicinfo.impl;

/**
 * Success and failure callbacks for a request; failure carries only a message string.
 */
public interface ReqCallBack<T> {
    /**
     * 供外接口调用的成功回调
     *
     * @param result 成功回调结果
     */
    void onReqSuccess(T result);

    /**
     * 供外接口调用的失败回调
     *
     * @param result 失败回调结果
     */
    void onReqFailed(String result);
}
