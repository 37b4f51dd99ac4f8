/*
 * Holds one audio record: boxed Integer id, isfree and isdefault, and title, pic, cover and audio
 * strings. Every getter and setter passes its value through unchecked.
 */
package com.solnotro.aifanyu.model;

public final class BootAudioModel {
   /**
    * The Integers start at 0, but their setters accept null. After setIsfree(null), a line like
    * int x = getIsfree() throws NullPointerException on unboxing. Comparing two of these with ==
    * compares object identity, so 1000 and 1000 may not be equal that way.
    */
   public Integer id = 0;
   /**
    * The string fields have no default and stay null until set.
    */
   public String title;
   public String pic;
   public String cover;
   public String audio;
   public Integer isfree = 0;
   public Integer isdefault = 0;

   public final String getAudio() {
      return this.audio;
   }

   public final String getCover() {
      return this.cover;
   }

   public final Integer getId() {
      return this.id;
   }

   public final Integer getIsdefault() {
      return this.isdefault;
   }

   public final Integer getIsfree() {
      return this.isfree;
   }

   public final String getPic() {
      return this.pic;
   }

   public final String getTitle() {
      return this.title;
   }

   public final void setAudio(String audio) {
      this.audio = audio;
   }

   public final void setCover(String cover) {
      this.cover = cover;
   }

   public final void setId(Integer id) {
      this.id = id;
   }

   public final void setIsdefault(Integer isdefault) {
      this.isdefault = isdefault;
   }

   public final void setIsfree(Integer isfree) {
      this.isfree = isfree;
   }

   public final void setPic(String pic) {
      this.pic = pic;
   }

   public final void setTitle(String title) {
      this.title = title;
   }
}
