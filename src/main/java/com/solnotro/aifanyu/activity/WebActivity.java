/*
 * Shows a web page in a RunWebView. The first initData reads the address, title and user type from
 * the intent and loads the page; later calls on resume only re-attach the web and chrome clients
 * and stats tracking. JS bridge handlers registered in setEvent start app screens from page data,
 * store share info that turns on the title's share icon, and log events. The back key and the
 * title's left button step back through web history. The QQ button opens a QQ chat, or is
 * collapsed when no number applies. Pausing reloads the page, and finishing blanks it and sets
 * RESULT_OK.
 */
package com.solnotro.aifanyu.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;

import basicinfo.utils.BaseUtils;
import basicinfo.utils.SharedPreferencesUtils;
import basicinfo.view.CommonTitle;

import com.baidu.mobstat.StatService;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.base.BaseActivity;
import com.solnotro.aifanyu.dialog.ShareDialog;
import com.solnotro.aifanyu.model.ShareInfoModel;
import com.solnotro.aifanyu.model.WebSetModel;
import com.solnotro.aifanyu.utils.CommonUtils;
import com.solnotro.aifanyu.utils.Constant;
import com.solnotro.aifanyu.utils.IntentUtils;
import com.solnotro.aifanyu.view.web.MyWebViewClient;
import com.solnotro.aifanyu.view.web.RunWebView;

public final class WebActivity extends BaseActivity {
    public final BridgeHandler getBridgeHandler() {
        return this.bridgeHandler;
    }

    public final void setBridgeHandler(BridgeHandler handler) {
        this.bridgeHandler = handler;
    }

    /**
     * 0 always collapses the QQ button, and any other value shows it only when a service number is
     * stored.
     */
    public int userType;
    public String webTitle;
    public String sQQ = "";
    /**
     * Stays true until the first initData, which sets it to false, and the first run alone loads
     * the page.
     */
    public boolean refreshFlag = true;
    public String url;
    public ShareInfoModel shareInfo;
    public WebActivity.MyWebChromeClient chromeClient;
    public MyWebViewClient webViewClient;
    public BridgeHandler payHandler;
    public BridgeHandler bridgeHandler;
    public BridgeHandler eventHandler;
    public ShareDialog shareDialog;
    /**
     * Created with the instance, so the listener holds this activity before setEvent attaches it
     * to the title.
     */
    public CommonTitle.TitleBarClickListener titleClickListener = new WebTitleClickListener(this);

    @Override
    public void initData() {
        // Only the first run, from onCreate, loads the given address; a resume keeps the page shown.
        boolean firstLoad = this.refreshFlag;
        // The intent extras are read once, and later runs reuse the stored url, title and user
        // type.
        if(this.refreshFlag) {
            this.refreshFlag = false;
            this.url = this.getIntent().getStringExtra(Constant.INSTANCE.getSTRING());
            this.webTitle = this.getIntent().getStringExtra(Constant.INSTANCE.getTITLE());
            this.userType = this.getIntent().getIntExtra(Constant.INSTANCE.getMEDIA(), 0);
        }

        // Each run builds new web and chrome clients and attaches them to the view, so every
        // resume replaces the earlier ones.
        MyWebViewClient client = new MyWebViewClient((RunWebView)this.findViewById(R.id.run_web_layout));
        this.webViewClient = client;
        RunWebView webView = (RunWebView)this.findViewById(R.id.run_web_layout);
        webView.setWebViewClient(client);
        this.chromeClient = new MyWebChromeClient();
        webView = (RunWebView)this.findViewById(R.id.run_web_layout);
        webView.setWebChromeClient(this.chromeClient);
        // Stats tracking is given the same chrome and web client objects that were just set on the
        // view.
        StatService.trackWebView(this.getContext(), (RunWebView)this.findViewById(R.id.run_web_layout), this.chromeClient);
        StatService.bindJSInterface(this.getContext(), (RunWebView)this.findViewById(R.id.run_web_layout), this.webViewClient);
        if(firstLoad) {
            ((RunWebView)this.findViewById(R.id.run_web_layout)).loadUrl(this.url);
        }
        Button qqButton;
        // Collapses the button by setting its height to 0 and requesting layout, so the button
        // stays in the hierarchy with zero height.
        if(this.userType == 0) {
            qqButton = (Button)this.findViewById(R.id.web_to_qq);
            qqButton.getLayoutParams().height = 0;
            ((Button)this.findViewById(R.id.web_to_qq)).requestLayout();
        } else {
            this.sQQ = SharedPreferencesUtils.getUtils().getString("service_qq");
            if(TextUtils.isEmpty(this.sQQ)) {
                qqButton = (Button)this.findViewById(R.id.web_to_qq);
                qqButton.getLayoutParams().height = 0;
                ((Button)this.findViewById(R.id.web_to_qq)).requestLayout();
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back, a view with history goes back one page and the key is consumed. Otherwise the
        // default handling runs, and a missing view throws.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            WebView webView = (WebView)this.findViewById(R.id.run_web_layout);
            if(webView == null) {
                throw new NullPointerException();
            }

            if(webView.canGoBack()) {
                WebView backView = (WebView)this.findViewById(R.id.run_web_layout);
                if(backView != null) {
                    backView.goBack();
                }

                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // Replaces the page with a blank one before the activity closes.
        WebView webView = (WebView)this.findViewById(R.id.run_web_layout);
        if(webView != null) {
            webView.loadUrl("about:blank");
        }

        // The caller always gets RESULT_OK, whatever made the activity close.
        this.setResult(RESULT_OK);
        super.finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        ((WebView)this.findViewById(R.id.run_web_layout)).reload();
    }

    @Override
    public void onDestroy() {
        // destroy is wrapped so a failure there is printed and super.onDestroy still runs.
        try {
            ((WebView)this.findViewById(R.id.run_web_layout)).destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // initData runs on every resume, and refreshFlag keeps it from loading the address again.
        this.initData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void setEvent() {
        // The names "app_call" and "__APP_CALL__" share payHandler, and "webview_set" and
        // "__WEBVIEW_SET__" share bridgeHandler. All three handlers are created in the
        // constructor, before this runs.
        CommonTitle title = (CommonTitle)this.findViewById(R.id.web_top);
        if(title != null) {
            title.setTitleBarClickListener(this.titleClickListener);
        }

        ((RunWebView)this.findViewById(R.id.run_web_layout)).registerHandler("app_call", this.payHandler);
        ((RunWebView)this.findViewById(R.id.run_web_layout)).registerHandler("__APP_CALL__", this.payHandler);
        ((RunWebView)this.findViewById(R.id.run_web_layout)).registerHandler("webview_set", this.bridgeHandler);
        ((RunWebView)this.findViewById(R.id.run_web_layout)).registerHandler("__WEBVIEW_SET__", this.bridgeHandler);
        ((RunWebView)this.findViewById(R.id.run_web_layout)).registerHandler("__EVENT__", this.eventHandler);
        ((Button)this.findViewById(R.id.web_to_qq)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if(CommonUtils.isQQInstall(WebActivity.this.getContext())) {
                    String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + WebActivity.this.sQQ + "&version=1";
                    WebActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(qqUrl)));
                } else {
                    BaseUtils.showToast(WebActivity.this.getContext(), R.string.no_qq);
                }

            }
        });
    }

    public final BridgeHandler getPayHandler() {
        return this.payHandler;
    }

    public final void setPayHandler(BridgeHandler handler) {
        this.payHandler = handler;
    }

    public final BridgeHandler getEventHandler() {
        return this.eventHandler;
    }

    public final void setEventHandler(BridgeHandler handler) {
        this.eventHandler = handler;
    }

    public WebActivity() {
        // Turns the page's data into an intent through IntentUtils and starts it only when the
        // intent names a component. Any exception, including the one thrown for null data, is
        // printed and swallowed, and the callback is never called.
        this.payHandler = new BridgeHandler() {
            @Override
            public final void handler(String data, CallBackFunction function) {
                try {
                    // null data is reported as an error
                    if(data == null) {
                        throw new NullPointerException();
                    }
                    Log.e("test", "----app---指定Handler接收来自web的数据：" + data);
                    Intent intent = IntentUtils.getIntent(WebActivity.this.getContext(), data);
                    if(intent != null && intent.getComponent() != null) {
                        WebActivity.this.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        // Parses the data as a WebSetModel. When it carries share info, the handler stores that
        // info, sets its type to "url" and its module from the model, and shows the title's right
        // icon, which opens sharing. Parse errors are dropped without logging, and the callback is
        // never called.
        this.bridgeHandler = new BridgeHandler() {
            @Override
            public final void handler(String data, CallBackFunction function) {
                try {
                    if(data == null) {
                        return;
                    }
                    Log.e("test", "-----set--指定Handler接收来自web的数据：" + data);
                    // An empty string is skipped, so only non-empty text reaches the JSON parser.
                    if(!TextUtils.isEmpty(data)) {
                        WebSetModel settings = WebActivity.this.getGson().fromJson(data, WebSetModel.class);
                        if((settings != null?settings.getShareinfo():null) != null) {
                            WebActivity.this.shareInfo = settings.getShareinfo();
                            ShareInfoModel typedInfo = WebActivity.this.shareInfo;
                            if(typedInfo != null) {
                                typedInfo.setType("url");
                            }

                            ShareInfoModel moduleInfo = WebActivity.this.shareInfo;
                            if(moduleInfo != null) {
                                moduleInfo.setModule(settings.getModule());
                            }
                            ((CommonTitle)WebActivity.this.findViewById(R.id.web_top)).setRightImage(R.mipmap.more_special_icon);
                        }
                    }
                } catch (Exception e) {
                    ;
                }

            }
        };
        // Uses the shared handler instance, which only logs.
        this.eventHandler = WebEventHandler.INSTANCE;
    }

    /**
     * Sets the title text. A title from the intent always wins. Without one, a page title
     * containing "webapp.example" gives blank text, and one longer than 10 characters is cut to 10
     * plus "...". For example, "Hello World Page" becomes "Hello Worl...". Shorter titles are
     * shown as they are.
     */
    public final class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if(WebActivity.this.webTitle == null) {
                if(title.contains("webapp.example")) {
                    CommonTitle titleView = (CommonTitle)WebActivity.this.findViewById(R.id.web_top);
                    if(titleView != null) {
                        titleView.setTitleText("");
                    }
                } else if(title.length() > 10) {
                    CommonTitle titleView = (CommonTitle)WebActivity.this.findViewById(R.id.web_top);
                    if(titleView != null) {
                        String shortTitle = title.substring(0, 10);
                        titleView.setTitleText(shortTitle + "...");
                    }
                } else {
                    CommonTitle titleView = (CommonTitle)WebActivity.this.findViewById(R.id.web_top);
                    if(titleView != null) {
                        titleView.setTitleText(title);
                    }
                }
            } else {
                CommonTitle titleView = (CommonTitle)WebActivity.this.findViewById(R.id.web_top);
                if(titleView != null) {
                    titleView.setTitleText(WebActivity.this.webTitle);
                }
            }

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Only 100 hides the progress indicator, and every lower value shows it, so
            // showProgress is called on each update until the page finishes.
            if(newProgress == 100) {
                WebActivity.this.dismissProgress();
            } else {
                WebActivity.this.showProgress();
            }

        }
    }
}
