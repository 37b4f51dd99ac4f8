/*
 * Holds one user's profile: identity and display strings, follow and fan counts, two integer flags
 * and a nested UserDetailSchema with two list strings. All twelve fields are public and also have
 * a final getter and setter pair, so callers may use either. The two flag accessors are named
 * is_myself/set_myself and is_follow/set_follow rather than following the get/set pattern.
 */
package com.solnotro.aifanyu.model;

public final class UserDetailModel {
    public String uid; public String nick; public String gender;
    public String age; public String headface; public String birthday;
    public String constellation; public Integer follows; public Integer fans;
    public UserDetailSchema schema; public Integer is_myself; public Integer is_follow;

    public final String getUid() { return this.uid; }
    public final void setUid(String uid) { this.uid = uid; }

    public final String getNick() { return this.nick; }
    public final void setNick(String nick) { this.nick = nick; }

    public final String getGender() { return this.gender; }
    public final void setGender(String gender) { this.gender = gender; }

    public final String getAge() { return this.age; }
    public final void setAge(String age) { this.age = age; }

    public final String getHeadface() { return this.headface; }
    public final void setHeadface(String headface) { this.headface = headface; }

    public final String getBirthday() { return this.birthday; }
    public final void setBirthday(String birthday) { this.birthday = birthday; }

    public final String getConstellation() { return this.constellation; }
    public final void setConstellation(String constellation) { this.constellation = constellation; }

    public final Integer getFollows() { return this.follows; }
    public final void setFollows(Integer follows) { this.follows = follows; }

    public final Integer getFans() { return this.fans; }
    public final void setFans(Integer fans) { this.fans = fans; }

    public final UserDetailSchema getSchema() { return this.schema; }
    public final void setSchema(UserDetailSchema schema) { this.schema = schema; }

    public final Integer is_myself() { return this.is_myself; }
    public final void set_myself(Integer is_myself) { this.is_myself = is_myself; }

    public final Integer is_follow() { return this.is_follow; }
    public final void set_follow(Integer is_follow) { this.is_follow = is_follow; }


    /**
     * The four Integer fields start at 0 rather than null, so unboxing them right after
     * construction does not throw. The String fields and schema stay null until they are assigned.
     */
    public UserDetailModel() {
        super();
        this.follows = 0;
        this.fans = 0;
        this.is_myself = 0;
        this.is_follow = 0;
    }
}
