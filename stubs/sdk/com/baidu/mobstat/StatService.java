package com.baidu.mobstat;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Stand-in for the Baidu Mobstat SDK's StatService: no statistics server here, so it only keeps
 * what it is told (user id, channel, push id, last resumed and paused page) for reading back.
 */
public class StatService {

    private static String userId;
    private static String appChannel;
    private static boolean started;
    private static String pushId;
    private static String lastResumedPage;
    private static String lastPausedPage;

    public static void onResume(Context context) {
        lastResumedPage = context.getClass().getName();
    }

    public static void onPause(Context context) {
        lastPausedPage = context.getClass().getName();
    }

    public static void setUserId(Context context, String id) {
        userId = id;
    }

    public static void setAppChannel(Context context, String channel, boolean saveChannel) {
        appChannel = channel;
    }

    public static void start(Context context) {
        started = true;
    }

    // Pages are counted through onResume/onPause, so automatic tracing adds nothing here.
    public static void autoTrace(Context context) {
    }

    // The page sets its own clients; web page events are not counted here.
    public static void trackWebView(Context context, WebView webView, WebChromeClient client) {
    }

    public static void bindJSInterface(Context context, WebView webView, WebViewClient client) {
    }

    public static void setPushId(Context context, MtjConfig.PushPlatform platform, String id) {
        pushId = platform + ":" + id;
    }

    public static String getUserId() {
        return userId;
    }

    public static String getAppChannel() {
        return appChannel;
    }

    public static boolean isStarted() {
        return started;
    }

    public static String getPushId() {
        return pushId;
    }

    public static String getLastResumedPage() {
        return lastResumedPage;
    }

    public static String getLastPausedPage() {
        return lastPausedPage;
    }
}
