package basicinfo.impl;

import basicinfo.model.ResultModel;

/**
 * Callbacks for one HTTP request, carrying the parsed ResultModel on success and on failure.
 */
public interface HttpResultListener {


    /**
     * 注销
     */
    void logout();
    /**
     * 获取Json字串
     * @param json
     */
    void onFinish(String json);
    /**
     * 取回更新的数据
     */
    void onSuccess(ResultModel result);
    /**
     * 返回错误信息
     */
    void onFailure(Exception e, ResultModel result);

    /**
     * 请求进度
     * @param uploadBytes 已经传输的数据
     * @param totalBytes 总大小
     */
    void onProgress(long uploadBytes, long totalBytes);



}
