/*
 * Mutable holder for a titled list. infos carries a list of FocusModel entries and recom a single
 * FocusModel, alongside two titles, a layout number and a schema string, all passed through
 * getters and setters without checks.
 */
package com.solnotro.aifanyu.model;

import java.util.ArrayList;

public final class ItemListModel {
  /**
   * getInfos hands back this same list object, so changes made through the returned list change
   * this model.
   */
  public ArrayList<FocusModel> infos;
  public FocusModel recom;
  public String sub_title;
  public String title;
  /**
   * layout and schema start at 0 and an empty string, while infos, recom and both titles start
   * null.
   */
  public Integer layout = 0;
  public String schema = "";

  public final ArrayList<FocusModel> getInfos() {
    return infos;
  }

  public final Integer getLayout() {
    return layout;
  }

  public final FocusModel getRecom() {
    return recom;
  }

  public final String getSchema() {
    return schema;
  }

  public final String getSub_title() {
    return sub_title;
  }

  public final String getTitle() {
    return title;
  }

  public final void setInfos(ArrayList<FocusModel> value) {
    this.infos = value;
  }

  public final void setLayout(Integer value) {
    this.layout = value;
  }

  public final void setRecom(FocusModel value) {
    this.recom = value;
  }

  public final void setSchema(String value) {
    this.schema = value;
  }

  public final void setSub_title(String value) {
    this.sub_title = value;
  }

  public final void setTitle(String value) {
    this.title = value;
  }
}
