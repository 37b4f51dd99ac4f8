package com.solnotro.aifanyu.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import com.solnotro.aifanyu.BackendRule;
import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.activity.WebActivity;
import com.solnotro.aifanyu.activity.set.BootAudioActivity;
import com.solnotro.aifanyu.dialog.ShareDialog;
import com.solnotro.aifanyu.sound.Players;
import com.solnotro.aifanyu.utils.Constant;
import com.solnotro.aifanyu.utils.IntentUtils;

/** Job 37: web pages in WebActivity on RunWebView, the page's JS bridge calls, back through page history. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** What the page's WebViewJavascriptBridge.callHandler(name, data) hands to the app. */
    static void pageCalls(WebView view, String handler, String data) throws Exception {
        // "_nativeBridge" is the name under which the page's bridge object is added to the
        // WebView.
        Object bridge = shadowOf(view).getJavascriptInterface("_nativeBridge");
        Method send = bridge.getClass().getMethod("send", String.class, String.class, String.class);
        // The bridge's class may not be public, so the method is made accessible before it is
        // invoked. The empty string is passed as the callback id.
        send.setAccessible(true);
        send.invoke(bridge, handler, data, "");
        // The bridge's work is posted to the main thread, so the looper is run before the caller
        // checks anything.
        ShadowLooper.idleMainLooper();
    }

    /** WeChat's side of the OpenSDK: the launches it is asked for. */
    public static class WeChat extends ContentProvider {
        static Uri asked;
        static String[] args;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Only the query is kept: the Uri's last segment names the action asked for, and the
            // selection args carry its parameters.
            asked = uri;
            args = selectionArgs;
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void pageRoutesAppCallsEnablesSharingAndBackWalksItsHistoryFirst() throws Exception {
        String page = backend.server.baseUrl() + "page/help";
        WebActivity web = Players.open(page);
        WebView view = web.findViewById(R.id.run_web_layout);
        ShadowWebView shadow = shadowOf(view);
        assertEquals(page, shadow.getLastLoadedUrl());

        pageCalls(view, "webview_set", "{\"id\":\"9\",\"module\":\"help\",\"shareinfo\":{\"title\":\"帮助中心\",\"url\":\""
                + page + "\",\"type\":\"image\"}}");
        View share = web.findViewById(R.id.web_top).findViewById(R.id.comment_title_right);
        assertEquals(View.VISIBLE, share.getVisibility());
        assertEquals(R.mipmap.more_special_icon, shadowOf(((ImageView) share).getDrawable()).getCreatedFromResId());
        share.performClick();
        ShadowLooper.idleMainLooper();
        ShareDialog dialog = (ShareDialog) web.getSupportFragmentManager().findFragmentByTag("web_share");
        assertEquals(Arrays.asList("url", "help", "帮助中心"),
                Arrays.asList(dialog.getShareInfo().getType(), dialog.getShareInfo().getModule(), dialog.getShareInfo().getTitle()));

        pageCalls(view, "app_call", "afyapp://boot_audio");
        assertEquals(BootAudioActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());

        // Two history entries let the first back tap call goBack (count 1) without finishing; the
        // second tap finds no history left and finishes with RESULT_OK.
        shadow.pushEntryToHistory(page);
        shadow.pushEntryToHistory(backend.server.baseUrl() + "page/tos");
        View back = web.findViewById(R.id.web_top).findViewById(R.id.comment_title_left);
        back.performClick();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(web.isFinishing());
        back.performClick();
        assertTrue(web.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
    }

    @Test
    public void comingBackToTheScreenKeepsThePageTheUserWentTo() {
        String tos = backend.server.baseUrl() + "page/tos";
        ActivityController<WebActivity> web = Robolectric.buildActivity(WebActivity.class,
                IntentUtils.getIntent(RuntimeEnvironment.getApplication(), backend.server.baseUrl() + "page/help")).setup();
        WebView view = web.get().findViewById(R.id.run_web_layout);
        view.loadUrl(tos);
        // A full stop and restart must not reload the intent's address over the page the user
        // moved to.
        web.pause().stop().restart().start().resume();
        assertEquals(tos, shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void miniappLinkFromThePageAsksWeChatToOpenTheMiniProgram() throws Exception {
        // The OpenSDK accepts WeChat only when the installed package carries the signature it
        // expects, so the fake package copies that value from the SDK itself.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        // The SDK reaches WeChat through a content provider under this authority; WeChat records
        // what it was asked.
        Robolectric.setupContentProvider(WeChat.class, "com.tencent.mm.sdk.comm.provider");

        WebActivity web = Players.open(backend.server.baseUrl() + "page/help");
        pageCalls(web.findViewById(R.id.run_web_layout), "app_call", "afyapp://miniapp/gh_3a9f2c|pages/card/detail");
        assertEquals("launchWXMiniprogram", WeChat.asked.getLastPathSegment());
        // "gh_3a9f2c|pages/card/detail" splits at "|" into the mini program's name and its path,
        // which follow the app id in the args.
        assertEquals(List.of(Constant.WXAPPID, "gh_3a9f2c", "pages/card/detail", "0"), Arrays.asList(WeChat.args).subList(0, 4));
    }

    @Test
    public void aWebviewLinkWhoseAddressEncodesWithASlashOpensThatAddress() {
        // This address's Base64 has one "/", which links write as "_".
        String page = "https://m.voicecard.example/help?id=1";
        // Apart from "/", the Base64 alphabet is kept as it is; only that character is written as
        // "_".
        String encoded = Base64.getEncoder().encodeToString(page.getBytes(StandardCharsets.UTF_8)).replace('/', '_');
        WebActivity web = Players.open("afyapp://webview/" + encoded);
        assertEquals(page, shadowOf((WebView) web.findViewById(R.id.run_web_layout)).getLastLoadedUrl());
    }
}
