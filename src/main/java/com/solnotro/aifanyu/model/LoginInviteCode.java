/*
 * Mutable holder for need_invitation_code, schema and verify_result, read and written through
 * getters and setters.
 */
package com.solnotro.aifanyu.model;

public final class LoginInviteCode {
  public Integer need_invitation_code;
  public String schema;
  public Integer verify_result;

  /**
   * Sets 0, an empty string and 0 so a fresh instance has no null fields; the setters can still
   * put null back.
   */
  public LoginInviteCode() {
    this.need_invitation_code = 0;
    this.schema = "";
    this.verify_result = 0;
  }

  public final Integer getNeed_invitation_code() {
    return need_invitation_code;
  }

  public final String getSchema() {
    return schema;
  }

  public final Integer getVerify_result() {
    return verify_result;
  }

  public final void setNeed_invitation_code(Integer value) {
    this.need_invitation_code = value;
  }

  public final void setSchema(String value) {
    this.schema = value;
  }

  public final void setVerify_result(Integer value) {
    this.verify_result = value;
  }
}
