/*
 * Groups a CallBean, a TimeslotBean and a map of string variables, each public and behind a final
 * getter and setter.
 */
package com.solnotro.aifanyu.model;

import java.util.Map;

public final class ValueBean
{
    public CallBean call;
    public TimeslotBean timeslot;
    /**
     * vars has no initializer, so it is null, not an empty map, until setVars assigns it.
     */
    public Map<String,String> vars;

    public final CallBean getCall()
    {
        return call;
    }

    public final void setCall(CallBean call)
    {
        this.call = call;
    }

    public final TimeslotBean getTimeslot()
    {
        return timeslot;
    }

    public final void setTimeslot(TimeslotBean timeslot)
    {
        this.timeslot = timeslot;
    }

    public final Map<String, String> getVars()
    {
        return vars;
    }

    public final void setVars(Map<String, String> vars)
    {
        this.vars = vars;
    }
}
