/*
 * Holds one item with id, title, content, thumb, bgimg and audio Strings and a nested
 * ShareInfoModel. No constructor sets defaults, so every field starts null, including shareinfo,
 * and the setters accept null.
 */
package com.solnotro.aifanyu.model;

public final class TodayModel {
    public String audio;
    public String bgimg;
    public String content;
    public String id;
    /**
     * shareinfo is a separate object held by reference. Calling getShareinfo().getUrl() without a
     * null check throws when no ShareInfoModel was set.
     */
    public ShareInfoModel shareinfo;
    public String thumb;
    public String title;

    public final String getAudio() {
        return this.audio;
    }

    public final String getBgimg() {
        return this.bgimg;
    }

    public final String getContent() {
        return this.content;
    }

    public final String getId() {
        return this.id;
    }

    public final ShareInfoModel getShareinfo() {
        return this.shareinfo;
    }

    public final String getThumb() {
        return this.thumb;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setAudio(String audio) {
        this.audio = audio;
    }

    public final void setBgimg(String bgimg) {
        this.bgimg = bgimg;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setShareinfo(ShareInfoModel shareinfo) {
        this.shareinfo = shareinfo;
    }

    public final void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
