/*
 * Two strings, begin and end, kept as given; nothing here parses them or checks that begin comes
 * before end.
 */
package com.solnotro.aifanyu.model;

public final class DateRangeModel {
   public String begin;
   public String end;

   public final String getBegin() {
      return this.begin;
   }

   public final String getEnd() {
      return this.end;
   }

   public final void setBegin(String begin) {
      this.begin = begin;
   }

   public final void setEnd(String end) {
      this.end = end;
   }
}
