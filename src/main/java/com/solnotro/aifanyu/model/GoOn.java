/*
 * Holds an old and a new UserInfo plus a title. The UserInfo references start null and accept
 * null; title starts empty and its setter rejects null. BindPhoneNumber keeps one of these as
 * go_on.
 */
package com.solnotro.aifanyu.model;

import kotlin.jvm.internal.Intrinsics;

public final class GoOn {
   public UserInfo old_userinfo;
   public UserInfo new_userinfo;
   public String title = "";

   public final UserInfo getNew_userinfo() {
      return this.new_userinfo;
   }

   public final UserInfo getOld_userinfo() {
      return this.old_userinfo;
   }

   public final String getTitle() {
      return this.title;
   }

   public final void setNew_userinfo(UserInfo new_userinfo) {
      this.new_userinfo = new_userinfo;
   }

   public final void setOld_userinfo(UserInfo old_userinfo) {
      this.old_userinfo = old_userinfo;
   }

   public final void setTitle(String title) {
      Intrinsics.checkParameterIsNotNull(title, "<set-?>");
      this.title = title;
   }
}
