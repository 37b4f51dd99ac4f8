/*
 * Adapter for HttpResultListener in which logout, onFinish and onProgress do nothing, so a
 * subclass only has to implement onSuccess and onFailure.
 */
package basicinfo.impl;

import basicinfo.model.ResultModel;

public abstract class SimpleHttpListener implements HttpResultListener {

    @Override
    public void logout() {
    }

    @Override
    public void onFinish(String json) {
    }

    @Override
    public abstract void onSuccess(ResultModel result);

    @Override
    public abstract void onFailure(Exception e, ResultModel result);

    @Override
    public void onProgress(long uploadBytes, long totalBytes) {
    }
}
