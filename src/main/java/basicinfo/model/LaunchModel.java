/*
 * Mutable holder of launch-related settings, with getters and setters over public fields and no
 * logic of its own.
 */
package basicinfo.model;

public final class LaunchModel {
    /**
     * Kept as a String; this class neither parses nor compares it.
     */
    public String cacheupdatetime;
    /**
     * The int fields read 0 when never set, and the String fields read null.
     */
    public int isshow;
    public String schema;
    /**
     * Stored exactly as given; no unit or range is checked here.
     */
    public int showtime;
    public String source;
    public String sourcetype;

    public final String getCacheupdatetime() {
        return this.cacheupdatetime;
    }

    public final int getIsshow() {
        return this.isshow;
    }

    public final String getSchema() {
        return this.schema;
    }

    public final int getShowtime() {
        return this.showtime;
    }

    public final String getSource() {
        return this.source;
    }

    public final String getSourcetype() {
        return this.sourcetype;
    }

    public final void setCacheupdatetime(String cacheupdatetime) {
        this.cacheupdatetime = cacheupdatetime;
    }

    public final void setIsshow(int isshow) {
        this.isshow = isshow;
    }

    public final void setSchema(String schema) {
        this.schema = schema;
    }

    public final void setShowtime(int showtime) {
        this.showtime = showtime;
    }

    public final void setSource(String source) {
        this.source = source;
    }

    public final void setSourcetype(String sourcetype) {
        this.sourcetype = sourcetype;
    }
}
