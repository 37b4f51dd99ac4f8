/*
 * Parcelable holder for id, name and star_id strings. writeToParcel writes them in the order id,
 * name, star_id, and the Parcel constructor reads them back in the same order. CREATOR builds
 * instances from a Parcel and sizes arrays for the framework.
 */
package com.solnotro.aifanyu.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class CatsBean implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static field by its name, CREATOR, when unparcelling, so renaming
     * it breaks reading.
     */
    public static final CREATOR CREATOR = new CREATOR();
    /**
     * Starts as "0", and its setter rejects null, unlike name and star_id, which may be null.
     */
    public String id = "0";
    public String name;
    public String star_id;

    public CatsBean() {
    }

    public final String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final String getStar_id() {
        return this.star_id;
    }

    public final void setId(String id) {
        Intrinsics.checkParameterIsNotNull(id, "<set-?>");
        this.id = id;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setStar_id(String star_id) {
        this.star_id = star_id;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        // This order must match the reads in CatsBean(Parcel). Swapping two writes would silently
        // swap the fields on the receiving side.
        parcel.writeString(id);
        parcel.writeString(name);
        parcel.writeString(star_id);
    }

    public CatsBean(Parcel parcel) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        String readString = parcel.readString();
        // Throws if the parcel holds null for id. That can happen when id was set to null through
        // the public field, because only the setter checks.
        Intrinsics.checkExpressionValueIsNotNull(readString, "parcel.readString()");
        this.id = readString;
        this.name = parcel.readString();
        this.star_id = parcel.readString();
    }

    public static final class CREATOR implements Parcelable.Creator<CatsBean> {
        public CREATOR() {
        }

        @Override
        public CatsBean createFromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            return new CatsBean(parcel);
        }

        @Override
        public CatsBean[] newArray(int size) {
            return new CatsBean[size];
        }

    }
}
