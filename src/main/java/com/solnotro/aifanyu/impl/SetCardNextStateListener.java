/*
 * Single-method callback taking an int, with constants 0 and 1 declared alongside for callers to
 * pass.
 */
package com.solnotro.aifanyu.impl;

// card set
public interface SetCardNextStateListener {

    int DEFAULTVALUE = 0;
    int CANNEXTVALUE = 1;

    void setNext(int value);

}
