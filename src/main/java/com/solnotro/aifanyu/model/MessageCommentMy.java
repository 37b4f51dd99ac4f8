/*
 * Mutable pair of a type int, starting at 0, and a text string, starting empty, nested inside
 * MessageCommentModel.
 */
package com.solnotro.aifanyu.model;

public final class MessageCommentMy {
  public int type;
  public String text = "";

  public final String getText() {
    return text;
  }

  public final int getType() {
    return type;
  }

  public final void setText(String value) {
    this.text = value;
  }

  public final void setType(int value) {
    this.type = value;
  }
}
