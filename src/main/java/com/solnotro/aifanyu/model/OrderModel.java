/*
 * Order record carried between Android components as a Parcelable. Ten string fields are set
 * through setters or rebuilt from a Parcel: writeToParcel writes them, and the Parcel constructor,
 * reached through CREATOR, reads them back in the same fixed order. Parcel.writeString accepts
 * null and readString returns it, so unset fields survive the round trip as null.
 */
package com.solnotro.aifanyu.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class OrderModel implements Parcelable {
  /**
   * The Android framework looks up this static CREATOR to rebuild instances; createFromParcel
   * delegates to the Parcel constructor, and newArray only allocates an array of nulls.
   */
  public static final Parcelable.Creator<OrderModel> CREATOR = new Parcelable.Creator<OrderModel>() {
    public OrderModel createFromParcel(Parcel source) {
      return new OrderModel(source);
    }
    
    public OrderModel[] newArray(int size) {
      return new OrderModel[size];
    }
  };
  
  public String buy_num;
  
  public String cover;
  
  public String createtime;
  
  public String fee;
  
  public String object_id;
  
  public String order_sn;
  
  public String pay_type_label;
  
  public String paytime;
  
  public String status_label;
  
  public String title;
  
  /**
   * Leaves every field null; the Parcel constructor calls it first.
   */
  public OrderModel() {}
  
  /**
   * Reads order_sn through pay_type_label by position. Parcel strings carry no names, so this
   * order must match writeToParcel exactly or values land in the wrong fields; swapping the title
   * and cover reads here, for example, would put the cover string into title.
   */
  public OrderModel(Parcel source) {
    this();
    this.order_sn = source.readString();
    this.title = source.readString();
    this.cover = source.readString();
    this.object_id = source.readString();
    this.buy_num = source.readString();
    this.fee = source.readString();
    this.createtime = source.readString();
    this.paytime = source.readString();
    this.status_label = source.readString();
    this.pay_type_label = source.readString();
  }
  
  public final String getBuy_num() {
    return this.buy_num;
  }
  
  public final String getCover() {
    return this.cover;
  }
  
  public final String getCreatetime() {
    return this.createtime;
  }
  
  public final String getFee() {
    return this.fee;
  }
  
  public final String getObject_id() {
    return this.object_id;
  }
  
  public final String getOrder_sn() {
    return this.order_sn;
  }
  
  public final String getPay_type_label() {
    return this.pay_type_label;
  }
  
  public final String getPaytime() {
    return this.paytime;
  }
  
  public final String getStatus_label() {
    return this.status_label;
  }
  
  public final String getTitle() {
    return this.title;
  }
  
  public final void setBuy_num(String value) {
    this.buy_num = value;
  }
  
  public final void setCover(String value) {
    this.cover = value;
  }
  
  public final void setCreatetime(String value) {
    this.createtime = value;
  }
  
  public final void setFee(String value) {
    this.fee = value;
  }
  
  public final void setObject_id(String value) {
    this.object_id = value;
  }
  
  public final void setOrder_sn(String value) {
    this.order_sn = value;
  }
  
  public final void setPay_type_label(String value) {
    this.pay_type_label = value;
  }
  
  public final void setPaytime(String value) {
    this.paytime = value;
  }
  
  public final void setStatus_label(String value) {
    this.status_label = value;
  }
  
  public final void setTitle(String value) {
    this.title = value;
  }
  
  /**
   * flags is ignored. Adding a field means adding its writeString here and its readString in the
   * Parcel constructor at the same position.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.order_sn);
    dest.writeString(this.title);
    dest.writeString(this.cover);
    dest.writeString(this.object_id);
    dest.writeString(this.buy_num);
    dest.writeString(this.fee);
    dest.writeString(this.createtime);
    dest.writeString(this.paytime);
    dest.writeString(this.status_label);
    dest.writeString(this.pay_type_label);
  }
  
  /**
   * Returning 0 says the parcel holds no file descriptors.
   */
  @Override
  public int describeContents() {
    return 0;
  }
}
