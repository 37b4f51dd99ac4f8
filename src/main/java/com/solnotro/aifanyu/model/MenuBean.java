/*
 * Mutable holder for icon, schema and title strings; MineModel keeps a list of these, and all
 * three fields start null.
 */
package com.solnotro.aifanyu.model;

public final class MenuBean {
  public String icon;
  public String schema;
  public String title;

  public final String getIcon() {
    return icon;
  }

  public final String getSchema() {
    return schema;
  }

  public final String getTitle() {
    return title;
  }

  public final void setIcon(String value) {
    this.icon = value;
  }

  public final void setSchema(String value) {
    this.schema = value;
  }

  public final void setTitle(String value) {
    this.title = value;
  }
}
