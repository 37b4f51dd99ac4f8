/*
 * Couples a method string with a Gson JsonElement payload. The data stays an untyped JsonElement,
 * so decoding it into a concrete type is left to whoever reads the Event.
 */
package com.solnotro.aifanyu.model;

import com.google.gson.JsonElement;

public final class Event {
   public JsonElement data;
   public String method;

   public final JsonElement getData() {
      return this.data;
   }

   public final String getMethod() {
      return this.method;
   }

   public final void setData(JsonElement data) {
      this.data = data;
   }

   public final void setMethod(String method) {
      this.method = method;
   }
}
