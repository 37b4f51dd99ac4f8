// Stand-in for DanmakuFlameMaster's BaseCacheStuffer: measures and draws one comment; its Proxy is told when a
// comment is about to be drawn and when it has left the screen.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public abstract class BaseCacheStuffer {

    // Sets danmaku.paintWidth and paintHeight for text drawn with paint.
    public abstract void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread);

    // Draws a measured comment with its box's top-left corner at (left, top).
    public abstract void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top);

    public static abstract class Proxy {
        public abstract void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread);

        public abstract void releaseResource(BaseDanmaku danmaku);
    }
}
