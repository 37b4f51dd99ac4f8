/*
 * Mutable holder pairing an InfoBean of two strings with a list of MenuBean entries; both start
 * null, as do the InfoBean strings.
 */
package com.solnotro.aifanyu.model;

import java.util.ArrayList;

public final class MineModel {
  public InfoBean info;
  public ArrayList<MenuBean> menu;

  public final InfoBean getInfo() {
    return info;
  }

  public final ArrayList<MenuBean> getMenu() {
    return menu;
  }

  public final void setInfo(InfoBean value) {
    this.info = value;
  }

  public final void setMenu(ArrayList<MenuBean> value) {
    this.menu = value;
  }

  /**
   * Static, so an InfoBean can be built on its own and passed to setInfo without an outer
   * MineModel.
   */
  public static final class InfoBean {
    public String blance;
    public String order;

    public final String getBlance() {
      return blance;
    }

    public final String getOrder() {
      return order;
    }

    public final void setBlance(String value) {
      this.blance = value;
    }

    public final void setOrder(String value) {
      this.order = value;
    }
  }
}
