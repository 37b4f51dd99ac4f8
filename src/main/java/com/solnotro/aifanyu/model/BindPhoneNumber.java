/*
 * Pairs the current UserInfo with a GoOn and a Replace, plus tips, title and an int isbinded. The
 * three object references start null and their setters accept null. Only setTips and setTitle
 * reject null, so callers reading userinfo, go_on or replace must check for null first.
 */
package com.solnotro.aifanyu.model;

import kotlin.jvm.internal.Intrinsics;

public final class BindPhoneNumber {
   public UserInfo userinfo;
   public GoOn go_on;
   public String tips = "";
   public String title = "";
   public Replace replace;
   /**
    * Defaults to 0 and is stored as given; no range is enforced.
    */
   public int isbinded;

   public final GoOn getGo_on() {
      return this.go_on;
   }

   public final int getIsbinded() {
      return this.isbinded;
   }

   public final Replace getReplace() {
      return this.replace;
   }

   public final String getTips() {
      return this.tips;
   }

   public final String getTitle() {
      return this.title;
   }

   public final UserInfo getUserinfo() {
      return this.userinfo;
   }

   public final void setGo_on(GoOn go_on) {
      this.go_on = go_on;
   }

   public final void setIsbinded(int isbinded) {
      this.isbinded = isbinded;
   }

   public final void setReplace(Replace replace) {
      this.replace = replace;
   }

   public final void setTips(String tips) {
      Intrinsics.checkParameterIsNotNull(tips, "<set-?>");
      this.tips = tips;
   }

   public final void setTitle(String title) {
      Intrinsics.checkParameterIsNotNull(title, "<set-?>");
      this.title = title;
   }

   public final void setUserinfo(UserInfo userinfo) {
      this.userinfo = userinfo;
   }
}
