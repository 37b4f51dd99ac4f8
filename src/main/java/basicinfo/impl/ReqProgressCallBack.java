/*
 * Extends ReqCallBack with a transfer-progress callback giving bytes sent so far and total bytes.
 */
package basicinfo.impl;

public interface ReqProgressCallBack<T> extends ReqCallBack<T> {
    void onProgress(long uploadBytes, long totalBytes);
}
