package basicinfo.impl;

/**
 * Callbacks for one download; the error is passed as an int code, not as an exception.
 */
public interface DownloadListener {
    /**
     * 下载成功
     */
    void onSuccess();

    /**
     * 下载进度
     *
     * @param progress 进度
     */
    void onProgress(float progress);

    /**
     * 下载异常
     *
     * @param e 异常信息
     */
    void onError(int e);

    /**
     * 暂停
     */
    void onPause();

    /**
     * Cancled
     */
    void onCancel();
}
