package app.startup.tasks;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.solnotro.aifanyu.AIFunApplication;

/**
 * Start-up work run off the main thread: channel, push and share, statistics, user binding.
 */
public class InitTask implements Runnable {
    // Manifest meta-data that names the distribution channel; the channel stays null without it.
    private static final String CHANNEL_KEY = "JPUSH_CHANNEL";
    private final AIFunApplication application;

    public InitTask(AIFunApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        // Stays null when the package lookup fails or the key is absent, and setChannel is still
        // called with that null.
        String channel = null;
        try {
            ApplicationInfo info = application.getPackageManager().getApplicationInfo(
                    application.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                channel = info.metaData.getString(CHANNEL_KEY);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The channel is set first, then the init steps run one after another on this worker
        // thread in the order written.
        AIFunApplication.setChannel(application, channel);
        AIFunApplication.runInitPushAndShare(application);
        AIFunApplication.runInitStatService(application);
        AIFunApplication.runBindUserStats(application);
        AIFunApplication.runOnAppReady(application);
    }
}
