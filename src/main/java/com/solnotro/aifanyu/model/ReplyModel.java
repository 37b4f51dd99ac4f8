/*
 * Holds content, nickname and uid as public String fields with getters and setters. No constructor
 * sets defaults, so each starts null. uid is a String here, unlike the int uid in Replys and
 * SendComment.
 */
package com.solnotro.aifanyu.model;

public final class ReplyModel {
    public String content;
    public String nickname;
    public String uid;

    public final String getContent() {
        return this.content;
    }

    public final String getNickname() {
        return this.nickname;
    }

    public final String getUid() {
        return this.uid;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public final void setUid(String uid) {
        this.uid = uid;
    }
}
