/*
 * Pairs a pic string with an audio string; both start null and are stored and returned unchanged.
 * CommentModel holds one of these.
 */
package com.solnotro.aifanyu.model;

public final class Eggs {
   public String pic;
   public String audio;

   public final String getAudio() {
      return this.audio;
   }

   public final String getPic() {
      return this.pic;
   }

   public final void setAudio(String audio) {
      this.audio = audio;
   }

   public final void setPic(String pic) {
      this.pic = pic;
   }
}
