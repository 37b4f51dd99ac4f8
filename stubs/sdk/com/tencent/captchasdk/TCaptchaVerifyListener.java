package com.tencent.captchasdk;

import org.json.JSONObject;

/**
 * Stand-in for the Tencent captcha SDK's TCaptchaVerifyListener: gets the captcha result
 * (ret 0 with ticket and randstr when passed, ret -1 when the user gave up).
 */
public interface TCaptchaVerifyListener {
    void onVerifyCallback(JSONObject result);
}
