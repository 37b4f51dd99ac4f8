package com.solnotro.aifanyu.view.web;

import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

/**
 * Web view client of WebActivity; the bridge client sets up the page side of the JS bridge.
 */
public class MyWebViewClient extends BridgeWebViewClient {

    public MyWebViewClient(RunWebView webView) {
        // Takes a RunWebView, so the bridge client always gets the BridgeWebView it serves.
        super(webView);
    }
}
