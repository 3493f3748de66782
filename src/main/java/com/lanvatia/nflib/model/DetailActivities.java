/*
 * One flat public-field record used for creating, listing and summarising activities; nothing here
 * ties a field to one of these uses, so any field may be null. Numeric-looking values such as
 * ruleValue, signUp and signUpNum are kept as strings.
 */
package com.lanvatia.nflib.model;

import java.util.List;

/**
 * An activity (party day, volunteer, good news ...) as it is created, listed and summarised.
 */
public class DetailActivities {
    public String id;
    public String templateCode;
    public String type;
    public String userid;
    public String nickname;
    public String tel;
    public String subject;
    public String content;
    public String address;
    public String starttime;
    public String endtime;
    /** Points awarded; "0" for none. */
    public String ruleValue;
    /** "1" when sign-up is open. */
    public String signUp;
    public String signUpNum;
    public String orgId;
    public String orgName;
    public String morgId;
    public String classifyID;
    public String classifyCode;
    public List<String> joinMemberIds;
    public List<String> joinPartyMemberIds;
    /**
     * Attachments are held as two parallel lists, attachid and attachkey.
     */
    public List<String> attachid;
    public List<String> attachkey;
    /**
     * The report has its own text and its own attachid/attachkey pair, kept apart from the
     * activity's content and attachments.
     */
    public String reportContent;
    public List<String> reportAttachid;
    public List<String> reportAttachkey;
}
