// Stand-in for DanmakuFlameMaster's DanmakuView: a plain View that scrolls comments from the right edge to the
// left, each on one of a few lines, once their time on the timeline has come. It redraws every frame while running.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View implements IDanmakuView {
    // Time a comment takes to cross the view before the speed factor is applied.
    private static final long CROSS_TIME = 3800;

    private DanmakuContext mContext;
    private DrawHandler.Callback mCallback;
    private final DanmakuTimer mTimer = new DanmakuTimer();
    // Added comments whose time has not come or that wait for a free line, in time order; filled from any
    // thread.
    private final List<BaseDanmaku> mWaiting = new ArrayList<>();
    // Comments on screen (UI thread only).
    private final List<Shown> mShown = new ArrayList<>();
    private float mLineHeight;
    private boolean mPrepared;
    private boolean mPaused;
    private boolean mVisible = true;
    private boolean mRunning;
    private long mStartUptime;
    private long mStoppedTime;

    private static class Shown {
        final BaseDanmaku danmaku;
        final long enterTime;
        final int line;

        Shown(BaseDanmaku danmaku, long enterTime, int line) {
            this.danmaku = danmaku;
            this.enterTime = enterTime;
            this.line = line;
        }
    }

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        mContext = context;
        for (BaseDanmaku danmaku : parser.parse()) {
            addDanmaku(danmaku);
        }
        mPrepared = true;
        if (mCallback != null) {
            mCallback.prepared();
        }
    }

    // Comments are drawn straight onto the canvas; there is no drawing cache to switch.
    @Override
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    @Override
    public void addDanmaku(BaseDanmaku danmaku) {
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(danmaku.textSize * mContext.scaleTextSize);
        paint.setColor(danmaku.textColor);
        mContext.cacheStuffer.measure(danmaku, paint, Looper.myLooper() != Looper.getMainLooper());
        synchronized (mWaiting) {
            int i = mWaiting.size();
            while (i > 0 && mWaiting.get(i - 1).getTime() > danmaku.getTime()) {
                i--;
            }
            mWaiting.add(i, danmaku);
        }
        postInvalidate();
    }

    @Override
    public boolean isPrepared() {
        return mPrepared;
    }

    @Override
    public boolean isPaused() {
        return mPaused;
    }

    @Override
    public synchronized void start() {
        mStartUptime = SystemClock.uptimeMillis();
        mRunning = true;
        mPaused = false;
        postInvalidate();
    }

    @Override
    public synchronized void pause() {
        if (mRunning) {
            mStoppedTime = getCurrentTime();
            mRunning = false;
            mPaused = true;
        }
    }

    @Override
    public synchronized void resume() {
        if (mPaused) {
            mStartUptime = SystemClock.uptimeMillis() - mStoppedTime;
            mRunning = true;
            mPaused = false;
            postInvalidate();
        }
    }

    @Override
    public void hide() {
        mVisible = false;
        invalidate();
    }

    @Override
    public void show() {
        mVisible = true;
        invalidate();
    }

    @Override
    public synchronized void release() {
        mRunning = false;
        mPrepared = false;
        synchronized (mWaiting) {
            mWaiting.clear();
        }
        for (Shown shown : mShown) {
            releaseResource(shown.danmaku);
        }
        mShown.clear();
        mCallback = null;
        invalidate();
    }

    @Override
    public void setCallback(DrawHandler.Callback callback) {
        mCallback = callback;
    }

    @Override
    public synchronized long getCurrentTime() {
        return mRunning ? SystemClock.uptimeMillis() - mStartUptime : mStoppedTime;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mContext == null) {
            return;
        }
        long now = getCurrentTime();
        long crossTime = (long) (CROSS_TIME * mContext.scrollSpeedFactor);
        float speed = (float) getWidth() / crossTime;
        boolean hadComments = !mShown.isEmpty();

        // Drop the comments that have left the screen.
        Iterator<Shown> shownIterator = mShown.iterator();
        while (shownIterator.hasNext()) {
            Shown shown = shownIterator.next();
            if (left(shown, now, speed) + shown.danmaku.paintWidth < 0) {
                shownIterator.remove();
                releaseResource(shown.danmaku);
            }
        }

        // Bring on the comments whose time has come, the latest first, so one whose time has passed gives
        // way to one timed later; one that found no free line for a whole crossing time is dropped.
        synchronized (mWaiting) {
            hadComments |= !mWaiting.isEmpty();
            ListIterator<BaseDanmaku> waitingIterator = mWaiting.listIterator(mWaiting.size());
            while (waitingIterator.hasPrevious()) {
                BaseDanmaku danmaku = waitingIterator.previous();
                if (danmaku.getTime() > now) {
                    continue;
                }
                if (now - danmaku.getTime() > crossTime) {
                    waitingIterator.remove();
                    continue;
                }
                mLineHeight = Math.max(mLineHeight, danmaku.paintHeight);
                int line = freeLine(danmaku, now, speed);
                if (line < 0) {
                    continue;
                }
                waitingIterator.remove();
                mShown.add(new Shown(danmaku, now, line));
                if (mContext.cacheStufferProxy != null) {
                    mContext.cacheStufferProxy.prepareDrawing(danmaku, false);
                }
                if (mCallback != null) {
                    mCallback.danmakuShown(danmaku);
                }
            }
            if (hadComments && mShown.isEmpty() && mWaiting.isEmpty() && mCallback != null) {
                mCallback.drawingFinished();
            }
        }

        if (mVisible) {
            for (Shown shown : mShown) {
                mContext.cacheStuffer.drawDanmaku(shown.danmaku, canvas, left(shown, now, speed), shown.line * mLineHeight);
            }
        }
        if (mRunning) {
            mTimer.currMillisecond = now;
            if (mCallback != null) {
                mCallback.updateTimer(mTimer);
            }
            postInvalidateOnAnimation();
        }
    }

    private float left(Shown shown, long now, float speed) {
        return getWidth() - (now - shown.enterTime) * speed;
    }

    // The line whose last comment ends furthest left, or -1 if the comment must not overlap and even
    // that line's last comment has not fully come in from the right edge yet.
    private int freeLine(BaseDanmaku danmaku, long now, float speed) {
        int lines = Math.max(1, (int) (getHeight() / mLineHeight));
        Integer maxLines = mContext.maximumLines == null ? null : mContext.maximumLines.get(danmaku.getType());
        if (maxLines != null && maxLines > 0) {
            lines = Math.min(lines, maxLines);
        }
        float[] ends = new float[lines];
        for (int i = 0; i < lines; i++) {
            ends[i] = Float.NEGATIVE_INFINITY;
        }
        for (Shown shown : mShown) {
            if (shown.line < lines) {
                ends[shown.line] = Math.max(ends[shown.line], left(shown, now, speed) + shown.danmaku.paintWidth);
            }
        }
        int best = 0;
        for (int i = 1; i < lines; i++) {
            if (ends[i] < ends[best]) {
                best = i;
            }
        }
        boolean prevent = mContext.preventOverlapping != null
                && Boolean.TRUE.equals(mContext.preventOverlapping.get(danmaku.getType()));
        return prevent && ends[best] > getWidth() ? -1 : best;
    }

    private void releaseResource(BaseDanmaku danmaku) {
        if (mContext.cacheStufferProxy != null) {
            mContext.cacheStufferProxy.releaseResource(danmaku);
        }
    }
}
