/*
 * Groups fixed values the app passes around: the PAY_TYPE string codes, the int code TOLOGIN,
 * several short key strings and WXAPPID. Each is a public static field with a final instance
 * getter reached through INSTANCE. The fields are not final, so a reassignment is seen by direct
 * reads and getters alike.
 */
package com.solnotro.aifanyu.utils;

public final class Constant {

    //支付宝
    public static String PAY_TYPE_ALIPAY = "1";
    //微信
    public static String PAY_TYPE_WX_PAY = "2";
    //充值
    public static String PAY_TYPE_RECHARGE= "98";
    //去登陆
    public static int TOLOGIN = 3004;
    public static String SHARE_IMAGE = "image";
    public static String TYPE = "type";
    public static String STRING = "string";
    public static String MEDIA = "media";
    /**
     * The field name and its value differ. UNIT holds the text buy_unit, so that string is what a
     * lookup under UNIT uses.
     */
    public static String UNIT = "buy_unit";
    public static String WXAPPID = "YOUR_WX_APP_ID";
    public static String TITLE = "title";

    public final String getTITLE() {
        return TITLE;
    }

    public final String getUNIT() {
        return UNIT;
    }
    public final String getWXAPPID() {
        return WXAPPID;
    }

    public final String getPAY_TYPE_WX_PAY() {
        return PAY_TYPE_WX_PAY;
    }


    public final String getPAY_TYPE_ALIPAY() {
        return PAY_TYPE_ALIPAY;
    }

    public final String getPAY_TYPE_RECHARGE() {
        return PAY_TYPE_RECHARGE;
    }

    /**
     * This is the only getter returning int, since TOLOGIN is the only numeric constant.
     */
    public final int getTOLOGIN() {
        return TOLOGIN;
    }

    public final String getSHARE_IMAGE() {
        return SHARE_IMAGE;
    }

    public final String getSTRING() {
        return STRING;
    }

    public final String getTYPE() {
        return TYPE;
    }

    public final String getMEDIA() {
        return MEDIA;
    }


    /**
     * Shared object for the instance getters. Any instance returns the same static values.
     */
    public static final Constant INSTANCE = new Constant();
}
