/*
 * One person on an activity's sign-in list: ids, names, avatar, branch, sign status and time, all
 * as text.
 */
package com.lanvatia.commlib.party.model;

/**
 * One person on an activity's sign-in list. status "1" means signed in at addtime.
 */
public class SignRecord {
    public String id;
    public String userid;
    public String name;
    public String nickname;
    public String headimg;
    public String partyBranchname;
    public String status;
    public String addtime;
}
