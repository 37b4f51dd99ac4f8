/*
 * Holds the nickname, avatar string and uid that UserHomepageItem.userInfo points to. Because uid
 * is a primitive int, it reads 0 rather than null until it is set.
 */
package com.solnotro.aifanyu.model;

public final class UserHomepageInfo {
    public String nick; public String headface; public int uid;

    public final String getNick() {
        return this.nick;
    }

    public final void setNick(String nick) {
        this.nick = nick;
    }

    public final String getHeadface() {
        return this.headface;
    }

    public final void setHeadface(String headface) {
        this.headface = headface;
    }

    public final int getUid() {
        return this.uid;
    }

    public final void setUid(int uid) {
        this.uid = uid;
    }

}
