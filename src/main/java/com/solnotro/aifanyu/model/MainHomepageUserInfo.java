/*
 * Mutable holder for a user's uid, nick, headface and schema strings, with plain getters and
 * setters.
 */
package com.solnotro.aifanyu.model;

public final class MainHomepageUserInfo {
  /**
   * Every field starts as an empty string; uid is a String here although MainHomepageModel stores
   * its uid as an int.
   */
  public String uid = "";
  public String nick = "";
  public String headface = "";
  public String schema = "";

  public final String getHeadface() {
    return headface;
  }

  public final String getNick() {
    return nick;
  }

  public final String getSchema() {
    return schema;
  }

  public final String getUid() {
    return uid;
  }

  public final void setHeadface(String value) {
    this.headface = value;
  }

  public final void setNick(String value) {
    this.nick = value;
  }

  public final void setSchema(String value) {
    this.schema = value;
  }

  public final void setUid(String value) {
    this.uid = value;
  }
}
