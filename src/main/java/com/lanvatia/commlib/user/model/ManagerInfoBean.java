/*
 * Flat holder made only of text fields with no defaults. Any field the presenter skips for a given
 * list stays null, so the row has to cope with null as well as empty text.
 */
package com.lanvatia.commlib.user.model;

/**
 * One row of the "manage my content / my users" lists. The presenters fill it by hand from the
 * differing replies of each list, so every field is the text the row shows or acts on.
 */
public class ManagerInfoBean {

    public String id;
    public String title;
    public String name;
    public String userid;
    public String userAvatar;
    public String mobile;
    /**
     * Category label shown at the top of the row.
     */
    public String lable;
    public String address;
    public String regionname;
    public String areacode;
    public String columnid;
    public String themealias;
    /**
     * Cover picture: the first image of the item.
     */
    public String infophoto;
    /**
     * The counts are kept as text and shown as sent.
     */
    public String readnum;
    public String praisenum;
    public String remarknum;
    /**
     * Time text as sent: epoch seconds or milliseconds.
     */
    public String time;
    /**
     * "1" when the item is listed (together with state "1").
     */
    public String status;
    /**
     * "1" listed, "2" taken down.
     */
    public String state;
    /**
     * "2" when verified.
     */
    public String verifyStatus;
    /**
     * Shown state text, e.g. "已上架", "已下架", "已认证".
     */
    public String statusName;
    /**
     * "2" when the chuanke entry is taken down.
     */
    public String downStatus;
    public String yicunServiceId;
}
