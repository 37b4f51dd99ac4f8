/*
 * Eight strings, an int type and a boxed Integer sales, each with an unchecked getter and setter.
 * HomeModel keeps a list of these under focus.
 */
package com.solnotro.aifanyu.model;

public final class FocusModel {
   public String title;
   public String desc;
   public String sub_title;
   public String cover;
   public String schema;
   public String play;
   /**
    * ftime and play are plain strings; nothing here parses a time or a number out of them.
    */
   public String ftime;
   /**
    * Free text; nothing here limits it to a fixed set of values.
    */
   public String layout;
   /**
    * type is a primitive and reads 0 until set. sales is boxed and defaults to 0, but after
    * setSales(null), unboxing it throws NullPointerException.
    */
   public int type;
   public Integer sales = 0;

   public final String getCover() {
      return this.cover;
   }

   public final String getDesc() {
      return this.desc;
   }

   public final String getFtime() {
      return this.ftime;
   }

   public final String getLayout() {
      return this.layout;
   }

   public final String getPlay() {
      return this.play;
   }

   public final Integer getSales() {
      return this.sales;
   }

   public final String getSchema() {
      return this.schema;
   }

   public final String getSub_title() {
      return this.sub_title;
   }

   public final String getTitle() {
      return this.title;
   }

   public final int getType() {
      return this.type;
   }

   public final void setCover(String cover) {
      this.cover = cover;
   }

   public final void setDesc(String desc) {
      this.desc = desc;
   }

   public final void setFtime(String ftime) {
      this.ftime = ftime;
   }

   public final void setLayout(String layout) {
      this.layout = layout;
   }

   public final void setPlay(String play) {
      this.play = play;
   }

   public final void setSales(Integer sales) {
      this.sales = sales;
   }

   public final void setSchema(String schema) {
      this.schema = schema;
   }

   public final void setSub_title(String sub_title) {
      this.sub_title = sub_title;
   }

   public final void setTitle(String title) {
      this.title = title;
   }

   public final void setType(int type) {
      this.type = type;
   }
}
