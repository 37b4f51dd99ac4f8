/*
 * Mutable holder of a user's profile: access token, identifiers, personal details, contact and
 * flag values, plus a nested OpenUser. Each field is public and has a matching getter and setter
 * that only read or assign it, with no validation.
 */
package basicinfo.model;

public final class UserModel {
    /**
     * The class defines no toString, so nothing here prints this value.
     */
    public String accesstoken;
    /**
     * Age is a String, not a number, and no arithmetic or consistency check against birthday is
     * done here.
     */
    public String age;
    public String birthday;
    public String constellation;
    public String fakeid;
    public String gender;
    /**
     * Primitive int, so it reads 0 when never set; nothing here limits it to 0 and 1.
     */
    public int had_mobile;
    public int had_pwd;
    public String headface;
    /**
     * Boxed Integer starting at 0, unlike the primitive flags; after setImprove_nick(null),
     * getImprove_nick returns null, and unboxing that into an int throws NullPointerException.
     */
    public Integer improve_nick = 0;
    public String mobile;
    public String nick;
    /**
     * Starts null; callers must check it before reading its fields, since no default OpenUser is
     * created.
     */
    public OpenUser open_user;
    public String qrcode;
    public String truename;
    /**
     * Numeric id that reads 0 when unset, kept apart from the String fakeid.
     */
    public int uid;

    public final String getAccesstoken() {
        return this.accesstoken;
    }

    public final String getAge() {
        return this.age;
    }

    public final String getBirthday() {
        return this.birthday;
    }

    public final String getConstellation() {
        return this.constellation;
    }

    public final String getFakeid() {
        return this.fakeid;
    }

    public final String getGender() {
        return this.gender;
    }

    public final int getHad_mobile() {
        return this.had_mobile;
    }

    public final int getHad_pwd() {
        return this.had_pwd;
    }

    public final String getHeadface() {
        return this.headface;
    }

    public final Integer getImprove_nick() {
        return this.improve_nick;
    }

    public final String getMobile() {
        return this.mobile;
    }

    public final String getNick() {
        return this.nick;
    }

    public final OpenUser getOpen_user() {
        return this.open_user;
    }

    public final String getQrcode() {
        return this.qrcode;
    }

    public final String getTruename() {
        return this.truename;
    }

    public final int getUid() {
        return this.uid;
    }

    public final void setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
    }

    public final void setAge(String age) {
        this.age = age;
    }

    public final void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public final void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public final void setFakeid(String fakeid) {
        this.fakeid = fakeid;
    }

    public final void setGender(String gender) {
        this.gender = gender;
    }

    public final void setHad_mobile(int had_mobile) {
        this.had_mobile = had_mobile;
    }

    public final void setHad_pwd(int had_pwd) {
        this.had_pwd = had_pwd;
    }

    public final void setHeadface(String headface) {
        this.headface = headface;
    }

    public final void setImprove_nick(Integer improve_nick) {
        this.improve_nick = improve_nick;
    }

    public final void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public final void setNick(String nick) {
        this.nick = nick;
    }

    public final void setOpen_user(OpenUser open_user) {
        this.open_user = open_user;
    }

    public final void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public final void setTruename(String truename) {
        this.truename = truename;
    }

    public final void setUid(int uid) {
        this.uid = uid;
    }
}
