/*
 * Holds the server base addresses and the relative request paths that the app's HTTP calls are
 * built from. Each is a public static String with a matching final instance getter that returns
 * the field's current value. Callers can read the statics directly or call the getters on the
 * shared INSTANCE at the bottom of the class. Both routes see the same value because every getter
 * reads the static field. Apart from ALARM_CLOCK_START and INSTANCE, no field is final, so any
 * code may reassign a base or path at runtime, and later reads through either route see the
 * change.
 */
package com.solnotro.aifanyu.utils;

/**
 * Http请求接口
 */
public final class APIS {
    /**
     * Nothing in this class chooses between TESTBASE and BASEURL; that choice rests with whoever
     * reads them. Both end with a slash, so a relative path such as INIT can follow directly after
     * either one.
     */
    public static String TESTBASE = "https://test.api.voicecard.example/";
    /**
     * Joining this base with INIT gives the host, then '/', then common/api/init, with no extra
     * separator needed.
     */
    public static String BASEURL = "https://api.voicecard.example/";
    /**
     * Unlike the two API bases, this one has no trailing slash. A page path appended to it must
     * supply its own leading '/', or the host and path run together.
     */
    public static String BASE_URL_WEB_VIEW = "https://m.voicecard.example";

    /**
     * Returns the live static value. After an assignment such as APIS.TESTBASE = other,
     * getTESTBASE() also returns other.
     */
    public final String getTESTBASE() {
        return TESTBASE;
    }
    public final String getBASEURL() {
        return BASEURL;
    }

    public final String getBASE_URL_WEB_VIEW() {
        return BASE_URL_WEB_VIEW;
    }

    /**
     * From here through BIND_OAUTH, every path starts with its first segment name and carries
     * neither a host nor a leading slash.
     */
    public static String INIT = "common/api/init";
    public final String getINIT() {
        return INIT;
    }

    public static String CHECK_VERSION  = "common/api/check_version";
    public final String getCHECK_VERSION() {
        return CHECK_VERSION;
    }

    public static String SEND_CODE  = "service/api/send_code";
    public final String getSEND_CODE() {
        return SEND_CODE;
    }

    public static String LOGIN  = "sso/api/login";
    public final String getLOGIN() {
        return LOGIN;
    }

    public static String LOGOUT  = "sso/api/logout";
    public final String getLOGOUT() {
        return LOGOUT;
    }

    public static String EDIT_INFO  = "member/api/edit_userinfo";
    public final String getEDIT_INFO() {
        return EDIT_INFO;
    }

    public static String HOME_PAGE  = "common/api/get_homepage";
    public final String getHOME_PAGE() {
        return HOME_PAGE;
    }

    public static String GET_MINE  = "common/api/get_my";
    public final String getGET_MINE() {
        return GET_MINE;
    }

    public static String CARD_LIST  = "member/api/ai_card_list";
    public final String getCARD_LIST() {
        return CARD_LIST;
    }

    public static String STAR_LIST  = "star/api/star_list";
    public final String getSTAR_LIST() {
        return STAR_LIST;
    }

    public static String RECHARGE_PRODUCT  = "trade/api/recharge_product";
    public final String getRECHARGE_PRODUCT() {
        return RECHARGE_PRODUCT;
    }

    public static String RECHARGE  = "trade/api/recharge";
    public final String getRECHARGE() {
        return RECHARGE;
    }

    public static String ORDER  = "trade/api/order";
    public final String getORDER() {
        return ORDER;
    }

    public static String BALANCE  = "member/api/balance";
    public final String getBALANCE() {
        return BALANCE;
    }

    public static String ORDER_LIST  = "member/api/order_list";
    public final String getORDER_LIST() {
        return ORDER_LIST;
    }

    public static String GET_UP_INFO  = "common/api/get_up_info";
    public final String getGET_UP_INFO() {
        return GET_UP_INFO;
    }

    public static String FEEDBACK  = "common/api/feedback";
    public final String getFEEDBACK() {
        return FEEDBACK;
    }

    public static String AI_CARD_SHARE  = "member/api/ai_card_share";
    public final String getAI_CARD_SHARE() {
        return AI_CARD_SHARE;
    }

    public static String SHARE_CALLBACK  = "sns/api/share";
    public final String getSHARE_CALLBACK() {
        return SHARE_CALLBACK;
    }

    public static String COMMENT_LIST  = "sns/api/comment_list";
    public final String getCOMMENT_LIST() {
        return COMMENT_LIST;
    }

    public static String COMMENT_SEND  = "sns/api/comment_send";
    public final String getCOMMENT_SEND() {
        return COMMENT_SEND;
    }

    public static String COMMENT_DELETE  = "sns/api/comment_delete";
    public final String getCOMMENT_DELETE() {
        return COMMENT_DELETE;
    }

    public static String STAR_INFO  = "star/api/star_info";
    public final String getSTAR_INFO() {
        return STAR_INFO;
    }

    public static String PRODUCT_LIST  = "star/api/product_list";
    public final String getPRODUCT_LIST() {
        return PRODUCT_LIST;
    }

    public static String PRODUCT_INFO  = "star/api/product_info";
    public final String getPRODUCT_INFO() {
        return PRODUCT_INFO;
    }

    public static String AI_CARD_INFO  = "member/api/ai_card_info";
    public final String getAI_CARD_INFO() {
        return AI_CARD_INFO;
    }

    public static String AI_CARD_SETTING  = "member/api/ai_card_setting";
    public final String getAI_CARD_SETTING() {
        return AI_CARD_SETTING;
    }

    public static String AI_CARD_PKG_INFO  = "member/api/ai_card_pkg_info";
    public final String getAI_CARD_PKG_INFO() {
        return AI_CARD_PKG_INFO;
    }

    public static String REFRESH_TOKEN  = "sso/api/refresh_token";
    public final String getREFRESH_TOKEN() {
        return REFRESH_TOKEN;
    }

    public static String TODAY_LIST  = "content/api/today_list";
    public final String getTODAY_LIST() {
        return TODAY_LIST;
    }

    public static String TODAY_SHOW  = "content/api/today_show";
    public final String getTODAY_SHOW() {
        return TODAY_SHOW;
    }

    public static String NEED_INVITA_CODE  = "sso/api/need_invitation_code";
    public final String getNEED_INVITA_CODE() {
        return NEED_INVITA_CODE;
    }

    public static String VERIFY_INVITE_CODE  = "sso/api/verify_invite_code";
    public final String getVERIFY_INVITE_CODE() {
        return VERIFY_INVITE_CODE;
    }

    public static String AI_CARD_WORD_FILTER  = "member/api/ai_card_word_filter";
    public final String getAI_CARD_WORD_FILTER() {
        return AI_CARD_WORD_FILTER;
    }

    public static String AI_CARD_LISTEN  = "member/api/ai_card_listen";
    public final String getAI_CARD_LISTEN() {
        return AI_CARD_LISTEN;
    }

    public static String ALARM_CLOCK_LIST  = "content/api/alarm_clock_list";
    public final String getALARM_CLOCK_LIST() {
        return ALARM_CLOCK_LIST;
    }

    public static String BOOT_AUDIO_LIST  = "content/api/boot_audio_list";
    public final String getBOOT_AUDIO_LIST() {
        return BOOT_AUDIO_LIST;
    }

    public static String TODAY_LISTEN  = "content/api/today_listen";
    public final String getTODAY_LISTEN() {
        return TODAY_LISTEN;
    }

    public static String OAUTH_LOGIN  = "sso/api/oauth_login";
    public final String getOAUTH_LOGIN() {
        return OAUTH_LOGIN;
    }

    public static String BIND_MOBILE  = "member/api/bind_mobile";
    public final String getBIND_MOBILE() {
        return BIND_MOBILE;
    }

    public static String OAUTH_MERGE_MOBILE  = "member/api/oauth_merge_mobile";
    public final String getOAUTH_MERGE_MOBILE() {
        return OAUTH_MERGE_MOBILE;
    }

    public static String UNBIND_OAUTH  = "member/api/unbind_oauth";
    public final String getUNBIND_OAUTH() {
        return UNBIND_OAUTH;
    }

    public static String BIND_OAUTH  = "member/api/bind_oauth";
    public final String getBIND_OAUTH() {
        return BIND_OAUTH;
    }

    /**
     * From here to the end, every path begins with '/'. Under standard relative-URL resolution, a
     * leading slash replaces the base's whole path, while a path without one is appended after the
     * base's last '/'. Because BASEURL and TESTBASE have only '/' as their path, both forms land
     * directly under the host, e.g. member/api/bind_oauth and /member/api/mobile_merge_oauth. If a
     * base gained a path segment, only the unslashed paths would keep it.
     */
    public static String MOBILE_MERGE_OAUTH  = "/member/api/mobile_merge_oauth";
    public final String getMOBILE_MERGE_OAUTH() {
        return MOBILE_MERGE_OAUTH;
    }

    public static String SELECT_BOOT_AUDIO  = "/content/api/select_boot_audio";
    public final String getSELECT_BOOT_AUDIO() {
        return SELECT_BOOT_AUDIO;
    }

    public static String ADD_ALARM_CLOCK  = "/content/api/add_alarm_clock";
    public final String getADD_ALARM_CLOCK() {
        return ADD_ALARM_CLOCK;
    }

    /**
     * This is the only path declared final and the only one without a getter. It can't be
     * reassigned and is read only as APIS.ALARM_CLOCK_START.
     */
    public static   final String ALARM_CLOCK_START  = "/content/api/alarm_clock_start";

    public static String LISTS  = "/content/api/lists";
    public final String getLISTS() {
        return LISTS;
    }

    public static String GET_LAST_CARD  = "/member/api/get_last_card";
    public final String getGET_LAST_CARD() {
        return GET_LAST_CARD;
    }

    public static String AI_SCRIPT_VAR  = "/member/api/ai_script_var";
    public final String getAI_SCRIPT_VAR() {
        return AI_SCRIPT_VAR;
    }

    public static String AI_SCRIPT_INFO  = "/member/api/ai_script_info";
    public final String getAI_SCRIPT_INFO() {
        return AI_SCRIPT_INFO;
    }

    public static String USER_HOME  = "/member/api/user_home";
    public final String getUSER_HOME() {
        return USER_HOME;
    }

    public static String GET_REPLY  = "/sns/api/get_reply";
    public final String getGET_REPLY() {
        return GET_REPLY;
    }

    public static String VIDEO_LIST  = "/content/api/video_list";
    public final String getVIDEO_LIST() {
        return VIDEO_LIST;
    }

    public static String CHIEF_ACTOR  = "/star/api/chief_actor";
    public final String getCHIEF_ACTOR() {
        return CHIEF_ACTOR;
    }

    public static String GET_COMMENT_MESSAGE  = "/sns/api/get_comment_message";
    public final String getGET_COMMENT_MESSAGE() {
        return GET_COMMENT_MESSAGE;
    }

    public static String GET_NOTICE_MESSAGE  = "/sns/api/get_notice_message";
    public final String getGET_NOTICE_MESSAGE() {
        return GET_NOTICE_MESSAGE;
    }

    public static String VIDEO_DETAIL  = "/content/api/video_detail";
    public final String getVIDEO_DETAIL() {
        return VIDEO_DETAIL;
    }

    public static String PRAISE  = "/sns/api/praise";
    public final String getPRAISE() {
        return PRAISE;
    }

    public static String DEL_VIDEO  = "/member/api/del_video";
    public final String getDEL_VIDEO() {
        return DEL_VIDEO;
    }

    public static String COMPLAINT  = "/sns/api/complaint";
    public final String getCOMPLAINT() {
        return COMPLAINT;
    }

    public static String PUBLISH_VIDEO  = "/member/api/publish_video";
    public final String getPUBLISH_VIDEO() {
        return PUBLISH_VIDEO;
    }

    public static String FOLLOW  = "/sns/api/follow";
    public final String getFOLLOW() {
        return FOLLOW;
    }

    public static String UNFOLLOW  = "/sns/api/unfollow";
    public final String getUNFOLLOW() {
        return UNFOLLOW;
    }

    /**
     * Shared object for the instance getters. The class declares no constructor, so Java's default
     * public one also allows other instances, and every instance returns the same values because
     * the getters read statics.
     */
    public static final APIS INSTANCE = new APIS();

}
