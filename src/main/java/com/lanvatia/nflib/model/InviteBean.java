/*
 * Carries an invite target's mobile, user id and group code, and can pass through a Parcel. Its
 * identity is the userid alone. Parcel writing and reading follow one fixed field order.
 */
package com.lanvatia.nflib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanvatia.nflib.utils.CommonUtils;

public class InviteBean implements Parcelable {
    public String mobile;
    public String userid;
    public String groupcode;

    public InviteBean() {
    }


    @Override
    public boolean equals(Object o) {
        if (o instanceof InviteBean) {
            if (CommonUtils.isEmptyValue(userid)) {
                return false;
            }
            return userid.equals(((InviteBean) o).userid);
        }
        return false;
    }

    /**
     * Reads the three strings in the same order writeToParcel writes them. Changing the order on
     * one side without the other swaps the fields.
     */
    protected InviteBean(Parcel in) {
        mobile = in.readString();
        userid = in.readString();
        groupcode = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mobile);
        dest.writeString(userid);
        dest.writeString(groupcode);
    }

    public static final Creator<InviteBean> CREATOR = new Creator<InviteBean>() {
        @Override
        public InviteBean createFromParcel(Parcel in) {
            return new InviteBean(in);
        }

        @Override
        public InviteBean[] newArray(int size) {
            return new InviteBean[size];
        }
    };
}
