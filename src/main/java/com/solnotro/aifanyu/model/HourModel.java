/*
 * Key-value pair of strings. k starts as "0" and v as null, and the setters accept null for both.
 */
package com.solnotro.aifanyu.model;

public final class HourModel {
   public String v;
   public String k = "0";

   public final String getK() {
      return this.k;
   }

   public final String getV() {
      return this.v;
   }

   public final void setK(String k) {
      this.k = k;
   }

   public final void setV(String v) {
      this.v = v;
   }
}
