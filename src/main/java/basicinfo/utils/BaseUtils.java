package basicinfo.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.Toast;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Collections;

/**
 * Static helpers shared by the app (CommonUtils extends this).
 */
public class BaseUtils {
    private static final String LOCATION = "location";

    public static void showToast(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Mainland mobile number: 11 digits starting with 1 and 3-9.
     */
    public static boolean isMobile(String mobile) {
        // matches needs the whole string: "13812345678" passes, but "12812345678",
        // "+8613812345678" or a null number fail.
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    /**
     * The "sign" sent with a phone number: MD5 of the number.
     */
    public static String getSign(String mobile) {
        // getBytes uses the platform charset, which is UTF-8 on Android. A null mobile throws
        // NullPointerException.
        return md5(mobile.getBytes());
    }

    /**
     * MD5 of the app's signing certificate; "" when it cannot be read.
     */
    public static String getSign(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // Only the first signing certificate is hashed.
            return md5(info.signatures[0].toByteArray());
        } catch (Exception e) {
            return "";
        }
    }

    private static String md5(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Two lowercase hex digits per byte give 32 characters. A byte of -1 becomes "ff"
                // and 10 becomes "0a".
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The first IPv4 address of this device that is not loopback, or "" when there is none.
     */
    public static String getHostIP() {
        try {
            // A null interface list makes Collections.list throw, and the method then returns "".
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // Interface order decides which address wins, for example Wi-Fi or mobile.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void saveLocation(Context context, String location) {
        // context is not used. The preferences always come from BaseApplication's context.
        SharedPreferencesUtils.getUtils().saveStringValue(LOCATION, location);
    }

    public static String getLocation(Context context) {
        return SharedPreferencesUtils.getUtils().getString(LOCATION);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no default network, which counts as unavailable.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Gives [start, end) of the text the size (sp), colour and Typeface style.
     */
    public static SpannableString setTextStyle(String text, int start, int end, int textSize, int color,
                                               int typefaceStyle) {
        SpannableString spannable = new SpannableString(text);
        // true means the size is in sp, so it follows the font scale. start and end must lie
        // within text, or setSpan throws.
        spannable.setSpan(new AbsoluteSizeSpan(textSize, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(typefaceStyle), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
