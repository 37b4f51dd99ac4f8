// Stand-in for the JsBridge library's BridgeWebView: a WebView whose page calls native handlers through
// window.WebViewJavascriptBridge.callHandler(name, data, callback); answers go back to the callback.
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    // Page side: callHandler passes (name, data, callback id) to the native object; _callback answers.
    static final String BRIDGE_JS = "javascript:(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var callbacks={},seq=0;"
            + "window.WebViewJavascriptBridge={"
            + "callHandler:function(name,data,callback){"
            + "var id='';if(callback){id='cb_'+(++seq);callbacks[id]=callback;}"
            + "data=data==null?null:(typeof data==='string'?data:JSON.stringify(data));"
            + "_nativeBridge.send(name,data,id);},"
            + "_callback:function(id,data){var cb=callbacks[id];delete callbacks[id];if(cb){cb(data);}}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "document.dispatchEvent(e);})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeBridge(), "_nativeBridge");
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    void injectBridge() {
        loadUrl(BRIDGE_JS);
    }

    private class NativeBridge {
        @JavascriptInterface
        public void send(final String handlerName, final String data, final String callbackId) {
            // Called on the bridge thread; handlers run on the UI thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // An empty handler name is looked up here like any other name; the library
                    // sends it to its default handler instead.
                    BridgeHandler handler = handlers.get(handlerName);
                    if (handler != null) {
                        handler.handler(data, new CallBackFunction() {
                            @Override
                            public void onCallBack(final String answer) {
                                if (callbackId == null || callbackId.isEmpty()) {
                                    return;
                                }
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadUrl("javascript:WebViewJavascriptBridge._callback("
                                                + JSONObject.quote(callbackId) + "," + JSONObject.quote(answer) + ");");
                                    }
                                });
                            }
                        });
                    }
                }
            });
        }
    }
}
