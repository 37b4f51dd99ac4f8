/*
 * Mutable holder for one notice: a status int plus headface, text and formattime strings, with
 * plain getters and setters.
 */
package com.solnotro.aifanyu.model;

public final class MessageNoticeModel {
  /**
   * Starts at 0, and the three strings start empty, so a fresh notice has no null fields.
   */
  public int status;
  public String headface = "";
  public String text = "";
  public String formattime = "";

  public final String getFormattime() {
    return formattime;
  }

  public final String getHeadface() {
    return headface;
  }

  public final int getStatus() {
    return status;
  }

  public final String getText() {
    return text;
  }

  public final void setFormattime(String value) {
    this.formattime = value;
  }

  public final void setHeadface(String value) {
    this.headface = value;
  }

  public final void setStatus(int value) {
    this.status = value;
  }

  public final void setText(String value) {
    this.text = value;
  }
}
