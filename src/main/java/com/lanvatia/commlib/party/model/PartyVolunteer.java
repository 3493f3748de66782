/*
 * Volunteer application form: id, name, sex, birthday, phone, address and chosen society, all as
 * text.
 */
package com.lanvatia.commlib.party.model;

/**
 * A volunteer application. sex is "1" for male and "0" for female; birthday is
 * "yyyy-MM-dd H:m:s"; org_id is the chosen society.
 */
public class PartyVolunteer {
    public String id;
    public String name;
    public String sex;
    public String birthday;
    public String tel;
    public String address;
    public String org_id;
}
