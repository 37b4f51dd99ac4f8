/*
 * Holds call_type, call_date_fix, a DateRangeModel, a list of HourModel and a
 * CallHourPeriodExtends, plus sel_call_date and sel_call_hour_period. The constructor sets
 * call_date_fix, sel_call_date and sel_call_hour_period to empty strings. call_type, the date
 * range, the hour list and the extends object start null. The setters store values without null
 * checks, so an empty-string default can be replaced by null.
 */
package com.solnotro.aifanyu.model;

import java.util.ArrayList;

public final class TimeslotBean {
    public String call_date_fix;
    public DateRangeModel call_date_range;
    public String call_type;
    /**
     * The list is held by reference. getCall_hour_period returns that same list, so edits to it
     * change this bean.
     */
    public ArrayList<HourModel> call_hour_period;
    public CallHourPeriodExtends call_hour_period_extends;
    public String sel_call_date;
    public String sel_call_hour_period;

    public TimeslotBean() {
        this.call_date_fix = "";
        this.sel_call_date = "";
        this.sel_call_hour_period = "";
    }

    public final String getCall_date_fix() {
        return this.call_date_fix;
    }

    public final DateRangeModel getCall_date_range() {
        return this.call_date_range;
    }

    public final ArrayList<HourModel> getCall_hour_period() {
        return this.call_hour_period;
    }

    public final CallHourPeriodExtends getCall_hour_period_extends() {
        return this.call_hour_period_extends;
    }

    public final String getCall_type() {
        return this.call_type;
    }

    public final String getSel_call_date() {
        return this.sel_call_date;
    }

    public final String getSel_call_hour_period() {
        return this.sel_call_hour_period;
    }

    public final void setCall_date_fix(String call_date_fix) {
        this.call_date_fix = call_date_fix;
    }

    public final void setCall_date_range(DateRangeModel call_date_range) {
        this.call_date_range = call_date_range;
    }

    public final void setCall_hour_period(ArrayList<HourModel> call_hour_period) {
        this.call_hour_period = call_hour_period;
    }

    public final void setCall_hour_period_extends(CallHourPeriodExtends call_hour_period_extends) {
        this.call_hour_period_extends = call_hour_period_extends;
    }

    public final void setCall_type(String call_type) {
        this.call_type = call_type;
    }

    public final void setSel_call_date(String sel_call_date) {
        this.sel_call_date = sel_call_date;
    }

    public final void setSel_call_hour_period(String sel_call_hour_period) {
        this.sel_call_hour_period = sel_call_hour_period;
    }
}
