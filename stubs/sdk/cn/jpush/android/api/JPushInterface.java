package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the JPush SDK's JPushInterface: no push server here, so it only records what the
 * app tells it (channel, alias) and holds the broadcast action and extra names the receiver reads.
 */
public class JPushInterface {

    private static final String TAG = "JPushInterface";

    // Intent actions, the same ones the manifest's receiver filters on.
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

    // Intent extras carried by those broadcasts.
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static boolean debugMode;
    private static String channel;
    private static String alias;

    public static void init(Context context) {
        log("init");
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void stopCrashHandler(Context context) {
        log("stopCrashHandler");
    }

    public static void setChannel(Context context, String channelName) {
        channel = channelName;
        log("channel " + channelName);
    }

    /**
     * Keeps the alias locally and never reports a result, unlike JPush, which sends it to its
     * server and reports success or failure to a JPushMessageReceiver.
     */
    public static void setAlias(Context context, int sequence, String aliasName) {
        alias = aliasName;
        log("alias " + aliasName + " (sequence " + sequence + ")");
    }

    public static void reportNotificationOpened(Context context, String msgId) {
        log("notification opened " + msgId);
    }

    public static String getChannel() {
        return channel;
    }

    public static String getAlias() {
        return alias;
    }

    private static void log(String msg) {
        if (debugMode) {
            Log.d(TAG, msg);
        }
    }
}
