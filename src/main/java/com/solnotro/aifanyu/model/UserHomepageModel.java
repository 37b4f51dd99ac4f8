/*
 * Wraps one homepage result: a total item count, the owner's UserDetailModel and an ArrayList of
 * UserHomepageItem entries, each with a public field and a final accessor pair.
 */
package com.solnotro.aifanyu.model;

import java.util.ArrayList;

public final class UserHomepageModel{
    public Integer total_items;
    public UserDetailModel user_detail;
    public ArrayList<UserHomepageItem> items;

    public final Integer getTotal_items() {
        return this.total_items;
    }
    public final void setTotal_items(Integer total_items) {
        this.total_items = total_items;
    }

    public final UserDetailModel getUser_detail() {
        return this.user_detail;
    }
    public final void setUser_detail(UserDetailModel user_detail) {
        this.user_detail = user_detail;
    }

    public final ArrayList<UserHomepageItem> getItems() {
        return this.items;
    }
    public final void setItems(ArrayList<UserHomepageItem> items) {
        this.items = items;
    }

    /**
     * total_items starts at 0, so unboxing it does not throw. user_detail and items remain null
     * until set, which means an absent list is null, not empty.
     */
    public UserHomepageModel() {
        super();
        this.total_items = 0;
    }

}
