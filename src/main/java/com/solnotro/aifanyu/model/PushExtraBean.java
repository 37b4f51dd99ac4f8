/*
 * Carries three strings through an Android Parcel: writeToParcel writes push_type, ext and schema
 * in that order, and the Parcel constructor, called by CREATOR, reads them back in the same order.
 * The Parcel constructor is the only constructor declared.
 */
package com.solnotro.aifanyu.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PushExtraBean implements Parcelable {

    public String push_type;
    public String ext;
    public String schema;

    public PushExtraBean(Parcel in) {
        push_type = in.readString();
        ext = in.readString();
        schema = in.readString();
    }

    /**
     * This is the required public static Parcelable factory. Its newArray returns a null-filled
     * array of the requested size.
     */
    public static final Parcelable.Creator<PushExtraBean> CREATOR = new Parcelable.Creator<PushExtraBean>() {

        @Override
        public PushExtraBean createFromParcel(Parcel source) {
            return new PushExtraBean(source);
        }

        @Override
        public PushExtraBean[] newArray(int size) {
            return new PushExtraBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(push_type);
        dest.writeString(ext);
        dest.writeString(schema);
    }

}
