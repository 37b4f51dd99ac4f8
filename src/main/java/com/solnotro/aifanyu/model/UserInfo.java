/*
 * Holds a user's uid, avatar string, nickname and mobile string, each as a public field with a
 * final getter and setter.
 */
package com.solnotro.aifanyu.model;

public final class UserInfo {
    public int uid;
    /**
     * The three strings are initialised to empty strings instead of null, so String methods can be
     * called on them before any setter runs. uid defaults to 0.
     */
    public String headface="";
    public String nick="";
    public String mobile="";

    public final int getUid() {
        return this.uid;
    }

    public final void setUid(int uid) {
        this.uid = uid;
    }

    public final String getHeadface() {
        return this.headface;
    }
    public final void setHeadface(String headface) {
        this.headface = headface;
    }

    public final String getNick() {
        return this.nick;
    }
    public final void setNick(String nick) {
        this.nick = nick;
    }

    public final String getMobile() {
        return this.mobile;
    }
    public final void setMobile(String mobile) {
        this.mobile = mobile;
    }
    public UserInfo() {
        super();
    }



}
