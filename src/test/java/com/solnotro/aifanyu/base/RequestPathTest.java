package com.solnotro.aifanyu.base;

import static com.solnotro.aifanyu.BackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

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
        EditNickActivity activity = saveNick("一个长达二十一个字的昵称一个长达二十一个字的");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("昵称长度不符合要求", ShadowToast.getTextOfLatestToast());
        assertEquals(false, activity.isFinishing());
    }

    @Test
    public void code3004OpensLogin() {
        EditNickActivity activity = saveNick("游客昵称");
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
