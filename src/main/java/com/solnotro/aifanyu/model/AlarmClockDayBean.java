/*
 * Mutable pair of a day label and a selected flag. The fields are public as well as reachable
 * through the getters and setters, and no setter checks its argument.
 */
package com.solnotro.aifanyu.model;

public class AlarmClockDayBean {

    public String day;
    public boolean isSelect;

    public AlarmClockDayBean(String day, boolean isSelect) {
        this.day = day;
        this.isSelect = isSelect;
    }

    public String getDay() {
        return day;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

}
