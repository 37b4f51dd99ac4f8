/*
 * Three strings, product_name, name and cover, each stored and returned unchanged; all start null.
 */
package com.solnotro.aifanyu.model;

public final class CardStarModel {
   public String product_name;
   public String name;
   public String cover;

   public final String getCover() {
      return this.cover;
   }

   public final String getName() {
      return this.name;
   }

   public final String getProduct_name() {
      return this.product_name;
   }

   public final void setCover(String cover) {
      this.cover = cover;
   }

   public final void setName(String name) {
      this.name = name;
   }

   public final void setProduct_name(String product_name) {
      this.product_name = product_name;
   }
}
