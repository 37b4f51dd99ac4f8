/*
 * Pairs a list of CatsBean with a list of ProductModel. Both start null, and the getters and
 * setters pass the same list objects by reference, so edits to a returned list change this model's
 * contents.
 */
package com.solnotro.aifanyu.model;

import java.util.ArrayList;

public final class StarProModel {
    public ArrayList<CatsBean> catsBeans;
    public ArrayList<ProductModel> productModels;

    public final ArrayList<CatsBean> getCatsBeans() {
        return this.catsBeans;
    }

    public final ArrayList<ProductModel> getProductModels() {
        return this.productModels;
    }

    public final void setCatsBeans(ArrayList<CatsBean> catsBeans) {
        this.catsBeans = catsBeans;
    }

    public final void setProductModels(ArrayList<ProductModel> productModels) {
        this.productModels = productModels;
    }
}
