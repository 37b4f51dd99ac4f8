/*
 * Holds one product record as public mutable fields with plain getters and setters, and lets it
 * pass between Android components through Parcelable. writeToParcel flattens the object into a
 * Parcel, and the Parcel constructor, reached through CREATOR.createFromParcel, rebuilds it by
 * reading the same fields in the same order. That order is the only schema, because nothing is
 * keyed by name, so the write list and the read list must stay in step. banner, info_title and
 * share_img are not part of the parceled form, so a copy rebuilt from a Parcel leaves them null.
 */
package com.solnotro.aifanyu.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class ProductModel implements Parcelable {


    /**
     * Android finds the Parcelable factory through a public static field with this exact name.
     * Here its type is the nested CREATOR class below rather than an anonymous Creator.
     */
    public static final CREATOR CREATOR = new CREATOR();
    /**
     * After the no-argument constructor every String field is null and every int field is 0.
     * Nothing in this class checks or normalizes values set later.
     */
    public String banner;
    public String content;
    public String cover;
    public int forsale;
    public String ftime;
    public String info_title;
    public String label;
    public String marketprice;
    public String pic;
    public String pid;
    public int play_type;
    public String price;
    public int sale;
    public String schema;
    public String share_img;
    public String shelf_desc;
    public String stock_tips;
    public int stock_total;
    public String sub_title;
    public String tag;
    public String telecom_exemption_protocol;
    public String theme_color;
    public String title;
    public String txt_color;

    public final String getBanner() {
        return this.banner;
    }

    public final String getContent() {
        return this.content;
    }

    public final String getCover() {
        return this.cover;
    }

    public final int getForsale() {
        return this.forsale;
    }

    public final String getFtime() {
        return this.ftime;
    }

    public final String getInfo_title() {
        return this.info_title;
    }

    public final String getLabel() {
        return this.label;
    }

    public final String getMarketprice() {
        return this.marketprice;
    }

    public final String getPic() {
        return this.pic;
    }

    public final String getPid() {
        return this.pid;
    }

    public final int getPlay_type() {
        return this.play_type;
    }

    public final String getPrice() {
        return this.price;
    }

    public final int getSale() {
        return this.sale;
    }

    public final String getSchema() {
        return this.schema;
    }

    public final String getShare_img() {
        return this.share_img;
    }

    public final String getShelf_desc() {
        return this.shelf_desc;
    }

    public final String getStock_tips() {
        return this.stock_tips;
    }

    public final int getStock_total() {
        return this.stock_total;
    }

    public final String getSub_title() {
        return this.sub_title;
    }

    public final String getTag() {
        return this.tag;
    }

    public final String getTelecom_exemption_protocol() {
        return this.telecom_exemption_protocol;
    }

    public final String getTheme_color() {
        return this.theme_color;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getTxt_color() {
        return this.txt_color;
    }

    public final void setBanner(String banner) {
        this.banner = banner;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setCover(String cover) {
        this.cover = cover;
    }

    public final void setForsale(int forsale) {
        this.forsale = forsale;
    }

    public final void setFtime(String ftime) {
        this.ftime = ftime;
    }

    public final void setInfo_title(String info_title) {
        this.info_title = info_title;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final void setMarketprice(String marketprice) {
        this.marketprice = marketprice;
    }

    public final void setPic(String pic) {
        this.pic = pic;
    }

    public final void setPid(String pid) {
        this.pid = pid;
    }

    public final void setPlay_type(int play_type) {
        this.play_type = play_type;
    }

    public final void setPrice(String price) {
        this.price = price;
    }

    public final void setSale(int sale) {
        this.sale = sale;
    }

    public final void setSchema(String schema) {
        this.schema = schema;
    }

    public final void setShare_img(String share_img) {
        this.share_img = share_img;
    }

    public final void setShelf_desc(String shelf_desc) {
        this.shelf_desc = shelf_desc;
    }

    public final void setStock_tips(String stock_tips) {
        this.stock_tips = stock_tips;
    }

    public final void setStock_total(int stock_total) {
        this.stock_total = stock_total;
    }

    public final void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    public final void setTelecom_exemption_protocol(String telecom_exemption_protocol) {
        this.telecom_exemption_protocol = telecom_exemption_protocol;
    }

    public final void setTheme_color(String theme_color) {
        this.theme_color = theme_color;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setTxt_color(String txt_color) {
        this.txt_color = txt_color;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Throws on a null parcel before anything is written, so this cause never leaves a partial
        // write.
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        // Twelve strings follow in a fixed order, and the Parcel constructor reads them back by
        // position. Inserting, removing or reordering a line here without the same change there
        // shifts every later value into the wrong field.
        parcel.writeString(this.title);
        parcel.writeString(this.cover);
        parcel.writeString(this.shelf_desc);
        parcel.writeString(this.pic);
        parcel.writeString(this.ftime);
        parcel.writeString(this.price);
        parcel.writeString(this.schema);
        parcel.writeString(this.content);
        parcel.writeString(this.sub_title);
        parcel.writeString(this.theme_color);
        parcel.writeString(this.txt_color);
        parcel.writeString(this.pid);
        // This is the first int in the stream. A type mismatch between write and read at any
        // position misreads that field and every one after it.
        parcel.writeInt(this.forsale);
        parcel.writeString(this.marketprice);
        parcel.writeString(this.tag);
        parcel.writeString(this.telecom_exemption_protocol);
        parcel.writeString(this.label);
        // stock_total and then sale are two ints written back to back, so swapping them on only
        // one side would silently exchange their values.
        parcel.writeInt(this.stock_total);
        parcel.writeInt(this.sale);
        parcel.writeString(this.stock_tips);
        // This is the last value in the stream, matching the last readInt in the Parcel
        // constructor.
        parcel.writeInt(this.play_type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Leaves every field at its Java default. The Parcel constructor runs it through this(), and
     * it also gives an empty instance to fill by setter or by direct assignment.
     */
    public ProductModel() {
    }

    /**
     * Mirrors writeToParcel: each line takes the next value from the parcel's current read
     * position, so the parcel must be positioned at the start of data written by that method.
     */
    public ProductModel(Parcel parcel) {
        this();
        // The null check runs after this(), which reads no parcel data, so a null parcel still
        // fails before any read.
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        this.title = parcel.readString();
        this.cover = parcel.readString();
        this.shelf_desc = parcel.readString();
        this.pic = parcel.readString();
        this.ftime = parcel.readString();
        this.price = parcel.readString();
        this.schema = parcel.readString();
        this.content = parcel.readString();
        this.sub_title = parcel.readString();
        this.theme_color = parcel.readString();
        this.txt_color = parcel.readString();
        this.pid = parcel.readString();
        this.forsale = parcel.readInt();
        this.marketprice = parcel.readString();
        this.tag = parcel.readString();
        this.telecom_exemption_protocol = parcel.readString();
        this.label = parcel.readString();
        this.stock_total = parcel.readInt();
        this.sale = parcel.readInt();
        this.stock_tips = parcel.readString();
        this.play_type = parcel.readInt();
    }


    /**
     * The factory the framework uses to rebuild instances and to size arrays of them. It holds no
     * state, so the single instance in the static field can be shared.
     */
    public static final class CREATOR implements Parcelable.Creator<ProductModel> {
        public CREATOR() {
        }

        @Override
        public ProductModel createFromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            // Delegates to the Parcel constructor, so the parcel must already be positioned at the
            // start of a ProductModel's data.
            return new ProductModel(parcel);
        }

        @Override
        public ProductModel[] newArray(int size) {
            // Returns an array of the given size with every slot null.
            return new ProductModel[size];
        }
    }
}
