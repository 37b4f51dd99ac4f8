/*
 * Holds three string fields i, n and t, each with a matching getter and setter and no other logic;
 * all start null.
 */
package com.solnotro.aifanyu.model;

public final class PkgsModel {
  public String i;
  public String n;
  public String t;

  public final String getI() {
    return i;
  }

  public final String getN() {
    return n;
  }

  public final String getT() {
    return t;
  }

  public final void setI(String value) {
    this.i = value;
  }

  public final void setN(String value) {
    this.n = value;
  }

  public final void setT(String value) {
    this.t = value;
  }
}
