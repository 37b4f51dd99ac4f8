/*
 * Mutable holder for one item's schema, thumb, title and contentid, read and written through plain
 * getters and setters with no checks.
 */
package com.solnotro.aifanyu.model;

public final class InformationModel {
  public String schema;
  public String thumb;
  public String title;
  /**
   * Starts at 0 rather than null, unlike the three strings, though setContentid can still store
   * null.
   */
  public Integer contentid = 0;

  public final Integer getContentid() {
    return contentid;
  }

  public final String getSchema() {
    return schema;
  }

  public final String getThumb() {
    return thumb;
  }

  public final String getTitle() {
    return title;
  }

  public final void setContentid(Integer value) {
    this.contentid = value;
  }

  public final void setSchema(String value) {
    this.schema = value;
  }

  public final void setThumb(String value) {
    this.thumb = value;
  }

  public final void setTitle(String value) {
    this.title = value;
  }
}
