// Stand-in for DanmakuFlameMaster's SpannedCacheStuffer: lays comment text out with its spans (such as images)
// in a StaticLayout, kept in danmaku.tag, and draws a background (none by default) under it.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class SpannedCacheStuffer extends BaseCacheStuffer {

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        int width = (int) Math.ceil(StaticLayout.getDesiredWidth(danmaku.text, paint));
        StaticLayout layout = new StaticLayout(danmaku.text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        danmaku.tag = layout;
        danmaku.paintWidth = width + 2 * danmaku.padding;
        danmaku.paintHeight = layout.getHeight() + 2 * danmaku.padding;
    }

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
        drawBackground(danmaku, canvas, left, top);
        canvas.save();
        canvas.translate(left + danmaku.padding, top + danmaku.padding);
        ((StaticLayout) danmaku.tag).draw(canvas);
        canvas.restore();
    }

    protected void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
    }

    // Outline of a text line for stroked styles; comments here are plain (DANMAKU_STYLE_NONE), so it is
    // never called.
    protected void drawStroke(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {
    }
}
