package com.tencent.captchasdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Stand-in for the Tencent captcha SDK's TCaptchaDialog: a plain dialog where the user confirms.
 * "验证" reports {ret: 0, ticket, randstr} with a fresh ticket and randstr; "取消" or backing out
 * reports {ret: -1}. The appId comes back as "appid" on success; params are not used.
 */
public class TCaptchaDialog extends AlertDialog {

    private final String appId;
    private final TCaptchaVerifyListener listener;

    public TCaptchaDialog(Context context, String appId, TCaptchaVerifyListener listener, String params) {
        super(context);
        this.appId = appId;
        this.listener = listener;
        setTitle("安全验证");
        setMessage("请确认不是机器操作");
        setCanceledOnTouchOutside(false);
        setButton(BUTTON_POSITIVE, "验证", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                report(0);
            }
        });
        setButton(BUTTON_NEGATIVE, "取消", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                report(-1);
            }
        });
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                report(-1);
            }
        });
    }

    private void report(int ret) {
        JSONObject result = new JSONObject();
        try {
            result.put("ret", ret);
            if (ret == 0) {
                result.put("ticket", "t_" + UUID.randomUUID().toString().replace("-", ""));
                result.put("randstr", "@" + UUID.randomUUID().toString().substring(0, 4));
                result.put("appid", appId);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        if (listener != null) {
            listener.onVerifyCallback(result);
        }
    }
}
