/*
 * Mutable holder of the strings that describe one upload: token, target URL and domain, method,
 * keys and a crc32 value, all public fields with getters and setters.
 */
package basicinfo.model;

public final class UploadTokenModel {
    /**
     * Stored as a String; no checksum is computed or checked in this class.
     */
    public String crc32;
    public String domain;
    public String key;
    public String method;
    public String save_key;
    /**
     * Every field starts null and stays null until set; no getter substitutes a default.
     */
    public String uploadtoken;
    public String uploadurl;

    public final String getCrc32() {
        return this.crc32;
    }

    public final String getDomain() {
        return this.domain;
    }

    public final String getKey() {
        return this.key;
    }

    public final String getMethod() {
        return this.method;
    }

    public final String getSave_key() {
        return this.save_key;
    }

    public final String getUploadtoken() {
        return this.uploadtoken;
    }

    public final String getUploadurl() {
        return this.uploadurl;
    }

    public final void setCrc32(String crc32) {
        this.crc32 = crc32;
    }

    public final void setDomain(String domain) {
        this.domain = domain;
    }

    public final void setKey(String key) {
        this.key = key;
    }

    public final void setMethod(String method) {
        this.method = method;
    }

    public final void setSave_key(String save_key) {
        this.save_key = save_key;
    }

    public final void setUploadtoken(String uploadtoken) {
        this.uploadtoken = uploadtoken;
    }

    public final void setUploadurl(String uploadurl) {
        this.uploadurl = uploadurl;
    }
}
