/*
 * Six string fields: content, key, tips, title, type and is_must. is_must is held as text, not a
 * boolean, so callers compare strings. Its accessors are named is_must() and set_must() rather
 * than getIs_must and setIs_must, which matters to any tool that pairs accessors by name.
 */
package com.solnotro.aifanyu.model;

public final class DramaSetVarModel {
   public String content;
   public String key;
   public String tips;
   public String title;
   public String type;
   public String is_must;

   public final String getContent() {
      return this.content;
   }

   public final String getKey() {
      return this.key;
   }

   public final String getTips() {
      return this.tips;
   }

   public final String getTitle() {
      return this.title;
   }

   public final String getType() {
      return this.type;
   }

   public final String is_must() {
      return this.is_must;
   }

   public final void setContent(String content) {
      this.content = content;
   }

   public final void setKey(String key) {
      this.key = key;
   }

   public final void setTips(String tips) {
      this.tips = tips;
   }

   public final void setTitle(String title) {
      this.title = title;
   }

   public final void setType(String type) {
      this.type = type;
   }

   public final void set_must(String is_must) {
      this.is_must = is_must;
   }
}
