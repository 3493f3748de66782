/*
 * One page of party members, with the total count and page count. Each ListBean is Parcelable so
 * that picked members can pass between screens as an ArrayList extra. The Parcel constructor and
 * writeToParcel handle the same eight strings in the same order, and CREATOR rebuilds members from
 * a Parcel.
 */
package com.lanvatia.commlib.party.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One page of party members. total is the count over all pages.
 */
public class Partymember {
    public int total;
    public int totalpage;
    public ArrayList<ListBean> list = new ArrayList<>();

    /**
     * A member. Parcelable because the selection screens return the picked members as the
     * "selectPartys" extra. userid or memberId "0" marks a member with no app account.
     */
    public static class ListBean implements Parcelable {
        public String id;
        public String userid;
        public String memberId;
        public String name;
        public String photo;
        public String headimg;
        public String partyBranchName;
        /**
         * Differs from partyBranchName only in case; both are parcelled separately.
         */
        public String partyBranchname;

        /**
         * Builds a member directly, outside a Parcel.
         */
        public ListBean() {
        }

        /**
         * Reads in exactly the order writeToParcel writes. A new field must go in the same place
         * in both methods, or every later field is read into the wrong slot.
         */
        protected ListBean(Parcel in) {
            id = in.readString();
            userid = in.readString();
            memberId = in.readString();
            name = in.readString();
            photo = in.readString();
            headimg = in.readString();
            partyBranchName = in.readString();
            partyBranchname = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Same order as the Parcel constructor reads them.
            dest.writeString(id);
            dest.writeString(userid);
            dest.writeString(memberId);
            dest.writeString(name);
            dest.writeString(photo);
            dest.writeString(headimg);
            dest.writeString(partyBranchName);
            dest.writeString(partyBranchname);
        }

        @Override
        public int describeContents() {
            // No field holds a file descriptor, so 0.
            return 0;
        }

        /**
         * Android finds this static CREATOR by name to unparcel ListBean; reading the
         * "selectPartys" extra depends on it.
         */
        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel in) {
                return new ListBean(in);
            }

            @Override
            public ListBean[] newArray(int size) {
                // Typed array for when the framework unparcels arrays of members.
                return new ListBean[size];
            }
        };
    }
}
