package com.solnotro.aifanyu.activity.listen.danmu;

import android.content.Context;

/**
 * dp and sp to pixels with the context's display metrics.
 */
public class DpOrSp2PxUtil {

    public static int dp2pxConvertInt(Context context, float dpValue) {
        // Adding 0.5 before the cast rounds to nearest: 1.5dp at density 3 is 4.5 + 0.5, giving
        // 5px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float sp2px(Context context, float spValue) {
        return spValue * context.getResources().getDisplayMetrics().scaledDensity;
    }
}
