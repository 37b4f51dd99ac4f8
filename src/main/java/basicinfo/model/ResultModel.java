/*
 * Mutable container for a response: status ints, message strings, a raw Gson JsonElement payload,
 * an ExtendModel, and start, limit, total and count numbers. The accessors read and write the
 * public fields directly, and toString renders all eleven fields for logging. HttpResultListener
 * hands an instance to both onSuccess and onFailure.
 */
package basicinfo.model;

import com.google.gson.JsonElement;

public final class ResultModel {
    /**
     * Both code and result are plain ints that default to 0; this class does not decide which one
     * marks success.
     */
    public int code;
    public int count;
    /**
     * Left as an unparsed JsonElement, so each caller picks the target type when it reads the
     * payload; it is null when never set.
     */
    public JsonElement data;
    public String error_modal;
    /**
     * Nested object whose own toString supplies the extend part of this class's toString, or null
     * is printed if unset.
     */
    public ExtendModel extend;
    public int limit;
    public String msg;
    public int result;
    public String schema;
    public int start;
    public int total;


    public final int getCode() {
        return this.code;
    }

    public final int getCount() {
        return this.count;
    }

    public final JsonElement getData() {
        return this.data;
    }

    public final String getError_modal() {
        return this.error_modal;
    }

    public final ExtendModel getExtend() {
        return this.extend;
    }

    public final int getLimit() {
        return this.limit;
    }

    public final String getMsg() {
        return this.msg;
    }

    public final int getResult() {
        return this.result;
    }

    public final String getSchema() {
        return this.schema;
    }

    public final int getStart() {
        return this.start;
    }

    public final int getTotal() {
        return this.total;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final void setData(JsonElement data) {
        this.data = data;
    }

    public final void setError_modal(String error_modal) {
        this.error_modal = error_modal;
    }

    public final void setExtend(ExtendModel extend) {
        this.extend = extend;
    }

    public final void setLimit(int limit) {
        this.limit = limit;
    }

    public final void setMsg(String msg) {
        this.msg = msg;
    }

    public final void setResult(int result) {
        this.result = result;
    }

    public final void setSchema(String schema) {
        this.schema = schema;
    }

    public final void setStart(int start) {
        this.start = start;
    }

    public final void setTotal(int total) {
        this.total = total;
    }

    @Override
    public String toString() {
        // Quotes code even though it is an int, so a code of 200 prints as code='200', while the
        // other ints print unquoted.
        return "ResultModel{" +
                "result=" + result +
                ", data=" + data +
                ", extend=" + extend +
                ", msg='" + msg + '\'' +
                ", code='" + code + '\'' +
                ", error_modal='" + error_modal + '\'' +
                ", schema='" + schema + '\'' +
                ", start=" + start +
                ", limit=" + limit +
                ", total=" + total +
                ", count=" + count +
                '}';
    }
}
