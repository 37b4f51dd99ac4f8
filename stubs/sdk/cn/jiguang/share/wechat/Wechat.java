package cn.jiguang.share.wechat;

/**
 * Stand-in for the JShare SDK's Wechat platform: its name for JShareInterface calls.
 */
public class Wechat {
    public static final String Name = "Wechat";
}
