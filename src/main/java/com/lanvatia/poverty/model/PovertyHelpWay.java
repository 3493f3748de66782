/*
 * Describes one help measure and makes it Parcelable so it can be passed between Android
 * components. The constructor reads the same eight string fields, in the same order, that
 * writeToParcel writes.
 */
package com.lanvatia.poverty.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 帮扶措施
 */
public class PovertyHelpWay implements Parcelable{
    public String dicid;//类型
    public String name;//名称
    public String year;
    public String wayresult;
    public String povertyIdCard;//贫困户身份证号
    public String helpMoblie;//帮扶人手机号
    public String userid;//帮扶人userid
    public String id;//帮扶措施id

    /**
     * Not part of the parcel, so an instance rebuilt through CREATOR has addtime null.
     */
    public String addtime;
    public PovertyHelpWay(){
    }
    /**
     * The read order must match writeToParcel exactly; any mismatch shifts each later value into
     * the wrong field.
     */
    protected PovertyHelpWay(Parcel in) {
        dicid = in.readString();
        name = in.readString();
        year = in.readString();
        wayresult = in.readString();
        povertyIdCard = in.readString();
        helpMoblie = in.readString();
        userid = in.readString();
        id = in.readString();
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dicid);
        dest.writeString(name);
        dest.writeString(year);
        dest.writeString(wayresult);
        dest.writeString(povertyIdCard);
        dest.writeString(helpMoblie);
        dest.writeString(userid);
        dest.writeString(id);
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Creator<PovertyHelpWay> CREATOR = new Creator<PovertyHelpWay>() {
        @Override
        public PovertyHelpWay createFromParcel(Parcel in) {
            return new PovertyHelpWay(in);
        }

        @Override
        public PovertyHelpWay[] newArray(int size) {
            return new PovertyHelpWay[size];
        }
    };
}
