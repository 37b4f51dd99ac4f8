/*
 * Groups ten String fields used for sharing: title, a separate title_weibo, content, url, cover,
 * audio, filePath, module, type and shareId. No constructor sets defaults, so each field is null
 * until assigned, and the setters store what they are given, including null. TodayModel holds one
 * of these in its shareinfo field.
 */
package com.solnotro.aifanyu.model;

public final class ShareInfoModel {
    public String audio;
    public String content;
    public String cover;
    public String filePath;
    public String module;
    public String shareId;
    public String title;
    /**
     * title_weibo is independent of title. getTitle_weibo returns null when only title was set,
     * because nothing here falls back from one to the other.
     */
    public String title_weibo;
    public String type;
    public String url;

    public final String getAudio() {
        return this.audio;
    }

    public final String getContent() {
        return this.content;
    }

    public final String getCover() {
        return this.cover;
    }

    public final String getFilePath() {
        return this.filePath;
    }

    public final String getModule() {
        return this.module;
    }

    public final String getShareId() {
        return this.shareId;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getTitle_weibo() {
        return this.title_weibo;
    }

    public final String getType() {
        return this.type;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setAudio(String audio) {
        this.audio = audio;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setCover(String cover) {
        this.cover = cover;
    }

    public final void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public final void setModule(String module) {
        this.module = module;
    }

    public final void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setTitle_weibo(String title_weibo) {
        this.title_weibo = title_weibo;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final void setUrl(String url) {
        this.url = url;
    }
}
