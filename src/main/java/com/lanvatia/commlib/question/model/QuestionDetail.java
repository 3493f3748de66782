/*
 * Carries one question's fields and lets Android pass it between components as a Parcel.
 * writeToParcel and the Parcel constructor must handle the fields in the same order and with the
 * same types, because a Parcel is read back by position. CREATOR is what the platform calls to
 * rebuild instances. InviteJsonBean follows the same pattern for the nested invite status and is
 * written as a nested Parcelable.
 */
package com.lanvatia.commlib.question.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class QuestionDetail implements Parcelable {

    public String id;
    public String userid;
    public String usernick;
    public String title;
    public String classifyId;
    public String classify;
    public String address;
    public String region;
    public String adoptid;
    public String content;
    /**
     * addtime is a long and goes through writeLong and readLong; changing its type means changing
     * both sides.
     */
    public long addtime;
    public String readnum;
    public String praisenum;
    public String answernum;
    public String remarknum;
    public String useravatar;
    public String score;
    public String classifyCode;
    /**
     * thumbnail and url are never written to the Parcel, so an instance rebuilt from one has them
     * null.
     */
    public String thumbnail;

    public InviteJsonBean inviteJson;
    public String url;

    public List<String> attachkey;

    public List<String> attachid;


    public static class InviteJsonBean implements Parcelable {

        public String inviteStatusName;
        public String receiveName;
        public int inviteStatus;


        public InviteJsonBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Written in the same order the Parcel constructor below reads them: two strings, then
            // an int.
            dest.writeString(this.inviteStatusName);
            dest.writeString(this.receiveName);
            dest.writeInt(this.inviteStatus);
        }

        protected InviteJsonBean(Parcel in) {
            this.inviteStatusName = in.readString();
            this.receiveName = in.readString();
            this.inviteStatus = in.readInt();
        }

        public static final Parcelable.Creator<InviteJsonBean> CREATOR = new Parcelable.Creator<InviteJsonBean>() {
            @Override
            public InviteJsonBean createFromParcel(Parcel source) {
                return new InviteJsonBean(source);
            }

            @Override
            public InviteJsonBean[] newArray(int size) {
                return new InviteJsonBean[size];
            }
        };
    }

    /**
     * Public no-argument constructor for creating instances outside a Parcel.
     */
    public QuestionDetail() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each field is written in a fixed order that the Parcel constructor mirrors read for
        // read. A new field must go at the same position on both sides, or every later read
        // shifts.
        dest.writeString(this.classify);
        dest.writeString(this.address);
        dest.writeString(this.classifyId);
        dest.writeString(this.usernick);
        dest.writeString(this.praisenum);
        dest.writeString(this.userid);
        dest.writeString(this.content);
        dest.writeString(this.remarknum);
        dest.writeString(this.title);
        dest.writeString(this.readnum);
        dest.writeLong(this.addtime);
        dest.writeString(this.answernum);
        dest.writeString(this.useravatar);
        dest.writeString(this.adoptid);
        dest.writeString(this.id);
        dest.writeString(this.classifyCode);
        dest.writeString(this.region);
        dest.writeString(this.score);
        dest.writeStringList(this.attachid);
        dest.writeStringList(this.attachkey);
        // The nested bean is written together with its class name, so reading it back needs a
        // class loader that can find InviteJsonBean.
        dest.writeParcelable(this.inviteJson, flags);
    }

    protected QuestionDetail(Parcel in) {
        this.classify = in.readString();
        this.address = in.readString();
        this.classifyId = in.readString();
        this.usernick = in.readString();
        this.praisenum = in.readString();
        this.userid = in.readString();
        this.content = in.readString();
        this.remarknum = in.readString();
        this.title = in.readString();
        this.readnum = in.readString();
        this.addtime = in.readLong();
        this.answernum = in.readString();
        this.useravatar = in.readString();
        this.adoptid = in.readString();
        this.id = in.readString();
        this.classifyCode = in.readString();
        this.region = in.readString();
        this.score = in.readString();
        this.attachid = in.createStringArrayList();
        this.attachkey = in.createStringArrayList();
        // InviteJsonBean's class loader lets the platform resolve the class name that
        // writeParcelable recorded.
        this.inviteJson = in.readParcelable(InviteJsonBean.class.getClassLoader());
    }

    /**
     * Platform entry point for rebuilding single instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<QuestionDetail> CREATOR = new Parcelable.Creator<QuestionDetail>() {
        @Override
        public QuestionDetail createFromParcel(Parcel source) {
            return new QuestionDetail(source);
        }

        @Override
        public QuestionDetail[] newArray(int size) {
            return new QuestionDetail[size];
        }
    };
}
