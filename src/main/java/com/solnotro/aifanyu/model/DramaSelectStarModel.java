/*
 * An int id plus name and schema strings. name and schema start empty and their setters throw on
 * null, so the getters return non-null unless a public field is assigned null directly. id
 * defaults to 0.
 */
package com.solnotro.aifanyu.model;

import kotlin.jvm.internal.Intrinsics;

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
      Intrinsics.checkParameterIsNotNull(name, "<set-?>");
      this.name = name;
   }

   public final void setSchema(String schema) {
      Intrinsics.checkParameterIsNotNull(schema, "<set-?>");
      this.schema = schema;
   }
}
