/*
 * Mutable holder for four string fields, id, name, cover and schema, each with a plain getter and
 * setter.
 */
package com.solnotro.aifanyu.model;

public final class MainHomepageStar {
  /**
   * All four start as empty strings, and id is kept as a String rather than a number.
   */
  public String id = "";
  public String name = "";
  public String cover = "";
  public String schema = "";

  public final String getCover() {
    return cover;
  }

  public final String getId() {
    return id;
  }

  public final String getName() {
    return name;
  }

  public final String getSchema() {
    return schema;
  }

  public final void setCover(String value) {
    this.cover = value;
  }

  public final void setId(String value) {
    this.id = value;
  }

  public final void setName(String value) {
    this.name = value;
  }

  public final void setSchema(String value) {
    this.schema = value;
  }
}
