/*
 * Mutable holder of a name and a list of numbers that starts empty, ready for addPhoneNum.
 */
package com.lanvatia.commlib.user.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the phone's address book: a display name and its phone numbers.
 */
public class ContactsModel {

    private String name;
    private List<String> phoneNums = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getPhoneNums() {
        // Returns the live list, not a copy.
        return phoneNums;
    }

    public void setPhoneNums(List<String> phoneNums) {
        // Replaces the list; passing null here makes a later addPhoneNum throw.
        this.phoneNums = phoneNums;
    }

    public void addPhoneNum(String phoneNum) {
        phoneNums.add(phoneNum);
    }
}
