/*
 * A ScrollView that passes each scroll-position change to one optional listener, after its own
 * handling has run.
 */
package com.handmark.pulltorefresh.library.extra;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {

    /**
     * Holds a single listener, so setting one replaces the last, and null turns the callback off.
     */
    public OnScrollListener scrollListener;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // super runs first so the view's own scroll handling is done before the listener sees the
        // new and previous horizontal and vertical offsets.
        if (null != scrollListener)
            scrollListener.onScrollChanged(l, t, oldl, oldt);
    }

    public interface OnScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
