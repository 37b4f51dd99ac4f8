/*
 * Mutable holder for one comment message: the commenter's uid, nickname, headaface and formattime,
 * the content, a status int, a schema string and a nested MessageCommentMy, all reached through
 * plain getters and setters.
 */
package com.solnotro.aifanyu.model;

public final class MessageCommentModel {
  /**
   * Null until set, unlike the string fields, which start empty, so callers of getMy need a null
   * check.
   */
  public MessageCommentMy my;
  /**
   * status and uid start at 0 as primitives and can never be null.
   */
  public int status;
  public int uid;
  public String nickname = "";
  public String headaface = "";
  public String formattime = "";
  public String content = "";
  public String schema = "";

  public final String getContent() {
    return content;
  }

  public final String getFormattime() {
    return formattime;
  }

  public final String getHeadaface() {
    return headaface;
  }

  public final MessageCommentMy getMy() {
    return my;
  }

  public final String getNickname() {
    return nickname;
  }

  public final String getSchema() {
    return schema;
  }

  public final int getStatus() {
    return status;
  }

  public final int getUid() {
    return uid;
  }

  public final void setContent(String value) {
    this.content = value;
  }

  public final void setFormattime(String value) {
    this.formattime = value;
  }

  public final void setHeadaface(String value) {
    this.headaface = value;
  }

  public final void setMy(MessageCommentMy value) {
    this.my = value;
  }

  public final void setNickname(String value) {
    this.nickname = value;
  }

  public final void setSchema(String value) {
    this.schema = value;
  }

  public final void setStatus(int value) {
    this.status = value;
  }

  public final void setUid(int value) {
    this.uid = value;
  }
}
