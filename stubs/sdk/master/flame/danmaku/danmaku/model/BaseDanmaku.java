// Stand-in for DanmakuFlameMaster's BaseDanmaku: one comment, its looks and its time on the timeline.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    // Scrolls from the right edge to the left.
    public static final int TYPE_SCROLL_RL = 1;

    public CharSequence text;
    public int userId;
    public boolean isGuest;
    public int textColor;
    public int textShadowColor;
    public float textSize;
    // Space around the text inside the comment's box.
    public int padding;
    public byte priority;
    public boolean isLive;
    // Size of the comment's box, set by the cache stuffer's measure().
    public float paintWidth;
    public float paintHeight;
    // Drawing data kept by the cache stuffer.
    public Object tag;

    private final int type;
    private long time;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
