package com.solnotro.aifanyu.sound;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.solnotro.aifanyu.utils.IntentUtils;

/**
 * Test helper for the job tests: the device's media players (every source decodes as a 3 s clip;
 * each player the app makes is kept), screens opened through the app's link routing, and list rows.
 */
public final class Players {
    /**
     * Public so a test's own create listener can record players here, as BootAudioTest does.
     */
    public final List<ShadowMediaPlayer> made = new ArrayList<>();

    public Players() {
        // Both settings are static. Each new Players replaces the previous ones: a 3000 ms
        // duration and a 0 ms preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> made.add(shadow));
    }

    /** The last player made for this source, or null. */
    public ShadowMediaPlayer of(String source) {
        ShadowMediaPlayer found = null;
        for (ShadowMediaPlayer p : made) {
            // Later matches overwrite earlier ones, so the newest player for the source wins. The
            // result is null when none matches.
            if (DataSource.toDataSource(source).equals(p.getDataSource())) {
                found = p;
            }
        }
        return found;
    }

    /** Whether a player is playing this source now. */
    public boolean playing(String source) {
        ShadowMediaPlayer p = of(source);
        // Only STARTED counts. A player that is PREPARING, PAUSED or released is not playing.
        return p != null && p.getState() == ShadowMediaPlayer.State.STARTED;
    }

    /** Whether any player is playing. */
    public boolean anyPlaying() {
        for (ShadowMediaPlayer p : made) {
            if (p.getState() == ShadowMediaPlayer.State.STARTED) {
                return true;
            }
        }
        return false;
    }

    /** Opens the screen a link leads to, the way IntentUtils routes it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(String schema) {
        Intent intent = IntentUtils.getIntent(RuntimeEnvironment.getApplication(), schema);
        try {
            // The class is resolved from the routed intent's component name. A T other than that
            // class fails with ClassCastException at the caller.
            return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The row view at this position, after laying the list out at a phone's size. */
    public static View row(RecyclerView list, int position) {
        // The list binds rows only once measured and laid out. Without this,
        // findViewHolderForAdapterPosition returns null, and the position must fit on a 1080×1920
        // screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
