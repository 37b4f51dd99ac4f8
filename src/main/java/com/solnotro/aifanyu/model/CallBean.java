/*
 * Three strings, to_friend, mobile and pkg_id, with plain accessors. All start null, and nothing
 * checks their content; pkg_id, for instance, is kept as text rather than a number.
 */
package com.solnotro.aifanyu.model;

public final class CallBean {
   public String to_friend;
   public String mobile;
   public String pkg_id;

   public final String getMobile() {
      return this.mobile;
   }

   public final String getPkg_id() {
      return this.pkg_id;
   }

   public final String getTo_friend() {
      return this.to_friend;
   }

   public final void setMobile(String mobile) {
      this.mobile = mobile;
   }

   public final void setPkg_id(String pkg_id) {
      this.pkg_id = pkg_id;
   }

   public final void setTo_friend(String to_friend) {
      this.to_friend = to_friend;
   }
}
