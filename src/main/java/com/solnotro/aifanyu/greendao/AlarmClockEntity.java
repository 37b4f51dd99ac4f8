/*
 * Plain data holder for one alarm clock row. AlarmClockEntityDao reads and writes it column by
 * column and creates it through the all-arguments constructor when rows are loaded.
 */
package com.solnotro.aifanyu.greendao;

/**
 * entity mapped to table "ALARM_CLOCK_ENTITY".
 */
public class AlarmClockEntity {
    /**
     * These defaults apply only to the no-argument constructor; the full constructor overwrites
     * every field, so strings and onOff can still be null after a database read.
     */
    public int uid=0;
    public String image="";
    public int hour=0;
    public int minute=0;
    public String day="";
    public int soundID=0;
    public String soundName="";
    public String soundUrl="";
    public String remarks="";
    /**
     * Boxed so it can hold null, matching the nullable ON_OFF column.
     */
    public Boolean onOff = false;

    public AlarmClockEntity() {
    }

    public String getDay() {
        return day;
    }

    public int getHour() {
        return hour;
    }

    public Long getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public int getMinute() {
        return minute;
    }

    public Boolean getOnOff() {
        return onOff;
    }

    public String getRemarks() {
        return remarks;
    }

    public int getSoundID() {
        return soundID;
    }

    public String getSoundName() {
        return soundName;
    }

    public String getSoundUrl() {
        return soundUrl;
    }

    public int getUid() {
        return uid;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setOnOff(Boolean onOff) {
        this.onOff = onOff;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setSoundID(int soundID) {
        this.soundID = soundID;
    }

    public void setSoundName(String soundName) {
        this.soundName = soundName;
    }

    public void setSoundUrl(String soundUrl) {
        this.soundUrl = soundUrl;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    /**
     * Stays null until the first insert, which lets the table's AUTOINCREMENT choose the key; the
     * DAO then stores the row id here.
     */
    public Long id;
    /**
     * The argument order matches columns 0 to 10, which readEntity relies on when it passes cursor
     * values by position.
     */
    public AlarmClockEntity(Long id, int uid, String image, int hour,int minute, String day,  int soundID, String soundName,  String soundUrl, String remarks, Boolean onOff) {
        this.id = id;
        this.uid = uid;
        this.image = image;
        this.hour = hour;
        this.minute = minute;
        this.day = day;
        this.soundID = soundID;
        this.soundName = soundName;
        this.soundUrl = soundUrl;
        this.remarks = remarks;
        this.onOff = onOff;
    }
}
