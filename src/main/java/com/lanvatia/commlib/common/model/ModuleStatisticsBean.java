/*
 * Holds three lists of per-type counts for praise, comment and publish, all starting empty rather
 * than null. The Statistics entries implement Parcelable so they can be placed in Android Bundles
 * and Intents.
 */
package com.lanvatia.commlib.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ModuleStatisticsBean {

    public ArrayList<Statistics> praiselist = new ArrayList<>();
    public ArrayList<Statistics> commentlist = new ArrayList<>();
    public ArrayList<Statistics> publishlist = new ArrayList<>();

    public static class Statistics implements Parcelable {

        public String type;
        public String typename;
        public int count;

        public Statistics(){

        }

        /**
         * Reads fields in the order writeToParcel writes them: type, typename, count. Changing one
         * order without the other corrupts the unparcelled values.
         */
        public Statistics(Parcel in) {
            type = in.readString();
            typename = in.readString();
            count = in.readInt();
        }

        /**
         * Parcelable requires CREATOR to rebuild single instances and arrays from a Parcel.
         */
        public static final Creator<Statistics> CREATOR = new Creator<Statistics>() {
            @Override
            public Statistics createFromParcel(Parcel in) {
                return new Statistics(in);
            }

            @Override
            public Statistics[] newArray(int size) {
                return new Statistics[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the Parcel constructor.
            dest.writeString(type);
            dest.writeString(typename);
            dest.writeInt(count);
        }

    }
}
