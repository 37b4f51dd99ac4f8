// Stand-in for DanmakuFlameMaster's DanmakuFactory: makes new comments of a type the view can show.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {

    // Only right-to-left scrolling comments are shown; other types give null.
    public BaseDanmaku createDanmaku(int type) {
        return type == BaseDanmaku.TYPE_SCROLL_RL ? new BaseDanmaku(type) : null;
    }
}
