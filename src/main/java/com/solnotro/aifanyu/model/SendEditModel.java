/*
 * Wraps a single schema String, null until set; SendModel holds it in its edit field.
 */
package com.solnotro.aifanyu.model;

public final class SendEditModel {
    public String schema;

    public final String getSchema() {
        return this.schema;
    }

    public final void setSchema(String schema) {
        this.schema = schema;
    }
}
