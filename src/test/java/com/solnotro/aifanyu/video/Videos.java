package com.solnotro.aifanyu.video;

import static com.solnotro.aifanyu.BackendRule.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.robolectric.Robolectric;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.activity.MainActivity;
import com.solnotro.aifanyu.fragment.home.MainFragment1;

/** Shared steps of the video tests: the feed in the home tab, its pages, and dialogs shown by tag. */
final class Videos {
    private Videos() {
    }

    /** Starts the app's main screen and switches the home tab to the video feed. */
    static MainActivity openFeed() {
        return showFeed(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    /** Switches the main screen's home tab to the video feed. */
    static MainActivity showFeed(MainActivity main) {
        main.findViewById(R.id.tv1).performClick();
        // Both conditions are needed: the fragment is swapped in before its first page arrives,
        // and a child view appears only once that page has loaded.
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_main_content) instanceof MainFragment1
                && ((RecyclerView) main.findViewById(R.id.mRecyclerView)).getChildCount() > 0);
        return main;
    }

    static MainFragment1 feed(FragmentActivity main) {
        return (MainFragment1) main.getSupportFragmentManager().findFragmentById(R.id.fragment_main_content);
    }

    /** The page on screen after scrolling the feed to position. */
    static View page(FragmentActivity main, int position) {
        RecyclerView rv = main.findViewById(R.id.mRecyclerView);
        rv.scrollToPosition(position);
        // The layout pass runs on the main looper; without this idle, findViewByPosition would
        // find no view at the new position.
        shadowOf(Looper.getMainLooper()).idle();
        return rv.getLayoutManager().findViewByPosition(position);
    }

    /** The dialog fragment shown under tag, once it is there. */
    static <T extends Fragment> T dialog(FragmentActivity activity, String tag) {
        // A fragment can be found by its tag before its view is created, so the wait also requires
        // getView().
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null
                && activity.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        @SuppressWarnings("unchecked")
        T f = (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return f;
    }

    /** Row i (no header counted) of a pull-to-refresh list, built by its adapter. */
    static View row(View root, int i) {
        ListView lv = ((PullToRefreshListView) root.findViewById(R.id.lv)).getRefreshableView();
        ListAdapter adapter = lv.getAdapter();
        // Adapter positions count the list's header rows, so i is shifted past them. Each call
        // builds a new view from the current data, not the one on screen.
        return adapter.getView(lv.getHeaderViewsCount() + i, null, lv);
    }

    /** A finger tap as seen by an OnTouchListener. */
    static void touch(View v) {
        long t = SystemClock.uptimeMillis();
        // A DOWN at (1, 1) and an UP 50 ms later, both at the same spot.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
