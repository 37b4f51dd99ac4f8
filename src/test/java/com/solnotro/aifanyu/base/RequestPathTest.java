package com.solnotro.aifanyu.base;

import static com.solnotro.aifanyu.BackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import basicinfo.http.OkHttpHelper;
import basicinfo.impl.ReqCallBack;
import com.solnotro.aifanyu.BackendRule;
import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.activity.login.LoginActivity;
import com.solnotro.aifanyu.activity.set.EditNickActivity;
import com.solnotro.aifanyu.utils.CommonUtils;

/** getValue/postValue through a real activity: the answer reaches the callbacks with the caller's path. */
@RunWith(RobolectricTestRunner.class)
public class RequestPathTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private EditNickActivity saveNick(String nick) {
        EditNickActivity activity = Robolectric.buildActivity(EditNickActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_nick_input)).setText(nick);
        activity.findViewById(R.id.edit_nick_save).performClick();
        return activity;
    }

    /** A server on a free port that answers every request with this status and body and notes its method. */
    private static HttpServer answering(int status, String body, List<String> methods) throws IOException {
        // Port 0 lets the system pick a free port on the loopback address, so parallel runs do not
        // collide.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The handler runs on the server's thread, so callers pass a thread-safe list.
            methods.add(exchange.getRequestMethod());
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // A length of -1 means no body; 0 would announce a chunked body. So "" sends -1, and
            // "not found" sends 9.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return server;
    }

    private static String base(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @Test
    public void resultOneReachesTheSuccessCallback() {
        backend.login("13800000001");
        EditNickActivity activity = saveNick("新的昵称");
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("新的昵称", CommonUtils.getUserModel().getNick());
    }

    @Test
    public void otherResultReachesTheFailureCallbackWithTheServersMessage() {
        backend.login("13800000001");
        // The server rejects this nickname and sends a message; the failure callback shows it as a
        // toast and keeps the screen open.
        EditNickActivity activity = saveNick("一个长达二十一个字的昵称一个长达二十一个字的");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("昵称长度不符合要求", ShadowToast.getTextOfLatestToast());
        assertEquals(false, activity.isFinishing());
    }

    @Test
    public void code3004OpensLogin() {
        // Nobody is logged in, so the server answers 3004 and the screen starts login for a
        // result.
        EditNickActivity activity = saveNick("游客昵称");
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void anEmptyOrNonJsonAnswerReachesTheFailureCallback() throws Exception {
        for (String body : new String[]{"", "<p>no result</p>"}) {
            HttpServer server = answering(200, body, new CopyOnWriteArrayList<>());
            // Points every later request of the shared helper at this throwaway server.
            OkHttpHelper.getInstance().init(base(server));
            // Clears the previous loop pass's toast, which would otherwise satisfy the wait at
            // once.
            ShadowToast.reset();
            EditNickActivity activity = saveNick("新的昵称");
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            // Both an empty body and a non-JSON body fall back to the generic error string, not a
            // server message.
            assertEquals(activity.getString(R.string.error_msg), ShadowToast.getTextOfLatestToast());
            server.stop(0);
        }
    }

    @Test
    public void aPostWithoutParametersIsSentAsAPost() throws Exception {
        List<String> methods = new CopyOnWriteArrayList<>();
        HttpServer server = answering(200, "{\"result\":1}", methods);
        EditNickActivity activity = Robolectric.buildActivity(EditNickActivity.class).setup().get();
        // An empty parameter map must still go out as POST, not fall back to GET.
        activity.postValue(base(server) + "member/api/edit_userinfo", new HashMap<>());
        waitFor(() -> !methods.isEmpty());
        assertEquals("POST", methods.get(0));
        server.stop(0);
    }

    @Test
    public void aDownloadAnsweredWithAnErrorPageFails() throws Exception {
        HttpServer server = answering(404, "not found", new CopyOnWriteArrayList<>());
        // Storage is mounted so the download reaches the network and fails on the status, not on
        // missing storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A one-element array lets the anonymous callback write a result the test thread can poll.
        String[] outcome = new String[1];
        OkHttpHelper.getInstance().executeDownLoadFile(base(server) + "app.apk", null, "app.apk", new ReqCallBack<File>() {
            @Override
            public void onReqSuccess(File file) {
                outcome[0] = "saved " + file;
            }

            @Override
            public void onReqFailed(String message) {
                outcome[0] = message;
            }
        });
        waitFor(() -> outcome[0] != null);
        // A 404 answer fails with "downloadFail" instead of saving the error page as the file.
        assertEquals("downloadFail", outcome[0]);
        server.stop(0);
    }
}
