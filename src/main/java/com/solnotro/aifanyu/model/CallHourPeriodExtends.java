/*
 * Groups a day string with a list of HourModel entries. The list is null until set, and the getter
 * returns the stored list itself, so changes made through it change this object.
 */
package com.solnotro.aifanyu.model;

import java.util.ArrayList;

public final class CallHourPeriodExtends {
   public String day;
   public ArrayList<HourModel> call_hour_period;

   public final ArrayList<HourModel> getCall_hour_period() {
      return this.call_hour_period;
   }

   public final String getDay() {
      return this.day;
   }

   public final void setCall_hour_period(ArrayList<HourModel> call_hour_period) {
      this.call_hour_period = call_hour_period;
   }

   public final void setDay(String day) {
      this.day = day;
   }
}
