package com.solnotro.aifanyu.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Item spacing: space below every item and side on its left and right.
 */
public class RecyclerSpace extends RecyclerView.ItemDecoration {

    public int space;
    public int side;

    public RecyclerSpace(int space, int side) {
        this.space = space;
        this.side = side;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Top is 0, so rows are exactly space apart. For example, (8, 16) gives 16 px on each side
        // and 8 px below.
        outRect.set(side, 0, side, space);
    }
}
