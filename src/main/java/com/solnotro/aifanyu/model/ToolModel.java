/*
 * Holds one tool entry with id, title and four share_* Strings, plus the ints collect, is_collect,
 * module and share. The constructor sets all six String fields to empty strings, and each String
 * setter refuses null, so through the setters none of them becomes null. The four ints start at 0,
 * and their setters store any value.
 */
package com.solnotro.aifanyu.model;

import kotlin.jvm.internal.Intrinsics;

/**
 * 工具model
 */
public final class ToolModel {
    /**
     * collect and is_collect are separate ints, and this class keeps no link between them.
     * is_collect is read through is_collect() and written through set_collect, not through
     * getIs_collect or setIs_collect.
     */
    public int collect;
    public String id;
    public int is_collect;
    public int module;
    /**
     * share is an int while the share_* fields are Strings, and the class does not tie share to
     * whether those strings are filled.
     */
    public int share;
    public String share_desc;
    public String share_img;
    public String share_title;
    public String share_url;
    public String title;

    public ToolModel() {
        this.id = "";
        this.share_title = "";
        this.title = "";
        this.share_img = "";
        this.share_desc = "";
        this.share_url = "";
    }

    public final int getCollect() {
        return this.collect;
    }

    public final String getId() {
        return this.id;
    }

    public final int getModule() {
        return this.module;
    }

    public final int getShare() {
        return this.share;
    }

    public final String getShare_desc() {
        return this.share_desc;
    }

    public final String getShare_img() {
        return this.share_img;
    }

    public final String getShare_title() {
        return this.share_title;
    }

    public final String getShare_url() {
        return this.share_url;
    }

    public final String getTitle() {
        return this.title;
    }

    public final int is_collect() {
        return this.is_collect;
    }

    public final void setCollect(int collect) {
        this.collect = collect;
    }

    /**
     * Intrinsics.checkParameterIsNotNull runs first, so a null id is rejected before assignment.
     */
    public final void setId(String id) {
        Intrinsics.checkParameterIsNotNull(id, "<set-?>");
        this.id = id;
    }

    public final void setModule(int module) {
        this.module = module;
    }

    public final void setShare(int share) {
        this.share = share;
    }

    public final void setShare_desc(String share_desc) {
        Intrinsics.checkParameterIsNotNull(share_desc, "<set-?>");
        this.share_desc = share_desc;
    }

    public final void setShare_img(String share_img) {
        Intrinsics.checkParameterIsNotNull(share_img, "<set-?>");
        this.share_img = share_img;
    }

    public final void setShare_title(String share_title) {
        Intrinsics.checkParameterIsNotNull(share_title, "<set-?>");
        this.share_title = share_title;
    }

    public final void setShare_url(String share_url) {
        Intrinsics.checkParameterIsNotNull(share_url, "<set-?>");
        this.share_url = share_url;
    }

    public final void setTitle(String title) {
        Intrinsics.checkParameterIsNotNull(title, "<set-?>");
        this.title = title;
    }

    public final void set_collect(int is_collect) {
        this.is_collect = is_collect;
    }
}
