/*
 * Drives a scrolling comment overlay built on the DanmakuFlameMaster library. The constructor
 * converts sizes and builds a DanmakuContext with a custom background stuffer. setDanmakuView
 * prepares the view with an empty parser and starts it once prepared. addDanmuList runs a
 * background thread that keeps picking random comments and passes them to addDanmu. addDanmu loads
 * the avatar with Glide, wraps it in a CircleDrawable inside a CenteredImageSpan and queues the
 * item on the view. The UI calls pause, resume and destroy share showDanmaku and mFeeder with that
 * thread, which stops when either changes. Until setDanmakuView has run, addDanmu adds nothing.
 */
package com.solnotro.aifanyu.activity.listen.danmu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;

import com.bumptech.glide.Glide;

import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.model.CommentModel;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class DanmuControl {
    public static final String TAG = "DanmuControl";

    /**
     * ARGB colours with alpha byte 0x80, so the bubble background is about half opaque.
     * drawBackground picks one by sender.
     */
    public static final int BLACK_COLOR = 0x80000000;
    public static final int PINK_COLOR = 0x80000000;
    public static final int ORANGE_COLOR = 0x80000000;

    public Context mContext;

    public IDanmakuView mDanmakuView;
    public DanmakuContext mDanmakuContext;

    //默认图像的高和宽
    public int BITMAP_WIDTH = 20;
    public int BITMAP_HEIGHT = 20;

    //弹幕字体的大小
    public float DANMU_TEXT_SIZE = 10;

    //控制弹幕间距，这是弹幕Item的间距
    public int DANMU_PADDING = 8;

    //控制backgroundCache的padding,这是SPEN 间距
    public int DANMU_PADDING_INNER = 5;

    public int DANMU_RADIUS = 18;

    //滚动弹幕速率
    public float SCROLL_SPEED_FACTOR = 1.7f;

    /**
     * User ids that drawBackground compares against danmaku.userId.
     */
    public final int mGoodUserId = 1;
    public final int mMyUserId = 2;

    /**
     * Volatile so the feeding thread sees the value that pause, resume or destroy write on another
     * thread.
     */
    public volatile boolean showDanmaku = true;

    /**
     * Milliseconds of delay per list index in addDanmu's scheduled time.
     */
    public static final long ADD_DANMU_TIME = 1000;

    // The comments being fed and the thread feeding them, so resume can start feeding again.
    private List<CommentModel> mDanmuLists;
    private volatile Thread mFeeder;

    public DanmuControl(Context mContext) {
        this.mContext = mContext;
        setSize(mContext);
        initDanmuConfig();

    }


    /**
     * dp sp to px
     * @param context
     */
    private void setSize(Context context) {
        // Each field is overwritten with its converted value, so running setSize a second time
        // would convert values that were already converted.
        BITMAP_WIDTH = DpOrSp2PxUtil.dp2pxConvertInt(context,BITMAP_HEIGHT);
        BITMAP_HEIGHT = DpOrSp2PxUtil.dp2pxConvertInt(context,BITMAP_HEIGHT);
        DANMU_PADDING = DpOrSp2PxUtil.dp2pxConvertInt(context,DANMU_PADDING);
        DANMU_PADDING_INNER = DpOrSp2PxUtil.dp2pxConvertInt(context,DANMU_PADDING_INNER);
        DANMU_RADIUS = DpOrSp2PxUtil.dp2pxConvertInt(context,DANMU_RADIUS);
        DANMU_TEXT_SIZE = DpOrSp2PxUtil.sp2px(context,DANMU_TEXT_SIZE);
    }


    /**
     * 初始化弹幕配置
     */
    private void initDanmuConfig() {
        // Both maps are keyed by danmaku type code. Type 1 is limited to 4 lines, and overlap
        // prevention is switched on for types 1 and 5.
        final Map<Integer, Integer> maxLinesPair = new HashMap<>();
        maxLinesPair.put(1, 4);
        final Map<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        overlappingEnablePair.put(1, true);
        overlappingEnablePair.put(5, true);

        mDanmakuContext = DanmakuContext.create();

        // No built-in stroke or shadow style is used, and drawStroke below is empty too, so text
        // gets no outline.
        mDanmakuContext.setDanmakuStyle(IDisplayer.DANMAKU_STYLE_NONE);
        mDanmakuContext.setDuplicateMergingEnabled(false);
        //设置滚动速度
        mDanmakuContext.setScrollSpeedFactor(SCROLL_SPEED_FACTOR);
        mDanmakuContext.setScaleTextSize(1.2f);

        //设置弹幕缓存样式
        mDanmakuContext.setCacheStuffer(new BackgroundCacheStuffer(), mCacheStufferAdapter);

        mDanmakuContext.setMaximumLines(maxLinesPair);
        mDanmakuContext.preventOverlapping(overlappingEnablePair);

    }

    /**
     * 配置完后 初始化DanmuView 加载数据
     */
    private void initDanmuView() {
        if (mDanmakuView != null) {
            // prepare runs asynchronously, so start is called from prepared() rather than right
            // after prepare.
            mDanmakuView.setCallback(new DrawHandler.Callback() {
                @Override
                public void updateTimer(DanmakuTimer timer) {

                }

                @Override
                public void drawingFinished() {

                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {

                }

                @Override
                public void prepared() {
                    mDanmakuView.start();
                }
            });
        }
        // The parser returns an empty Danmakus, so the view starts with no items and everything it
        // shows comes from addDanmu.
        mDanmakuView.prepare(new BaseDanmakuParser() {
            @Override
            public Danmakus parse() {
                return new Danmakus();
            }
        }, mDanmakuContext);
        mDanmakuView.enableDanmakuDrawingCache(true);
    }

    public void setDanmakuView(IDanmakuView view) {
        mDanmakuView = view;
        initDanmuView();
    }

    /**
     * 重写画布
     */
    private class BackgroundCacheStuffer extends SpannedCacheStuffer {

        /**
         * One Paint is reused for every background, and its colour is reset on each call.
         */
        public final Paint paint = new Paint();

        @Override
        public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
            paint.setAntiAlias(true);
            // Background colour comes from the sender's userId. Likes, flagged by isGuest, get a
            // transparent background instead.
            if (!danmaku.isGuest && danmaku.userId == mGoodUserId) {
                paint.setColor(BLACK_COLOR);
            } else if (!danmaku.isGuest && danmaku.userId != 0 && danmaku.userId == mMyUserId) {
                paint.setColor(PINK_COLOR);
            } else {
                paint.setColor(ORANGE_COLOR);
            }
            //若是赞信息则设置背景颜色透明
            if (danmaku.isGuest) {
                paint.setColor(Color.TRANSPARENT);
            }
            // The rectangle is inset by DANMU_PADDING_INNER on the left and top. On the right and
            // bottom it is inset and then widened by 6. Example: left 0, inner 5, paintWidth 200
            // spans x from 5 to 201.
            canvas.drawRoundRect(new RectF(left + DANMU_PADDING_INNER
                    , top + DANMU_PADDING_INNER
                    , left + danmaku.paintWidth - DANMU_PADDING_INNER + 6
                    , top + danmaku.paintHeight - DANMU_PADDING_INNER + 6)
                    , DANMU_RADIUS, DANMU_RADIUS, paint);
        }

        @Override
        public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
            super.measure(danmaku, paint, fromWorkerThread);
        }

        @Override
        public void drawStroke(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {

        }
    }

    /**
     * 把要添加的弹幕添加到弹幕的适配器中去
     */
    public void addDanmu(CommentModel commentModel, int i, boolean isDanmuPraise) {
        BaseDanmaku danmu;
        // If the factory returns no item or no view is set, the comment is dropped silently. The
        // view is read once, as destroy may clear the field while a feeding thread is here.
        IDanmakuView view = mDanmakuView;
        danmu = mDanmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (danmu == null || view == null) {
            return;
        }
        // A uid that is not a decimal integer throws NumberFormatException out of addDanmu, and
        // with it out of the feeding loop.
        danmu.userId = Integer.parseInt(commentModel.getUid());
        danmu.isGuest = commentModel.getType().equals("Like");

        //设置圆形图片
        Bitmap bitmap = urlToBitmap(commentModel.getHeadface());
        CircleDrawable circleDrawable = new CircleDrawable(mContext, bitmap, danmu.isGuest);
        // These bounds set the span width in CenteredImageSpan.getSize and the bounds bottom used
        // in its draw offset.
        circleDrawable.setBounds(0, 0, BITMAP_WIDTH, BITMAP_HEIGHT);

        danmu.text = createSpannable(circleDrawable, commentModel.getContent());
        danmu.padding = DANMU_PADDING; //与屏幕弹幕Item间距
        danmu.priority = 0;
        danmu.isLive = false;
        // Items are spread out by list index. Example: i = 3 schedules the item 3000 ms after the
        // view's current time.
        danmu.setTime(view.getCurrentTime() + i * ADD_DANMU_TIME);
        danmu.textSize = DANMU_TEXT_SIZE; //弹幕文字大小
        // Praise items use the app theme colour and others use white.
        if (isDanmuPraise) {
            danmu.textColor = mContext.getResources().getColor(R.color.appThemeColor);
        } else {
            danmu.textColor = Color.WHITE; //is text color
        }
        danmu.textShadowColor = 0;
        view.addDanmaku(danmu);
    }


    private SpannableStringBuilder createSpannable(Drawable drawable, String str) {
        // The six-character placeholder is covered by the image span over indices 0 to 6, so the
        // literal and the span end must stay the same length. Example: content " hi " yields
        // "bitmap hi". Null or empty content yields the image alone.
        SpannableStringBuilder spannable = new SpannableStringBuilder("bitmap");
        ImageSpan span = new CenteredImageSpan(drawable);
        spannable.setSpan(span, 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        if (!TextUtils.isEmpty(str)) {
            spannable.append(" ");
            spannable.append(str.trim());
        }
        return spannable;
    }

    /**
     * When the library releases an item's resources, spanned text is replaced by "" and the tag
     * cleared, dropping references to the span and its drawable.
     */
    public BaseCacheStuffer.Proxy mCacheStufferAdapter = new BaseCacheStuffer.Proxy() {
        @Override
        public void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread) {

        }

        @Override
        public void releaseResource(BaseDanmaku danmaku) {
            if (danmaku.text instanceof Spanned) {
                danmaku.text = "";
                danmaku.tag = null;
            }
        }
    };


    /**
     * Decodes a resource and scales it to BITMAP_WIDTH by BITMAP_HEIGHT. It returns null if
     * decoding yields no bitmap. Example: a 40x40 resource with a 60-pixel target is scaled by 1.5
     * on each axis.
     */
    private Bitmap getDefaultBitmap(int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), resId);
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Log.d(TAG, "width = " + width);
            Log.d(TAG, "height = " + height);
            Matrix matrix = new Matrix();
            matrix.postScale((float) BITMAP_WIDTH / (float) width, (float) BITMAP_HEIGHT / (float) height);
            Bitmap defaultBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

            Log.d(TAG, "mDefauleBitmap getWidth = " + defaultBitmap.getWidth());
            Log.d(TAG, "mDefauleBitmap getHeight = " + defaultBitmap.getHeight());

            return defaultBitmap;
        }

        return null;
    }

    private Bitmap urlToBitmap(String imgUrl) {
        Bitmap tempBitmap;
        try {
            // get() waits for the load. submit only requests a size, so the result is rescaled per
            // axis below. Example: 80x40 with a 40x40 target scales by 0.5 and 1.0.
            Bitmap mBitmap = Glide.with(mContext).asBitmap().load(imgUrl).submit(BITMAP_WIDTH, BITMAP_HEIGHT).get();
            int width = mBitmap.getWidth();
            int height = mBitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.postScale((float) BITMAP_WIDTH / (float) width, (float) BITMAP_HEIGHT / (float) height);
            tempBitmap = Bitmap.createBitmap(mBitmap, 0, 0, width, height, matrix, true);
        } catch (Exception e) {
            e.printStackTrace();
            tempBitmap = null;
        }

        return tempBitmap;
    }

    /**
     * 模拟弹幕发送
     */
    public void addDanmuList(final List<CommentModel> danmuLists) {
        // The loop runs on a background thread until showDanmaku is cleared by pause or destroy,
        // or a newer feeding thread replaces it. An empty list feeds nothing.
        mDanmuLists = danmuLists;
        // Comparing mFeeder with the current thread lets a later addDanmuList call retire the
        // earlier thread without interrupting it.
        mFeeder = new Thread(new Runnable() {
            public void run() {
                while (showDanmaku && mFeeder == Thread.currentThread() && !danmuLists.isEmpty()) {
                    Random random = new Random();
                    // Items are picked with replacement, so comments repeat. The index also drives
                    // timing: with i = 7 the item is scheduled 7000 ms ahead and the thread then
                    // sleeps 350 ms, while i = 0 means no sleep at all.
                    int i = random.nextInt(danmuLists.size());
                    CommentModel commentModel = danmuLists.get(i);
                    addDanmu(commentModel, i, false);
                    long time = i * 50;
                    try {
                        Thread.sleep(time);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        mFeeder.start();
    }


    public void pause() {
        // pause clears showDanmaku, which ends the feeding thread, and resume starts a new one.
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            showDanmaku = false;
            mDanmakuView.pause();
        }
    }

    /**
     * Only a prepared, paused view is resumed. A new feeding thread is started from the stored
     * list because the old one has exited or is exiting.
     */
    public void resume() {
        if (mDanmakuView != null && mDanmakuView.isPrepared() && mDanmakuView.isPaused()) {
            showDanmaku = true;
            mDanmakuView.resume();
            if (mDanmuLists != null) {
                addDanmuList(mDanmuLists);
            }

        }
    }

    /**
     * The flag is cleared before the view is released so the feeder stops adding. After this,
     * resume does nothing because the view is null.
     */
    public void destroy() {
        showDanmaku = false;
        if (mDanmakuView != null) {
            // dont forget release!
            mDanmakuView.release();
            mDanmakuView = null;
        }
    }

    public void show(){
        if (mDanmakuView != null) {
            mDanmakuView.show();
        }
    }

    /**
     * Hiding only affects drawing. showDanmaku stays set, so the feeder keeps queuing items.
     */
    public void hide(){

        if (mDanmakuView !=null){
           mDanmakuView.hide();
        }
    }
}
