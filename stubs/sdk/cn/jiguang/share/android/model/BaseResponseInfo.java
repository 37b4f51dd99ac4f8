package cn.jiguang.share.android.model;

/**
 * Stand-in for the JShare SDK's BaseResponseInfo: base of the data an AuthListener receives; keeps
 * the raw reply text.
 */
public class BaseResponseInfo {

    private final String originData;

    public BaseResponseInfo(String originData) {
        this.originData = originData;
    }

    public String getOriginData() {
        return originData;
    }
}
