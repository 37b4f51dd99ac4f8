/*
 * Gathers a CardStarModel, a list of PkgsModel, two int flags and a ValueBean. The object fields
 * start null, and the getters return the stored references, so the list from getPkgs is the live
 * one. no_select_calltime and only_send_myself default to 0 and take any int.
 */
package com.solnotro.aifanyu.model;

import java.util.ArrayList;

public final class CardSetInfo {
   public CardStarModel star;
   public ArrayList<PkgsModel> pkgs;
   public int no_select_calltime;
   public int only_send_myself;
   public ValueBean value;

   public final int getNo_select_calltime() {
      return this.no_select_calltime;
   }

   public final int getOnly_send_myself() {
      return this.only_send_myself;
   }

   public final ArrayList<PkgsModel> getPkgs() {
      return this.pkgs;
   }

   public final CardStarModel getStar() {
      return this.star;
   }

   public final ValueBean getValue() {
      return this.value;
   }

   public final void setNo_select_calltime(int no_select_calltime) {
      this.no_select_calltime = no_select_calltime;
   }

   public final void setOnly_send_myself(int only_send_myself) {
      this.only_send_myself = only_send_myself;
   }

   public final void setPkgs(ArrayList<PkgsModel> pkgs) {
      this.pkgs = pkgs;
   }

   public final void setStar(CardStarModel star) {
      this.star = star;
   }

   public final void setValue(ValueBean value) {
      this.value = value;
   }
}
