/*
 * Describes one entry of a user's homepage: its id, title, media and time strings, counters,
 * status fields, a UserHomepageInfo for the author and a ShareInfoModel for sharing.
 * UserHomepageModel keeps these entries in its items list. Every field is public and also has a
 * final accessor pair. The flag fields is_myself and is_praise use is_x/set_x accessor names
 * instead of get/set.
 */
package com.solnotro.aifanyu.model;

public final class UserHomepageItem {
    /**
     * id is a primitive int, so it defaults to 0. Every other numeric field is a boxed Integer,
     * and the constructor fills each of those with 0.
     */
    public int id; public Integer status;
    public Integer is_myself; public UserHomepageInfo userInfo;
    public String title; public String status_msg;
    public Integer is_praise; public Integer module;
    public Integer comments; public String video;
    public Integer pid; public Integer praises;
    public String format_time; public Integer star_id;
    public String thumb; public ShareInfoModel shareinfo;
    public Integer uid;


    public final int getId() {
        return this.id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final Integer getStatus() {
        return this.status;
    }

    public final void setStatus(Integer status) {
        this.status = status;
    }

    public final Integer is_myself() {
        return this.is_myself;
    }

    public final void set_myself(Integer is_myself) {
        this.is_myself = is_myself;
    }

    public final UserHomepageInfo getUserInfo() {
        return this.userInfo;
    }

    public final void setUserInfo(UserHomepageInfo userInfo) {
        this.userInfo = userInfo;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getStatus_msg() {
        return this.status_msg;
    }

    public final void setStatus_msg(String status_msg) {
        this.status_msg = status_msg;
    }

    public final Integer is_praise() {
        return this.is_praise;
    }

    public final void set_praise(Integer is_praise) {
        this.is_praise = is_praise;
    }

    public final Integer getModule() {
        return this.module;
    }

    public final void setModule(Integer module) {
        this.module = module;
    }

    public final Integer getComments() {
        return this.comments;
    }

    public final void setComments(Integer comments) {
        this.comments = comments;
    }

    public final String getVideo() {
        return this.video;
    }

    public final void setVideo(String video) {
        this.video = video;
    }

    public final Integer getPid() {
        return this.pid;
    }

    public final void setPid(Integer pid) {
        this.pid = pid;
    }

    public final Integer getPraises() {
        return this.praises;
    }

    public final void setPraises(Integer praises) {
        this.praises = praises;
    }

    public final String getFormat_time() {
        return this.format_time;
    }

    public final void setFormat_time(String format_time) {
        this.format_time = format_time;
    }

    public final Integer getStar_id() {
        return this.star_id;
    }

    public final void setStar_id(Integer star_id) {
        this.star_id = star_id;
    }

    public final String getThumb() {
        return this.thumb;
    }

    public final void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public final ShareInfoModel getShareinfo() {
        return this.shareinfo;
    }

    public final void setShareinfo(ShareInfoModel shareinfo) {
        this.shareinfo = shareinfo;
    }

    /**
     * This is the item's own boxed uid. It is separate from userInfo.uid, which is a primitive int
     * on UserHomepageInfo.
     */
    public final Integer getUid() { return this.uid; }

    public final void setUid(Integer uid) {
        this.uid = uid;
    }

    /**
     * Sets all nine Integer fields to 0, so reading or unboxing them right after construction
     * never meets null. title, status_msg, video, format_time, thumb, userInfo and shareinfo stay
     * null until they are assigned, so code that reads them has to handle null.
     */
    public UserHomepageItem() {
        super();
        this.uid = 0;
        this.star_id = 0;
        this.pid = 0;
        this.module = 0;
        this.praises = 0;
        this.comments = 0;
        this.is_praise = 0;
        this.status = 0;
        this.is_myself = 0;
    }
}
