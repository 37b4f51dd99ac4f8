/*
 * Mutable holder of per-channel int values and a nickname string, all starting at 0 or the empty
 * string rather than null.
 */
package basicinfo.model;

public final class OpenUser {
    /**
     * Setters accept any int; nothing here restricts a value to 0 or 1.
     */
    public int email = 0;
    public int mobile = 0;
    public int qq = 0;
    public int weibo = 0;
    /**
     * Starts as an empty string, so a fresh instance returns non-null from getWeibo_nick until a
     * setter stores null.
     */
    public String weibo_nick = "";
    public int wx = 0;


    public final int getEmail() {
        return this.email;
    }

    public final int getMobile() {
        return this.mobile;
    }

    public final int getQq() {
        return this.qq;
    }

    public final int getWeibo() {
        return this.weibo;
    }

    public final String getWeibo_nick() {
        return this.weibo_nick;
    }

    public final int getWx() {
        return this.wx;
    }

    public final void setEmail(int email) {
        this.email = email;
    }

    public final void setMobile(int mobile) {
        this.mobile = mobile;
    }

    public final void setQq(int qq) {
        this.qq = qq;
    }

    public final void setWeibo(int weibo) {
        this.weibo = weibo;
    }

    public final void setWeibo_nick(String weibo_nick) {
        this.weibo_nick = weibo_nick;
    }

    public final void setWx(int wx) {
        this.wx = wx;
    }
}
