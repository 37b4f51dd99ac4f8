package com.solnotro.aifanyu.card;

import static com.solnotro.aifanyu.BackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Base64;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solnotro.aifanyu.BackendRule;
import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.activity.listen.CardShareActivity;
import com.solnotro.aifanyu.activity.set.MySoundActivity;
import com.solnotro.aifanyu.utils.IntentUtils;
import com.solnotro.aifanyu.view.AudioView;

/** Job 10: the card screen with its audio, save image, set ringtone and the listened mark. */
@RunWith(RobolectricTestRunner.class)
public class CardShareTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** Sets an AI call card of product 101 up for tomorrow morning with the name 小明, as the wizard sends it. */
    public static void setUp(BackendRule backend, String id) {
        // The name variables travel as Base64 of UTF-8 JSON.
        String vars = Base64.getEncoder().encodeToString("{\"name\":\"小明\"}".getBytes(StandardCharsets.UTF_8));
        // LocalDate prints ISO yyyy-MM-dd, so call_date is tomorrow in that form.
        backend.call("member/api/ai_card_setting?id=" + id + "&pkg_id=1&to_friend=0&mobile=13800000001&vars=" + vars
                + "&call_date=" + LocalDate.now().plusDays(1) + "&hour_period=1");
    }

    /** Opens the card screen the way an unsent card's row does (isSend false), or a sent one's. */
    public static CardShareActivity open(String id, boolean unsent) {
        // Robolectric decodes no audio: every source prepares as 3 s of sound
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // The link carries the card id in Base64, e.g. id "7" becomes "Nw==".
        String link = "afyapp://card_share/" + Base64.getEncoder().encodeToString(id.getBytes(StandardCharsets.UTF_8));
        Intent intent = IntentUtils.getIntent(RuntimeEnvironment.getApplication(), link);
        if (unsent) {
            // Only unsent rows add the extra; sent rows leave it out.
            intent.putExtra("isSend", false);
        }
        return Robolectric.buildActivity(CardShareActivity.class, intent).setup().get();
    }

    private JsonObject row(String id) {
        // Looks in the unsent list first, then the sent list, since sending moves a card between
        // them.
        for (String issend : new String[]{"0", "1"}) {
            for (JsonElement e : backend.call("member/api/ai_card_list?issend=" + issend).getAsJsonArray("data")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return e.getAsJsonObject();
                }
            }
        }
        // The card appears in neither list.
        throw new AssertionError("card " + id + " not listed");
    }

    private static String text(CardShareActivity card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void cardScreenShowsPlaysAndSavesTheCardAndMarksItListened() {
        backend.login("13800000001");
        String id = MyCardsTest.buy(backend, "101");
        setUp(backend, id);
        CardShareActivity card = open(id, true);
        waitFor(() -> card.getCardInfo() != null);
        assertEquals("星辰生日来电", text(card, R.id.card_share_title));
        assertEquals("小明，生日快乐！我是林星辰。", text(card, R.id.card_share_desc));
        // An AI call card does not offer the set-ringtone text.
        assertEquals(View.GONE, card.findViewById(R.id.card_sound_text).getVisibility());
        // Opening an unsent card reports it listened; the report is asynchronous, so the test
        // waits for reporttime to fill.
        waitFor(() -> !row(id).get("reporttime").getAsString().isEmpty());

        AudioView audio = card.findViewById(R.id.card_share_play);
        assertEquals(View.VISIBLE, audio.getVisibility());
        // The audio must finish preparing (the 3 s stub) before the play button does anything.
        waitFor(() -> !audio.isLoading());
        audio.findViewById(R.id.music_button).performClick();
        assertTrue(audio.getMController().isPlaying());

        card.findViewById(R.id.card_share_save).performClick();
        assertEquals("图片已保存", ShadowToast.getTextOfLatestToast());
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles();
        // Exactly one file is expected, so DCIM must start empty in each test.
        assertEquals(1, saved.length);
        // File names are "share" plus digits, e.g. share1700000000000.png, and the file must not
        // be empty.
        assertTrue(saved[0].getName().matches("share\\d+\\.png") && saved[0].length() > 0);
        assertEquals(View.VISIBLE, card.findViewById(R.id.card_share_save).getVisibility());
    }

    @Test
    public void ringtoneCardOffersSetRingtoneAndASentCardIsNotMarkedListened() {
        backend.login("13800000001");
        String id = MyCardsTest.buy(backend, "202");
        CardShareActivity card = open(id, false);
        waitFor(() -> card.getCardInfo() != null);
        // A ringtone card (product 202) hides save-image.
        assertEquals(View.GONE, card.findViewById(R.id.card_share_save).getVisibility());
        card.findViewById(R.id.card_sound_text).performClick();
        assertEquals(MySoundActivity.class.getName(), shadowOf(card).getNextStartedActivity().getComponent().getClassName());
        // Lets any posted report run, so its absence below is meaningful.
        shadowOf(Looper.getMainLooper()).idle();
        // Without isSend false the card counts as sent, and no listened report is made.
        assertEquals("", row(id).get("reporttime").getAsString());
    }

    @Test
    public void aiCallCardNotSetUpShowsTheServersMessage() {
        backend.login("13800000001");
        String id = MyCardsTest.buy(backend, "101");
        CardShareActivity card = open(id, true);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("卡片还未设置", ShadowToast.getTextOfLatestToast());
        // The server refuses the info of a card not yet set up; the card view stays hidden and its
        // message is toasted.
        assertEquals(View.GONE, card.findViewById(R.id.card_share_view).getVisibility());
    }
}
