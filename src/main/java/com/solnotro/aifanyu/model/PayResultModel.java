/*
 * Mutable holder for the string fields of a pay result plus a nested GoBean, all read and written
 * through plain getters and setters. Nothing here checks, converts or relates the values: every
 * field starts null, and each getter returns whatever its setter last stored.
 */
package com.solnotro.aifanyu.model;

public final class PayResultModel {
  public String appid;
  /**
   * The only non-string field; it stays null until setGo is called, so callers must check it
   * before reading from it.
   */
  public GoBean go;
  public String mch_id;
  public String nonce_str;
  public String order_sn;
  public String order_url;
  public String prepay_id;
  /**
   * result_code and return_code are separate fields, each set on its own, and nothing here derives
   * one from the other.
   */
  public String result_code;
  public String return_code;
  public String return_msg;
  public String sign;
  /**
   * timestamp is kept as a String, so any arithmetic on it needs a parse by the caller.
   */
  public String timestamp;
  public String trade_sn;
  public String trade_type;

  public final String getAppid() {
    return appid;
  }

  /**
   * Returns the stored GoBean object itself, so changes made to it show through this model.
   */
  public final GoBean getGo() {
    return go;
  }

  public final String getMch_id() {
    return mch_id;
  }

  public final String getNonce_str() {
    return nonce_str;
  }

  public final String getOrder_sn() {
    return order_sn;
  }

  public final String getOrder_url() {
    return order_url;
  }

  public final String getPrepay_id() {
    return prepay_id;
  }

  public final String getResult_code() {
    return result_code;
  }

  public final String getReturn_code() {
    return return_code;
  }

  public final String getReturn_msg() {
    return return_msg;
  }

  public final String getSign() {
    return sign;
  }

  public final String getTimestamp() {
    return timestamp;
  }

  public final String getTrade_sn() {
    return trade_sn;
  }

  public final String getTrade_type() {
    return trade_type;
  }

  public final void setAppid(String value) {
    this.appid = value;
  }

  public final void setGo(GoBean value) {
    this.go = value;
  }

  public final void setMch_id(String value) {
    this.mch_id = value;
  }

  public final void setNonce_str(String value) {
    this.nonce_str = value;
  }

  public final void setOrder_sn(String value) {
    this.order_sn = value;
  }

  public final void setOrder_url(String value) {
    this.order_url = value;
  }

  public final void setPrepay_id(String value) {
    this.prepay_id = value;
  }

  public final void setResult_code(String value) {
    this.result_code = value;
  }

  public final void setReturn_code(String value) {
    this.return_code = value;
  }

  public final void setReturn_msg(String value) {
    this.return_msg = value;
  }

  public final void setSign(String value) {
    this.sign = value;
  }

  public final void setTimestamp(String value) {
    this.timestamp = value;
  }

  public final void setTrade_sn(String value) {
    this.trade_sn = value;
  }

  public final void setTrade_type(String value) {
    this.trade_type = value;
  }
}
