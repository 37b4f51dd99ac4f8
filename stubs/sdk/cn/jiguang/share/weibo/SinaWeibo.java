package cn.jiguang.share.weibo;

/**
 * Stand-in for the JShare SDK's SinaWeibo platform: its name for JShareInterface calls.
 */
public class SinaWeibo {
    public static final String Name = "SinaWeibo";
}
