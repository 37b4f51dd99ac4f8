/*
 * Two-method callback; implementers decide what refresh and toLogin do, and the interface holds no
 * state.
 */
package com.solnotro.aifanyu.impl;

public interface EmptyClickListener {
    void refresh();

    void toLogin();
}
