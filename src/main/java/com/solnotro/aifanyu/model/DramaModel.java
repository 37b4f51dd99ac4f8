/*
 * Holds a title, a tip, a boxed parts count and a list of DramaPartModel. parts and the size of
 * part are stored separately and nothing keeps them equal; parts may stay 0 while part holds three
 * entries. tip and part start non-null, and their setters reject null.
 */
package com.solnotro.aifanyu.model;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class DramaModel {
   public String title;
   public String tip = "";
   public Integer parts = 0;
   public ArrayList<DramaPartModel> part = new ArrayList<>();

   public final ArrayList<DramaPartModel> getPart() {
      return this.part;
   }

   public final Integer getParts() {
      return this.parts;
   }

   public final String getTip() {
      return this.tip;
   }

   public final String getTitle() {
      return this.title;
   }

   public final void setPart(ArrayList<DramaPartModel> part) {
      Intrinsics.checkParameterIsNotNull(part, "<set-?>");
      this.part = part;
   }

   public final void setParts(Integer parts) {
      this.parts = parts;
   }

   public final void setTip(String tip) {
      Intrinsics.checkParameterIsNotNull(tip, "<set-?>");
      this.tip = tip;
   }

   public final void setTitle(String title) {
      this.title = title;
   }
}
