// Stand-in for DanmakuFlameMaster's IDanmakuView: the controls of a view that scrolls comments (danmaku).
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public interface IDanmakuView {
    void prepare(BaseDanmakuParser parser, DanmakuContext context);

    void enableDanmakuDrawingCache(boolean enable);

    void addDanmaku(BaseDanmaku danmaku);

    boolean isPrepared();

    boolean isPaused();

    void start();

    void pause();

    void resume();

    void hide();

    void show();

    void release();

    void setCallback(DrawHandler.Callback callback);

    // Milliseconds on the comment timeline: runs from start(), stands still while paused.
    long getCurrentTime();
}
