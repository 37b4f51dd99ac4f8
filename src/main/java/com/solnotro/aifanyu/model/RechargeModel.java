/*
 * Holds five String fields (desc, id, num, price, sku), each public and also reachable through a
 * getter and setter. No constructor sets defaults, so every field is null until assigned. num and
 * price are stored as text, so any numeric use needs parsing by the caller.
 */
package com.solnotro.aifanyu.model;

public final class RechargeModel {
    public String desc;
    public String id;
    public String num;
    public String price;
    public String sku;

    public final String getDesc() {
        return this.desc;
    }

    public final String getId() {
        return this.id;
    }

    public final String getNum() {
        return this.num;
    }

    public final String getPrice() {
        return this.price;
    }

    public final String getSku() {
        return this.sku;
    }

    public final void setDesc(String desc) {
        this.desc = desc;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setNum(String num) {
        this.num = num;
    }

    public final void setPrice(String price) {
        this.price = price;
    }

    public final void setSku(String sku) {
        this.sku = sku;
    }
}
