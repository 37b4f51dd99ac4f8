/*
 * Holds one entry with several time strings, titles, a cover, a schema and a label, plus two
 * nested objects: a SendEditModel under edit and a SentFlagModel under flag. The constructor sets
 * id to an empty string and play_type to 0. Every other reference field starts null, and isend and
 * issetup start at 0.
 */
package com.solnotro.aifanyu.model;

public final class SendModel {
    public String buytime;
    public String call_time;
    public String cover;
    /**
     * edit and flag start null and are never created in this class, so code that reaches
     * edit.schema or flag.label must check for null first.
     */
    public SendEditModel edit;
    public SentFlagModel flag;
    public String ftime;
    public String id;
    /**
     * isend and issetup are plain ints starting at 0, and this class places no limits on their
     * values.
     */
    public int isend;
    public int issetup;
    public String label;
    /**
     * play_type is a boxed Integer, so it can hold null if set that way. The constructor stores 0,
     * which autoboxes to Integer 0.
     */
    public Integer play_type;
    public String reporttime;
    public String schema;
    public String sub_title;
    public String title;

    public SendModel() {
        this.id = "";
        this.play_type = 0;
    }

    public final String getBuytime() {
        return this.buytime;
    }

    public final String getCall_time() {
        return this.call_time;
    }

    public final String getCover() {
        return this.cover;
    }

    public final SendEditModel getEdit() {
        return this.edit;
    }

    public final SentFlagModel getFlag() {
        return this.flag;
    }

    public final String getFtime() {
        return this.ftime;
    }

    public final String getId() {
        return this.id;
    }

    public final int getIsend() {
        return this.isend;
    }

    public final int getIssetup() {
        return this.issetup;
    }

    public final String getLabel() {
        return this.label;
    }

    /**
     * Returns the boxed value. Unboxing it into an int while it holds null throws
     * NullPointerException.
     */
    public final Integer getPlay_type() {
        return this.play_type;
    }

    public final String getReporttime() {
        return this.reporttime;
    }

    public final String getSchema() {
        return this.schema;
    }

    public final String getSub_title() {
        return this.sub_title;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setBuytime(String buytime) {
        this.buytime = buytime;
    }

    public final void setCall_time(String call_time) {
        this.call_time = call_time;
    }

    public final void setCover(String cover) {
        this.cover = cover;
    }

    public final void setEdit(SendEditModel edit) {
        this.edit = edit;
    }

    public final void setFlag(SentFlagModel flag) {
        this.flag = flag;
    }

    public final void setFtime(String ftime) {
        this.ftime = ftime;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setIsend(int isend) {
        this.isend = isend;
    }

    public final void setIssetup(int issetup) {
        this.issetup = issetup;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    /**
     * No null check, unlike the null-checked setters in other models.
     */
    public final void setPlay_type(Integer play_type) {
        this.play_type = play_type;
    }

    public final void setReporttime(String reporttime) {
        this.reporttime = reporttime;
    }

    public final void setSchema(String schema) {
        this.schema = schema;
    }

    public final void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
