/*
 * A bridge handler for page events that only logs the data it receives. Null data raises an
 * exception that is caught and printed, and the callback is never called.
 */
package com.solnotro.aifanyu.activity;

import android.util.Log;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

public final class WebEventHandler implements BridgeHandler {
    @Override
    public final void handler(String data, CallBackFunction function) {
        try {
            // null data is reported as an error
            if (data == null) {
                throw new NullPointerException();
            }
            Log.e("test", "----event---指定Handler接收来自web的数据：" + data);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A single shared instance, which WebActivity uses for "__EVENT__".
     */
    public static final WebEventHandler INSTANCE = new WebEventHandler();
}
