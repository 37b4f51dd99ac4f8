/*
 * One entry of DramaModel's part list: headface, pic, tips and audio strings plus a boxed part_no
 * and duration. part_no starts at 0 and duration at 5, with no unit stated here. Both setters
 * accept null, so unboxing afterwards can throw NullPointerException.
 */
package com.solnotro.aifanyu.model;

public final class DramaPartModel {
   public String headface;
   public String pic;
   public String tips;
   public String audio;
   public Integer part_no = 0;
   public Integer duration = 5;

   public final String getAudio() {
      return this.audio;
   }

   public final Integer getDuration() {
      return this.duration;
   }

   public final String getHeadface() {
      return this.headface;
   }

   public final Integer getPart_no() {
      return this.part_no;
   }

   public final String getPic() {
      return this.pic;
   }

   public final String getTips() {
      return this.tips;
   }

   public final void setAudio(String audio) {
      this.audio = audio;
   }

   public final void setDuration(Integer duration) {
      this.duration = duration;
   }

   public final void setHeadface(String headface) {
      this.headface = headface;
   }

   public final void setPart_no(Integer part_no) {
      this.part_no = part_no;
   }

   public final void setPic(String pic) {
      this.pic = pic;
   }

   public final void setTips(String tips) {
      this.tips = tips;
   }
}
