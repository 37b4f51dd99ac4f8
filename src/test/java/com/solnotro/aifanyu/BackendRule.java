package com.solnotro.aifanyu;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import basicinfo.utils.Constants;
import basicinfo.utils.SharedPreferencesUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solnotro.aifanyu.utils.APIS;

/** Starts the backend replacement for one test and points the app at it through APIS.BASEURL. */
public class BackendRule extends ExternalResource {
    public BackendServer server;

    @Override
    protected void before() throws Exception {
        // FileProvider keeps the roots it resolved in a static map, which would still name an
        // earlier test's folders.
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // The one-second click guard is static: a click in the last test would swallow this one's.
        com.solnotro.aifanyu.impl.SingleClickListener.lastClickTime = 0;
        server = BackendServer.start();
        // Set before initApi, so the API client is built with the local server's address.
        APIS.BASEURL = server.baseUrl();
        // The upload host property gets the same address.
        System.setProperty("qiniu.up.host", server.baseUrl());
        ((AIFunApplication) RuntimeEnvironment.getApplication()).initApi();
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Runs the main looper until the condition holds; answers arrive from OkHttp's threads. */
    public static void waitFor(BooleanSupplier condition) {
        // The limit is in real time. Each round runs the main looper, then sleeps 20 ms so
        // OkHttp's threads can post their answers.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test rather than being swallowed.
                throw new AssertionError(e);
            }
        }
        fail("condition not met in 10 s");
    }

    /** Signs in with the server's SMS code and stores user and token the way LoginCodeActivity does. */
    public JsonObject login(String mobile) {
        // The code must be requested first, so that lastCode has a value to log in with.
        call("service/api/send_code?mobile=" + mobile);
        JsonObject user = call("sso/api/login?user=" + mobile + "&code=" + server.lastCode(mobile))
                .getAsJsonObject("data");
        // Stored under TOKEN, which call() sends as the ak header.
        SharedPreferencesUtils.getUtils().saveStringValue(Constants.TOKEN, user.get("accesstoken").getAsString());
        SharedPreferencesUtils.getUtils().saveStringValue(Constants.USER, user.toString());
        return user;
    }

    /** One GET to the server, as the signed-in user when a token is stored. */
    public JsonObject call(String pathAndQuery) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + pathAndQuery).openConnection();
            c.setRequestProperty("ak", SharedPreferencesUtils.getUtils().getString(Constants.TOKEN));
            try (InputStream in = c.getInputStream()) {
                // An error status (400 and up) makes getInputStream throw, which turns into an
                // AssertionError below.
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
