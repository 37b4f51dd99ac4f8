package cn.jiguang.share.android.api;

/**
 * Stand-in for the JShare SDK's Platform: the platform a share or authorisation ran on, and the
 * action codes the callbacks pass.
 */
public class Platform {

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_REMOVE_AUTHORIZING = 7;
    public static final int ACTION_SHARE = 9;

    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
