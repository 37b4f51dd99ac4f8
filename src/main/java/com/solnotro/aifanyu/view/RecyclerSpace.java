package com.solnotro.aifanyu.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Item spacing: space below every item and second on its left and right.
 */
public class RecyclerSpace extends RecyclerView.ItemDecoration {

    public int space;
    public int second;

    public RecyclerSpace(int space, int second) {
        this.space = space;
        this.second = second;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(second, 0, second, space);
    }
}
