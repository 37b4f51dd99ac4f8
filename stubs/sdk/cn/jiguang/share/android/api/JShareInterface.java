package cn.jiguang.share.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.jiguang.share.android.model.AccessTokenInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the JShare SDK's JShareInterface: no social platform here, so a share completes at
 * once and an authorisation hands out a fresh token with the openid of this device's one account on
 * that platform (made on first use); which platforms are authorised is kept in memory. Listeners are
 * called on the main thread.
 */
public class JShareInterface {

    private static final String TAG = "JShareInterface";

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Set<String> authorized = new HashSet<>();
    private static final Map<String, String> openids = new HashMap<>();
    private static boolean debugMode;

    public static void init(Context context) {
        log("init");
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void share(final String platformName, final ShareParams params, final PlatActionListener listener) {
        log("share to " + platformName + ": type " + params.getShareType() + ", " + params.getTitle() + ", " + params.getText() + ", " + params.getUrl());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(new Platform(platformName), Platform.ACTION_SHARE, new HashMap<String, Object>());
                }
            }
        });
    }

    public static boolean isAuthorize(String platformName) {
        synchronized (authorized) {
            return authorized.contains(platformName);
        }
    }

    /**
     * Completes at once and never calls onError or onCancel, unlike the real SDK, where the user
     * first confirms in the platform's app or page.
     */
    public static void authorize(final String platformName, final AuthListener listener) {
        final String openid;
        synchronized (authorized) {
            authorized.add(platformName);
            if (!openids.containsKey(platformName)) {
                openids.put(platformName, UUID.randomUUID().toString().replace("-", ""));
            }
            openid = openids.get(platformName);
        }
        final String token = UUID.randomUUID().toString();
        final String refreshToken = UUID.randomUUID().toString();
        // The lifetime is always 7200 seconds here, whatever the platform; a real platform sets
        // its own.
        final long expiresIn = 7200;
        final String originData = "{\"access_token\":\"" + token + "\",\"expires_in\":" + expiresIn
                + ",\"refresh_token\":\"" + refreshToken + "\",\"openid\":\"" + openid + "\"}";
        log("authorize " + platformName + ": openid " + openid);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(new Platform(platformName), Platform.ACTION_AUTHORIZING,
                            new AccessTokenInfo(token, expiresIn, refreshToken, openid, originData));
                }
            }
        });
    }

    public static void removeAuthorize(final String platformName, final AuthListener listener) {
        synchronized (authorized) {
            authorized.remove(platformName);
        }
        log("removeAuthorize " + platformName);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(new Platform(platformName), Platform.ACTION_REMOVE_AUTHORIZING, null);
                }
            }
        });
    }

    private static void log(String msg) {
        if (debugMode) {
            Log.d(TAG, msg);
        }
    }
}
