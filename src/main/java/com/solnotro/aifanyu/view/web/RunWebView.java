package com.solnotro.aifanyu.view.web;

import android.content.Context;
import android.util.AttributeSet;

import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * The JS-bridge web view of WebActivity (layout id run_web_layout). JavaScript is on in the bridge;
 * pages may also keep data in DOM storage.
 */
public class RunWebView extends BridgeWebView {

    public RunWebView(Context context) {
        super(context);
        // Set in both constructors, because creation in code and inflation from a layout each take
        // only one of them.
        getSettings().setDomStorageEnabled(true);
    }

    public RunWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setDomStorageEnabled(true);
    }
}
