package basicinfo.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Screen sizes from the system display metrics.
 */
public class ScreenUtils {

    public static int dip2px(float dp) {
        // Adding 0.5 rounds: 10dp at density 2.75 gives 27.5 + 0.5, which is 28px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int screenWidth() {
        // System resources describe the whole display, not this window.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int screenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * 0 when the system does not report it.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // The identifier is 0 when the system has no such resource.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
