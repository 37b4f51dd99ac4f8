/*
 * Carries two strings, follows_list and fans_list, each public and also exposed through a final
 * getter and setter; both are null until set.
 */
package com.solnotro.aifanyu.model;

public final class UserDetailSchema {
    public String follows_list; public String fans_list;

    public final String getFollows_list() { return this.follows_list; }
    public final void setFollows_list(String follows_list) { this.follows_list = follows_list; }

    public final String getFans_list() { return this.fans_list; }
    public final void setFans_list(String fans_list) { this.fans_list = fans_list; }


}
