/*
 * Adds app helpers on top of BaseUtils. It provides a lazily built, shared Glide options object
 * that shows a placeholder color while loading and on error. It also reads the logged-in user
 * stored as JSON in shared preferences, hides the soft keyboard for an activity, and checks the
 * installed packages for one fixed package name.
 */
package com.solnotro.aifanyu.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import basicinfo.model.UserModel;
import basicinfo.utils.BaseUtils;
import basicinfo.utils.Constants;
import basicinfo.utils.SharedPreferencesUtils;

import com.bumptech.glide.request.RequestOptions;

import com.google.gson.Gson;
import com.solnotro.aifanyu.R;

import java.util.List;

public class CommonUtils extends BaseUtils {

    /**
     * Shared cache for getOptions, which builds a new object only while this is null. Because the
     * field is public and not final, any code can replace it, and getOptions then returns the
     * replacement.
     */
    public static RequestOptions requestOptions;

    public static RequestOptions getOptions() {
        if (requestOptions == null) {
            requestOptions = new RequestOptions().placeholder(R.color.placeholder_color).error(R.color.placeholder_color);
        }

        return requestOptions;
    }

    /**
     * Returns null when nothing, or an empty string, is stored under Constants.USER. Otherwise
     * Gson maps the stored JSON onto UserModel, and a malformed string makes fromJson throw rather
     * than return null.
     */
    public static UserModel getUserModel() {
        String user = SharedPreferencesUtils.getUtils().getString(Constants.USER);
        if (!TextUtils.isEmpty(user)) {
            return new Gson().fromJson(user, UserModel.class);
        }


        return null;
    }

    /**
     * 隐藏键盘
     *
     * @param activity 需要隐藏键盘的Activity
     */
    public static void hideSoftKeyBoard(Activity activity) {


        if (activity == null) {
            return;
        }
        try {

            InputMethodManager imm = ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE));
            if (imm == null) {
                return;
            }

            View view = activity.getCurrentFocus();
            //If no view currently has focus, this will return null.
            if (view == null) {
                return;
            }

            // The focused view's window token tells the input method which window's keyboard to
            // close. With no token there is nothing to hide, so the method returns without acting.
            IBinder windowToken = view.getWindowToken();
            if (windowToken != null) {
                // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
                imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
            }

        } catch (Exception e) {
            // Any failure is only printed, so callers never receive an exception from this method.
            e.printStackTrace();
        }
    }


    public static boolean isQQInstall(Context context) {
        // Flag 0 asks for basic package info only. Each packageName is compared exactly, the loop
        // returns true at the first match, and a null or empty list gives false.
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        if (pinfo != null && !pinfo.isEmpty()) {
            for (int i = 0; i < pinfo.size(); i++) {
                if (TextUtils.equals("com.tencent.mobileqq", pinfo.get(i).packageName)) {
                    return true;
                }
            }
        }
        return false;
    }


}
