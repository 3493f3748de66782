/*
 * Data holder for one post's detail screen: the author, time, text, counts and image URLs describe
 * the post, while item holds its comments and item1 holds its likes. Item1 can be written to a
 * Parcel and rebuilt from one, and both sides handle its four strings in the same order. The
 * detail screen sets num to the row count of whichever list it shows.
 */
package com.lanvatia.commlib.knowall.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BSTDetailsBean {
    public String headimg = "";
    public String userid ;
    public String name = "";
    public String Vname = "";
    public boolean isV = false;
    public String time = "";
    public String brow = "";
    public String typ = "";
    public String content = "";
    public String comment = "";
    /**
     * The detail screen sets comment and fabulous to the sizes of the comment and like lists,
     * stored as text.
     */
    public String fabulous = "";
    public String tel = "";
    public ArrayList<String> imgContent = new ArrayList<>();
    public ArrayList<Item> item = new ArrayList<>();
    public ArrayList<Item1> item1 = new ArrayList<>();
    // item 评论
    public static class Item {
        public String itemHeadimg;
        public String itemName;
        public String itemContent;
        public String itemTime;
    }

    // item1 赞
    public static class Item1 implements Parcelable{
        public String itemName;
        public String itemHeadimg;
        public String userid ;
        public String id ;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(itemName);
            parcel.writeString(itemHeadimg);
            parcel.writeString(userid);
            parcel.writeString(id);
        }
        public Item1() {
        }
        /**
         * Reads the fields in the exact order writeToParcel wrote them, so changing the order on
         * one side alone would mix up the values.
         */
        protected Item1(Parcel in) {
            itemName  = in.readString();
            itemHeadimg  = in.readString();
            userid  = in.readString();
            id  = in.readString();
        }

        public static final Creator<Item1> CREATOR = new Creator<Item1>() {
            @Override
            public Item1 createFromParcel(Parcel in) {
                return new Item1(in);
            }

            @Override
            public Item1[] newArray(int size) {
                return new Item1[size];
            }
        };

    };

    //列表条目数
    public int num ;
}
