/*
 * Holds an audio entry as two ints, id and isfree, plus five strings: title, sub_title,
 * ring_title, audio and cover. Each getter returns its field directly, and each setter stores its
 * argument.
 */
package com.solnotro.aifanyu.model;

import kotlin.jvm.internal.Intrinsics;

/**
 * String fields start as empty strings, and their setters reject null, so
 * getters never return null unless a field is written directly.
 */
public final class AlarmClockSound {
   public int id;
   public String title = "";
   public String audio = "";
   public String cover = "";
   /**
    * A plain int that starts at 0; nothing here limits it to 0 or 1.
    */
   public int isfree;
   public String sub_title = "";
   public String ring_title = "";

   public final String getAudio() {
      return this.audio;
   }

   public final String getCover() {
      return this.cover;
   }

   public final int getId() {
      return this.id;
   }

   public final int getIsfree() {
      return this.isfree;
   }

   public final String getRing_title() {
      return this.ring_title;
   }

   public final String getSub_title() {
      return this.sub_title;
   }

   public final String getTitle() {
      return this.title;
   }

   public final void setAudio(String audio) {
      // checkParameterIsNotNull throws before the assignment, so a rejected null leaves the
      // previous value in place. The same holds for every string setter below.
      Intrinsics.checkParameterIsNotNull(audio, "<set-?>");
      this.audio = audio;
   }

   public final void setCover(String cover) {
      Intrinsics.checkParameterIsNotNull(cover, "<set-?>");
      this.cover = cover;
   }

   /**
    * The int setters accept any value, including negatives.
    */
   public final void setId(int id) {
      this.id = id;
   }

   public final void setIsfree(int isfree) {
      this.isfree = isfree;
   }

   public final void setRing_title(String ring_title) {
      Intrinsics.checkParameterIsNotNull(ring_title, "<set-?>");
      this.ring_title = ring_title;
   }

   public final void setSub_title(String sub_title) {
      Intrinsics.checkParameterIsNotNull(sub_title, "<set-?>");
      this.sub_title = sub_title;
   }

   public final void setTitle(String title) {
      Intrinsics.checkParameterIsNotNull(title, "<set-?>");
      this.title = title;
   }
}
