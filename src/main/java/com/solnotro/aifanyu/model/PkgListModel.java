/*
 * Mutable holder for content, key, tips, title, type and is_must strings plus a words Integer,
 * with plain getters and setters.
 */
package com.solnotro.aifanyu.model;

public final class PkgListModel {
  public String content;
  /**
   * is_must is a String, not a boolean. Its getter is is_must() and its setter set_must, and
   * callers compare the string themselves.
   */
  public String is_must;
  public String key;
  public String tips;
  public String title;
  public String type;
  /**
   * A boxed Integer starting at 0 while the strings start null; setWords can still store null.
   */
  public Integer words = 0;

  public final String getContent() {
    return content;
  }

  public final String getKey() {
    return key;
  }

  public final String getTips() {
    return tips;
  }

  public final String getTitle() {
    return title;
  }

  public final String getType() {
    return type;
  }

  public final Integer getWords() {
    return words;
  }

  public final String is_must() {
    return is_must;
  }

  public final void setContent(String value) {
    this.content = value;
  }

  public final void setKey(String value) {
    this.key = value;
  }

  public final void setTips(String value) {
    this.tips = value;
  }

  public final void setTitle(String value) {
    this.title = value;
  }

  public final void setType(String value) {
    this.type = value;
  }

  public final void setWords(Integer value) {
    this.words = value;
  }

  public final void set_must(String value) {
    this.is_must = value;
  }
}
