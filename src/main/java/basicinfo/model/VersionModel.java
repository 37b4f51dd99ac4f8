/*
 * Mutable holder of version-check data: a version string, content and message text, a download
 * URL, and int need-update and force values.
 */
package basicinfo.model;

import java.io.Serializable;

/**
 * Serializable with no explicit serialVersionUID, so the JVM derives one from the class shape;
 * changing fields can stop previously serialized instances from being read.
 */
public final class VersionModel implements Serializable {
    public String content;
    public int force;
    public String msg;
    public int needupdate;
    public String url;
    public String version;
    
    public final String getContent() {
        return this.content;
    }

    public final int getForce() {
        return this.force;
    }

    public final String getMsg() {
        return this.msg;
    }

    public final int getNeedupdate() {
        return this.needupdate;
    }

    public final String getUrl() {
        return this.url;
    }

    public final String getVersion() {
        return this.version;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setForce(int force) {
        this.force = force;
    }

    public final void setMsg(String msg) {
        this.msg = msg;
    }

    public final void setNeedupdate(int needupdate) {
        this.needupdate = needupdate;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setVersion(String version) {
        this.version = version;
    }
}
