/*
 * Two lists: focus of FocusModel and itemlist of ItemListModel. Both start null, and the getters
 * return the stored lists, so callers need a null check, and any edit affects this object.
 */
package com.solnotro.aifanyu.model;

import java.util.ArrayList;

public final class HomeModel {
   public ArrayList<FocusModel> focus;
   public ArrayList<ItemListModel> itemlist;

   public final ArrayList<FocusModel> getFocus() {
      return this.focus;
   }

   public final ArrayList<ItemListModel> getItemlist() {
      return this.itemlist;
   }

   public final void setFocus(ArrayList<FocusModel> focus) {
      this.focus = focus;
   }

   public final void setItemlist(ArrayList<ItemListModel> itemlist) {
      this.itemlist = itemlist;
   }
}
