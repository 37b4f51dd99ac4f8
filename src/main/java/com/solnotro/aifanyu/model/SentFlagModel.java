/*
 * Holds a label, a schema and an int type for SendModel's flag field. The Strings start null and
 * type starts at 0, and the setters store any value without checks.
 */
package com.solnotro.aifanyu.model;

public final class SentFlagModel {
    public String label;
    public String schema;
    public int type;

    public final String getLabel() {
        return this.label;
    }

    public final String getSchema() {
        return this.schema;
    }

    public final int getType() {
        return this.type;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final void setSchema(String schema) {
        this.schema = schema;
    }

    public final void setType(int type) {
        this.type = type;
    }
}
