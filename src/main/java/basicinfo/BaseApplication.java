package basicinfo;

import android.app.Application;
import android.content.Context;

/**
 * Application base that keeps the application as a static context for code without its own.
 */
public class BaseApplication extends Application {
    private static Context context;

    /**
     * Null until attachBaseContext runs. After that it is the application itself, which lives as
     * long as the process.
     */
    public static Context getContext() {
        return context;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set before onCreate, so subclasses can use it right after super.onCreate().
        context = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
