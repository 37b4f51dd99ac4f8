/*
 * Holds one comment entry: ids, text, author details, two time strings and an optional nested
 * ReplyModel. The constructor sets the six String fields to empty strings and their setters refuse
 * null, so through setters those fields stay non-null. commentid and uid are ints starting at 0.
 * reply starts null and its setter accepts null, so readers must check it before use.
 */
package com.solnotro.aifanyu.model;

import kotlin.jvm.internal.Intrinsics;

public final class Replys {
    public int commentid;
    public String content;
    public String createtime;
    public String formattime;
    public String headface;
    public String nickname;
    /**
     * parentid is a String here while commentid is an int. SendComment uses int for both, so a
     * value moving between the two types needs a conversion.
     */
    public String parentid;
    public ReplyModel reply;
    public int uid;

    public Replys() {
        this.nickname = "";
        this.content = "";
        this.headface = "";
        this.parentid = "";
        this.createtime = "";
        this.formattime = "";
    }

    public final int getCommentid() {
        return this.commentid;
    }

    public final String getContent() {
        return this.content;
    }

    public final String getCreatetime() {
        return this.createtime;
    }

    public final String getFormattime() {
        return this.formattime;
    }

    public final String getHeadface() {
        return this.headface;
    }

    public final String getNickname() {
        return this.nickname;
    }

    public final String getParentid() {
        return this.parentid;
    }

    public final ReplyModel getReply() {
        return this.reply;
    }

    public final int getUid() {
        return this.uid;
    }

    public final void setCommentid(int commentid) {
        this.commentid = commentid;
    }

    /**
     * Each string setter null-checks its argument first, so a null is rejected before
     * assignment.
     */
    public final void setContent(String content) {
        Intrinsics.checkParameterIsNotNull(content, "<set-?>");
        this.content = content;
    }

    public final void setCreatetime(String createtime) {
        Intrinsics.checkParameterIsNotNull(createtime, "<set-?>");
        this.createtime = createtime;
    }

    public final void setFormattime(String formattime) {
        Intrinsics.checkParameterIsNotNull(formattime, "<set-?>");
        this.formattime = formattime;
    }

    public final void setHeadface(String headface) {
        Intrinsics.checkParameterIsNotNull(headface, "<set-?>");
        this.headface = headface;
    }

    public final void setNickname(String nickname) {
        Intrinsics.checkParameterIsNotNull(nickname, "<set-?>");
        this.nickname = nickname;
    }

    public final void setParentid(String parentid) {
        Intrinsics.checkParameterIsNotNull(parentid, "<set-?>");
        this.parentid = parentid;
    }

    /**
     * There is no null check here; passing null clears the nested reply.
     */
    public final void setReply(ReplyModel reply) {
        this.reply = reply;
    }

    public final void setUid(int uid) {
        this.uid = uid;
    }
}
