/*
 * Mutable holder for one homepage entry: ids and counters as ints, text fields as strings, and
 * nested ShareInfoModel, MainHomepageStar and MainHomepageUserInfo objects, all read and written
 * through getters and setters with no checks or derived values. Primitive fields start at 0 and
 * strings at an empty string, but the three nested objects start null, so callers must check them
 * before reading their fields.
 */
package com.solnotro.aifanyu.model;

public final class MainHomepageModel {
  public int comments;
  public int id;
  public int is_myself;
  public int is_praise;
  public int module;
  public int pid;
  public int praises;
  public ShareInfoModel shareinfo;
  public MainHomepageStar star;
  public int star_id;
  /**
   * uid is an int here, while MainHomepageUserInfo keeps its own uid as a String, so comparing the
   * two needs a conversion.
   */
  public int uid;
  public MainHomepageUserInfo userInfo;
  /**
   * Strings default to empty so display code can use them without a null check, until a setter
   * stores null.
   */
  public String title = "";
  public String thumb = "";
  public String video = "";
  public String format_time = "";
  public String schema = "";

  public final int getComments() {
    return comments;
  }

  public final String getFormat_time() {
    return format_time;
  }

  public final int getId() {
    return id;
  }

  public final int getModule() {
    return module;
  }

  public final int getPid() {
    return pid;
  }

  public final int getPraises() {
    return praises;
  }

  public final String getSchema() {
    return schema;
  }

  public final ShareInfoModel getShareinfo() {
    return shareinfo;
  }

  public final MainHomepageStar getStar() {
    return star;
  }

  public final int getStar_id() {
    return star_id;
  }

  public final String getThumb() {
    return thumb;
  }

  public final String getTitle() {
    return title;
  }

  public final int getUid() {
    return uid;
  }

  public final MainHomepageUserInfo getUserInfo() {
    return userInfo;
  }

  public final String getVideo() {
    return video;
  }

  /**
   * Returns the raw int, not a boolean, so callers must test the value themselves.
   */
  public final int is_myself() {
    return is_myself;
  }

  /**
   * Likewise returns an int rather than a boolean.
   */
  public final int is_praise() {
    return is_praise;
  }

  public final void setComments(int value) {
    this.comments = value;
  }

  public final void setFormat_time(String value) {
    this.format_time = value;
  }

  public final void setId(int value) {
    this.id = value;
  }

  public final void setModule(int value) {
    this.module = value;
  }

  public final void setPid(int value) {
    this.pid = value;
  }

  public final void setPraises(int value) {
    this.praises = value;
  }

  public final void setSchema(String value) {
    this.schema = value;
  }

  public final void setShareinfo(ShareInfoModel value) {
    this.shareinfo = value;
  }

  public final void setStar(MainHomepageStar value) {
    this.star = value;
  }

  public final void setStar_id(int value) {
    this.star_id = value;
  }

  public final void setThumb(String value) {
    this.thumb = value;
  }

  public final void setTitle(String value) {
    this.title = value;
  }

  public final void setUid(int value) {
    this.uid = value;
  }

  public final void setUserInfo(MainHomepageUserInfo value) {
    this.userInfo = value;
  }

  public final void setVideo(String value) {
    this.video = value;
  }

  /**
   * Writes is_myself; the setter name drops the is_ prefix of the field, as set_praise does below.
   */
  public final void set_myself(int value) {
    this.is_myself = value;
  }

  public final void set_praise(int value) {
    this.is_praise = value;
  }
}
