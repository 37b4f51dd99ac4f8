package com.solnotro.aifanyu.mine;

import static com.solnotro.aifanyu.BackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import basicinfo.utils.Constants;
import basicinfo.utils.SharedPreferencesUtils;
import com.google.gson.JsonObject;
import com.solnotro.aifanyu.BackendRule;
import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.activity.MainActivity;
import com.solnotro.aifanyu.activity.login.LoginActivity;
import com.solnotro.aifanyu.activity.set.AlarmClockActivity;
import com.solnotro.aifanyu.activity.set.BootAudioActivity;
import com.solnotro.aifanyu.activity.set.MySoundActivity;
import com.solnotro.aifanyu.activity.set.SetActivity;
import com.solnotro.aifanyu.activity.user.MineMessageActivity;
import com.solnotro.aifanyu.fragment.home.MineFragment;
import com.solnotro.aifanyu.model.MenuBean;

/** Job 20: the Mine tab of MainActivity against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** Starts MainActivity, taps the fourth tab and waits for GET_MINE's menu to land. */
    public static MineFragment openMine() {
        return mineTab(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    public static MineFragment mineTab(MainActivity main) {
        ((TabLayout) main.findViewById(R.id.main_tab)).getTabAt(3).select();
        MineFragment mine = fragment(main, MineFragment.class);
        // The menu comes from the server; a non-empty adapter means it has landed.
        waitFor(() -> mine.menuAdapter.getCount() > 0);
        return mine;
    }

    /** The activity's fragment of this class (pages of a ViewPager are all created at once). */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Returns the first match and fails the test if the activity holds none.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Builds the activity that the given one started last, as Android would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Checked before building so a wrong screen fails here; with nothing started the intent is
        // null and this throws.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps a list row the way ListView reports a touch: position counts the header rows. */
    public static void tapRow(ListView list, int position) {
        // A fresh row view (no convertView) is enough for performItemClick.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
    }

    /** Taps the Mine menu row with this schema; menu rows start at list position 2. */
    public static void tapMenu(MineFragment mine, String schema) {
        for (int i = 0; i < mine.menuAdapter.getCount(); i++) {
            if (schema.equals(((MenuBean) mine.menuAdapter.getItem(i)).getSchema())) {
                // Adapter index i sits at list position i + 2 because of the two header rows.
                tapRow(mine.listView, i + 2);
                return;
            }
        }
        throw new AssertionError("no menu row " + schema);
    }

    /**
     * Null when nothing was started.
     */
    private static String started(ShadowActivity shadow) {
        Intent next = shadow.getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void showsTheCachedUserTheServersBoxesAndMenu() {
        backend.login("13800000001");
        MineFragment mine = openMine();
        View root = mine.getView();
        assertEquals("小明", ((TextView) root.findViewById(R.id.mine_nick)).getText().toString());
        assertEquals("ID：2001", ((TextView) root.findViewById(R.id.mine_id)).getText().toString());
        // The balance shows two decimals above the "余额" label.
        assertEquals("100.00\n余额", mine.blanceView.getText().toString());
        assertEquals("0\n订单", mine.orderView.getText().toString());
        assertEquals(7, mine.menuAdapter.getCount());

        ShadowActivity shadow = shadowOf(mine.getActivity());
        tapMenu(mine, "afyapp://my_message");
        assertEquals(MineMessageActivity.class.getName(), started(shadow));
        root.findViewById(R.id.mine_title).findViewById(R.id.comment_title_right).performClick();
        ShadowActivity.IntentForResult set = shadow.getNextStartedActivityForResult();
        assertEquals(SetActivity.class.getName(), set.intent.getComponent().getClassName());
        // Requests from a support-library fragment carry the fragment's index in the upper 16
        // bits, so only the low 16 hold the fragment's own code.
        assertEquals(1001, set.requestCode & 0xffff);
    }

    @Test
    public void bindPhoneBannerShowsOncePerUser() {
        JsonObject user = backend.login("13800000001");
        // A mobile of 0 means no bound phone; the user is written back to preferences so the tab
        // reads it from there.
        user.getAsJsonObject("open_user").addProperty("mobile", 0);
        SharedPreferencesUtils.getUtils().saveStringValue(Constants.USER, user.toString());
        // The first opening shows the banner; a second opening for the same user must hide it.
        assertEquals(View.VISIBLE, openMine().getView().findViewById(R.id.ll_set_phone).getVisibility());
        assertEquals(View.GONE, openMine().getView().findViewById(R.id.ll_set_phone).getVisibility());
    }

    @Test
    public void guestGetsTheMenuWithoutLoginAndOnlyAlarmAndRingtoneRowsAskForIt() {
        MineFragment mine = openMine();
        ShadowActivity shadow = shadowOf(mine.getActivity());
        // A guest opening the tab starts no log-in screen.
        assertNull(shadow.getNextStartedActivityForResult());
        assertEquals("0.00\n余额", mine.blanceView.getText().toString());
        for (String schema : new String[]{"afyapp://alarm_clock_list", "afyapp://ring_tone"}) {
            tapMenu(mine, schema);
            // Alarm and ringtone rows ask for log-in with request code 1001 instead of opening
            // their screens.
            ShadowActivity.IntentForResult login = shadow.getNextStartedActivityForResult();
            assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
            assertEquals(1001, login.requestCode & 0xffff);
        }
        tapMenu(mine, "afyapp://boot_audio");
        assertEquals(BootAudioActivity.class.getName(), started(shadow));
    }

    @Test
    public void signedInAlarmRowOpensAlarmsAndRingtoneOkSwitchesToTabOne() {
        backend.login("13800000001");
        MineFragment mine = openMine();
        ShadowActivity shadow = shadowOf(mine.getActivity());
        tapMenu(mine, "afyapp://alarm_clock_list");
        assertEquals(AlarmClockActivity.class.getName(), started(shadow));
        tapMenu(mine, "afyapp://ring_tone");
        ShadowActivity.IntentForResult ring = shadow.getNextStartedActivityForResult();
        assertEquals(MySoundActivity.class.getName(), ring.intent.getComponent().getClassName());
        // RESULT_OK from the ringtone screen must switch the main tabs to index 1.
        shadow.receiveResult(ring.intent, Activity.RESULT_OK, null);
        assertEquals(1, ((TabLayout) mine.getActivity().findViewById(R.id.main_tab)).getSelectedTabPosition());
    }

    @Test
    public void tapsOnTheHeaderRowsOpenNothing() {
        backend.login("13800000001");
        MineFragment mine = openMine();
        ShadowActivity shadow = shadowOf(mine.getActivity());
        // Position 1 is a header row, which must open nothing.
        tapRow(mine.listView, 1);
        assertNull(shadow.getNextStartedActivity());
        assertNull(shadow.getNextStartedActivityForResult());
    }

    @Test
    public void progressAskedForAgainWhileShowingStaysOneDialog() {
        MineFragment mine = openMine();
        mine.showProgress();
        // Idling commits the first dialog transaction before the second request arrives.
        shadowOf(Looper.getMainLooper()).idle();
        mine.showProgress();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog already added must still be there after the repeat request.
        assertTrue(mine.getProgressDialog().isAdded());
    }
}
