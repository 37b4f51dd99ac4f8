package com.solnotro.aifanyu.model;

/**
 * Card data: an int type plus title, content, audio, cover and play_type strings. type starts at 0
 * and every string starts null. play_type is a String while type is an int, so the two can't be
 * compared directly. The accessors add no checks.
 */
public final class CardInfoModel {
   public int type;
   public String title;
   public String content;
   public String audio;
   public String cover;
   public String play_type;

   public final String getAudio() {
      return this.audio;
   }

   public final String getContent() {
      return this.content;
   }

   public final String getCover() {
      return this.cover;
   }

   public final String getPlay_type() {
      return this.play_type;
   }

   public final String getTitle() {
      return this.title;
   }

   public final int getType() {
      return this.type;
   }

   public final void setAudio(String audio) {
      this.audio = audio;
   }

   public final void setContent(String content) {
      this.content = content;
   }

   public final void setCover(String cover) {
      this.cover = cover;
   }

   public final void setPlay_type(String play_type) {
      this.play_type = play_type;
   }

   public final void setTitle(String title) {
      this.title = title;
   }

   public final void setType(int type) {
      this.type = type;
   }
}
