/*
 * Holds one comment with counts of child and total comments, an optional nested ReplyModel, and
 * author details. The constructor sets nickname, headface, content and formattime to empty
 * strings, and their setters refuse null. createtime, parentid, commentid, uid and both counts are
 * ints starting at 0, and reply starts null.
 */
package com.solnotro.aifanyu.model;

import kotlin.jvm.internal.Intrinsics;

public final class SendComment {
    public int child_comments;
    public String content;
    /**
     * createtime is an int here, while Replys keeps createtime as a String, so copying between the
     * two types needs a conversion.
     */
    public int createtime;
    public String formattime;
    public String headface;
    public int uid;
    public int commentid;
    public String nickname;
    /**
     * parentid is an int, 0 when unset; Replys holds the same name as a String that defaults to
     * empty.
     */
    public int parentid;
    public ReplyModel reply;
    public int total_comments;

    public SendComment() {
        this.nickname = "";
        this.headface = "";
        this.content = "";
        this.formattime = "";
    }

    public final int getChild_comments() {
        return this.child_comments;
    }

    public final int getCommentid() {
        return this.commentid;
    }

    public final String getContent() {
        return this.content;
    }

    public final int getCreatetime() {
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

    public final int getParentid() {
        return this.parentid;
    }

    public final ReplyModel getReply() {
        return this.reply;
    }

    public final int getTotal_comments() {
        return this.total_comments;
    }

    public final int getUid() {
        return this.uid;
    }

    /**
     * child_comments and total_comments are separate counters, and nothing here keeps them
     * consistent with each other.
     */
    public final void setChild_comments(int child_comments) {
        this.child_comments = child_comments;
    }

    public final void setCommentid(int commentid) {
        this.commentid = commentid;
    }

    /**
     * Null is rejected through Intrinsics.checkParameterIsNotNull, which keeps the "" default contract.
     */
    public final void setContent(String content) {
        Intrinsics.checkParameterIsNotNull(content, "<set-?>");
        this.content = content;
    }

    public final void setCreatetime(int createtime) {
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

    public final void setParentid(int parentid) {
        this.parentid = parentid;
    }

    /**
     * Accepts null, which leaves the comment without a nested reply.
     */
    public final void setReply(ReplyModel reply) {
        this.reply = reply;
    }

    public final void setTotal_comments(int total_comments) {
        this.total_comments = total_comments;
    }

    public final void setUid(int uid) {
        this.uid = uid;
    }
}
