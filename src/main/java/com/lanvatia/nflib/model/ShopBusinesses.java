/*
 * Holds a shop's details as public fields. Most strings default to "" and most lists to empty
 * ArrayLists, while lables, categories and several other fields start null. getContacts is the one
 * derived value: it falls back to the current session's nickname.
 */
package com.lanvatia.nflib.model;

import android.text.TextUtils;

import com.lanvatia.nflib.data.UserSession;

import java.util.ArrayList;
import java.util.List;

public class ShopBusinesses {


    public String statusdescription;
    /**
     * attachekey, attacheid and lableids start as empty lists, but lables starts null.
     */
    public List<String> attachekey = new ArrayList<>();
    public String offsetType;
    public String id = "";//商家id
    public String fax = "";
    public String businessName = "";
    public String mobile = "";
    public String telephone = "";
    public String region = "";
    public String regionname = "";
    public String address = "";
    public List<String> attacheid = new ArrayList<>();
    /**
     * x, y, longitude and latitude are independent fields. Nothing here keeps them in step.
     */
    public String x = "";
    public String y = "";
    public String userid = "";
    public String categories;
    public String categoriesname;

    public String industry;
    public String contacts;
    public String special;
    public String introduction;
    public String openTime;
    public String adduserid;
    public List<String> lableids = new ArrayList<>();
    public List<Lable> lables;
    public String promotion;
    public String longitude;
    public String latitude;

    public String audituserid = "";
    public String audituserName;

    public String promotionid;//促销活动id

    public String tempid;//空间缓存id


    public String getContacts() {
        // Returns UserSession.getNickname() when contacts is null or empty, without storing it.
        // The field stays empty, so the fallback is looked up again on every call.
        if (TextUtils.isEmpty(contacts)) {
            return UserSession.getNickname();
        } else {
            return contacts;
        }
    }

    public static class Lable {

        public String lableid;
        public String lableName;
    }
}
