/*
 * A RecyclerView that scrolls itself in small steps on a timer and ignores every touch. start
 * posts autoPollTask after TIME_AUTO_POLL ms, and each run scrolls 2 px on both axes and reposts
 * itself while running and canRun are both true. stop clears running and removes the pending post.
 * The task holds the view only through a weak reference.
 */
package com.solnotro.aifanyu.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.lang.ref.WeakReference;

public class AutoPollRecyclerView extends RecyclerView {

    /**
     * 轮播间隔时间, 注意：值越大，速度越慢
     */
    public static final long TIME_AUTO_POLL = 20;
    /**
     * start sets this to true and nothing in this class clears it, so stop alone controls the loop
     * through running.
     */
    public boolean canRun;
    public boolean running;
    public AutoPollRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public AutoPollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoPollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 开始滚动
     */
    public void start() {
        // Stopping first removes any pending post, so a restart never leaves two chains of the
        // task running.
        if (running){
            stop();
        }
        canRun = true;
        running = true;
        postDelayed(autoPollTask, TIME_AUTO_POLL);
    }

    //定义的一个任务，放在一个static（静态的）中，采用弱引用的方式持有外部类的引用，防止出现内存泄漏
    public AutoPollTask autoPollTask = new AutoPollTask(this);

    /**
     * 中止滚动
     */
    public void stop() {
        running = false;
        removeCallbacks(autoPollTask);
    }

    /**
     * 禁止手动滚动
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Returning true intercepts every event, so child views never receive touches.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Every event is consumed here without passing it to RecyclerView's own handling, so the
        // user can't drag the list.
        return true;
    }

    //采用弱引用的方式持有外部类的引用，防止出现内存泄漏
    static class AutoPollTask implements Runnable {
        /**
         * Weak, so a pending post doesn't keep the view alive; once the view is collected, get
         * returns null and the chain ends.
         */
        public final WeakReference<AutoPollRecyclerView> mReference;

        public AutoPollTask(AutoPollRecyclerView reference) {
            this.mReference = new WeakReference<>(reference);
        }

        @Override
        public void run() {
            AutoPollRecyclerView recyclerView = mReference.get();
            // The chain ends on its own once stop clears running or the view is gone.
            if (recyclerView!= null && recyclerView.running && recyclerView.canRun) {
                //每次滚动2px
                recyclerView.scrollBy(2, 2);
                // Reposts the view's own task field, which is the same instance stop removes.
                recyclerView.postDelayed(recyclerView.autoPollTask, TIME_AUTO_POLL);
            }
        }
    }
}
