/*
 * Holds an id string, a module string and a ShareInfoModel, each public and with a final getter
 * and setter.
 */
package com.solnotro.aifanyu.model;

public final class WebSetModel {
    public String id;

    public final String getId() {
        return this.id;
    }
    public final void setId(String id) {
        this.id = id;
    }


    public String module;

    public final String getModule() {
        return this.module;
    }
    public final void setModule(String module) {
        this.module = module;
    }


    public ShareInfoModel shareinfo;

    public final ShareInfoModel getShareinfo() {
        return this.shareinfo;
    }
    public final void setShareinfo(ShareInfoModel shareinfo) {
        this.shareinfo = shareinfo;
    }


    /**
     * Only module gets an initial value, the empty string; id and shareinfo stay null until they
     * are set.
     */
    public WebSetModel() {
        super();
        this.module = "";
    }
}
