package cn.jiguang.share.android.api;

/**
 * Stand-in for the JShare SDK's ShareParams: what to share (shareType 2 = image, 3 = webpage,
 * 4 = music, as the callers use them).
 */
public class ShareParams {

    private int shareType;
    private String imagePath;
    private String musicUrl;
    private String title;
    private String text;
    private String url;

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
