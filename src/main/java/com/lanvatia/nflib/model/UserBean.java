/*
 * Public-field holder in which every value, including the ids and the isVillage flag, is a string,
 * so any field that is not set stays null.
 */
package com.lanvatia.nflib.model;

/**
 * The signed-in user as the login/user-info reply gives it. Empty fields are filled from the
 * preferences by UserSession.
 */
public class UserBean {
    public String id;
    public String mobile;
    public String shortNumber;
    public String nickname;
    public String headimg;
    public String address;
    public String areacode;
    public String areaname;
    /** "1" when the user's area is a village. */
    public String isVillage;
}
