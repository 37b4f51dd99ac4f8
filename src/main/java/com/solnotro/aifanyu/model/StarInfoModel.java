/*
 * Holds a star record: name, star_id, uid, cover, banner, audio, two colour strings, a follow flag
 * and a list of CatsBean. Only banner gets a default, the empty string. The other Strings and cats
 * start null, and uid and is_follow start at 0.
 */
package com.solnotro.aifanyu.model;

import java.util.ArrayList;

public final class StarInfoModel {
    public String audio;
    public String banner;
    /**
     * cats is stored by reference. getCats returns the same list object, so changes through it
     * show up in this model, and it may be null.
     */
    public ArrayList<CatsBean> cats;
    public String cover;
    public int is_follow;
    public String name;
    public String star_id;
    public String theme_color;
    public String txt_color;
    public int uid;

    public StarInfoModel() {
        this.banner = "";
    }

    public final String getAudio() {
        return this.audio;
    }

    public final String getBanner() {
        return this.banner;
    }

    public final ArrayList<CatsBean> getCats() {
        return this.cats;
    }

    public final String getCover() {
        return this.cover;
    }

    public final String getName() {
        return this.name;
    }

    public final String getStar_id() {
        return this.star_id;
    }

    public final String getTheme_color() {
        return this.theme_color;
    }

    public final String getTxt_color() {
        return this.txt_color;
    }

    public final int getUid() {
        return this.uid;
    }

    /**
     * This accessor for is_follow has no get prefix, and set_follow is its setter. Both use the
     * int as given, without limiting it to 0 or 1.
     */
    public final int is_follow() {
        return this.is_follow;
    }

    public final void setAudio(String audio) {
        this.audio = audio;
    }

    public final void setBanner(String banner) {
        this.banner = banner;
    }

    public final void setCats(ArrayList<CatsBean> cats) {
        this.cats = cats;
    }

    public final void setCover(String cover) {
        this.cover = cover;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setStar_id(String star_id) {
        this.star_id = star_id;
    }

    public final void setTheme_color(String theme_color) {
        this.theme_color = theme_color;
    }

    public final void setTxt_color(String txt_color) {
        this.txt_color = txt_color;
    }

    public final void setUid(int uid) {
        this.uid = uid;
    }

    public final void set_follow(int is_follow) {
        this.is_follow = is_follow;
    }
}
