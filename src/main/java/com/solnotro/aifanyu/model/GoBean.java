/*
 * Parcelable with title, schema and desc strings. writeToParcel writes them in the order title,
 * schema, desc, and GoBean(Parcel) reads them back in that order. CREATOR is what the framework
 * calls to rebuild single instances and arrays.
 */
package com.solnotro.aifanyu.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class GoBean implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must stay public, static and named CREATOR for Android to find it when unparcelling.
     */
    public static final CREATOR CREATOR = new CREATOR();
    public String title;
    public String schema;
    public String desc;

    public GoBean() {
    }

    public final String getDesc() {
        return this.desc;
    }

    public final String getSchema() {
        return this.schema;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setDesc(String desc) {
        this.desc = desc;
    }

    public final void setSchema(String schema) {
        this.schema = schema;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        // No field is checked for null on either side, so a null string written here is read back
        // as null.
        parcel.writeString(title);
        parcel.writeString(schema);
        parcel.writeString(desc);
    }

    /**
     * Reads must mirror the order in writeToParcel. All three fields are Strings, so a mismatch
     * raises no error and only swaps the values.
     */
    public GoBean(Parcel parcel) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        this.title = parcel.readString();
        this.schema = parcel.readString();
        this.desc = parcel.readString();
    }

    public static final class CREATOR implements Parcelable.Creator<GoBean> {
        public CREATOR() {
        }

        @Override
        public GoBean createFromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            return new GoBean(parcel);
        }

        @Override
        public GoBean[] newArray(int size) {
            return new GoBean[size];
        }

    }
}
