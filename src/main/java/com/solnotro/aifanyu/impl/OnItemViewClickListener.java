/*
 * Generic callback that hands back a clicked item's model together with its int position.
 */
package com.solnotro.aifanyu.impl;

public interface OnItemViewClickListener<T> {
    void onItemViewClick(T model, int position);
}
