/*
 * A ListView that measures its height with an effectively unbounded AT_MOST limit, so it sizes
 * itself to all its rows instead of scrolling within a fixed height.
 */
package com.solnotro.aifanyu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ChildLiistView extends ListView {
    public ChildLiistView (Context context, AttributeSet attrs, int defStyleAttr) {
        super (context, attrs, defStyleAttr);
    }

    public ChildLiistView (Context context, AttributeSet attrs) {
        super (context, attrs);
    }

    public ChildLiistView (Context context) {
        super (context);
    }
    @Override
    public void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting right by 2 keeps the size inside MeasureSpec's size bits so it doesn't spill
        // into the mode bits; AT_MOST lets the list grow up to that size.
        int expandSpec = MeasureSpec.makeMeasureSpec (Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure (widthMeasureSpec, expandSpec);
    }
}
