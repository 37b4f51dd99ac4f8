package com.solnotro.aifanyu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.solnotro.aifanyu.activity.MainActivity;

/**
 * The app's start (not part of the test run): runs the backend replacement, launches the
 * manifest's launcher activity with AIFunApplication, goes on to MainActivity and its four tabs,
 * and saves a PNG of each screen under target/screens/. README.md gives the command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * The screens.dir system property overrides the folder. A relative path resolves against the
     * working directory.
     */
    private final File screens = new File(System.getProperty("screens.dir", "target/screens"));

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before launch, so permission checks on the start path succeed instead of
        // prompting.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // The first activity is read from the manifest, so the run follows whatever the launcher
        // is.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity welcome = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        // Waits, up to 10 s, until the "launch" preference is non-empty.
        BackendRule.waitFor(() -> !SharedPreferencesName.isEmpty("launch"));
        save(welcome, "1-welcome");

        Intent next = null;
        // Gives the welcome screen up to 20 simulated seconds to start another activity. If it
        // never does, next stays null and the assert below throws a NullPointerException.
        for (int i = 0; i < 20 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            next = shadowOf(welcome).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Built from the captured intent, so MainActivity gets the extras the welcome screen set.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TabLayout tabs = main.findViewById(R.id.main_tab);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabs.getTabAt(i).select();
            // A selected tab's content loads afterwards, so it is left to settle before the
            // snapshot.
            settle();
            save(main, "2-main-tab" + i);
        }
    }

    /** Lets answers and images arrive, and delayed work run, for a few seconds. */
    private static void settle() throws InterruptedException {
        // 30 rounds of 100 ms looper time plus 50 ms real sleep: 3 s of posted work and about 1.5
        // s for background threads.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    private void save(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The decor view fills the window. At w360dp-h640dp-xhdpi (2x) the bitmap is 720 x 1280.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        screens.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(screens, name + ".png"))) {
            // PNG is lossless and ignores the quality argument.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static final class SharedPreferencesName {
        static boolean isEmpty(String key) {
            return basicinfo.utils.SharedPreferencesUtils.getUtils().getString(key).isEmpty();
        }
    }
}
