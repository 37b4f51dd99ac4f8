package com.solnotro.aifanyu.model;

import e.c.b.Intrinsics;

/**
 * name and schema start empty and their setters reject null.
 */
public final class DramaSelectStarModel {
   public int id;
   public String name = "";
   public String schema = "";

   public final int getId() {
      return this.id;
   }

   public final String getName() {
      return this.name;
   }

   public final String getSchema() {
      return this.schema;
   }

   public final void setId(int id) {
      this.id = id;
   }

   public final void setName(String name) {
      Intrinsics.b(name, "<set-?>");
      this.name = name;
   }

   public final void setSchema(String schema) {
      Intrinsics.b(schema, "<set-?>");
      this.schema = schema;
   }
}
