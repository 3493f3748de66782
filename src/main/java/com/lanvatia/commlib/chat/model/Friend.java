/*
 * Holds one friend record as a LitePal model, so instances can be saved and queried through
 * DataSupport. Every field is a plain value with a getter and setter, and the phone number is
 * reachable under two accessor names.
 */
package com.lanvatia.commlib.chat.model;

import org.litepal.crud.DataSupport;

/**
 * 好友信息
 *
 */

public class Friend extends DataSupport {
    /**
     * Row key, following LitePal's rule for a field named id.
     */
    private long id;//id
    private String friend_uid;//好友的uid
    /**
     * Times are kept as raw strings; nothing in this class parses or checks their format.
     */
    private String created_time;
    private String username;//好友的用户名
    private int status;
    private int groupid;
    private int memberid;
    private String regdate;
    private String realname;
    private String groups;//好友分组
    /**
     * Backs two accessor pairs: getUserphone/setUserphone and getUserbind/setUserbind read and
     * write this one field, so a write through either name is seen by both.
     */
    private String userphone;//好友的手机号
    private String avatar;//头像
    private int friendtype;

    public String getUserphone() {
        return userphone;
    }

    public void setUserphone(String userphone) {
        this.userphone = userphone;
    }

    public int getFriendtype() {
        return friendtype;
    }

    public void setFriendtype(int friendtype) {
        this.friendtype = friendtype;
    }

    public long getId() {
        return id;
    }

    public String getFriend_uid() {
        return friend_uid;
    }

    public String getCreated_time() {
        return created_time;
    }

    public String getUsername() {
        return username;
    }

    public int getStatus() {
        return status;
    }

    public int getGroupid() {
        return groupid;
    }

    public int getMemberid() {
        return memberid;
    }

    public String getRegdate() {
        return regdate;
    }

    public String getRealname() {
        return realname;
    }

    public String getGroups() {
        return groups;
    }

    /**
     * Alias of getUserphone: returns the phone field, not a separate binding value.
     */
    public String getUserbind() {
        return userphone;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setFriend_uid(String friend_uid) {
        this.friend_uid = friend_uid;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setGroupid(int groupid) {
        this.groupid = groupid;
    }

    public void setMemberid(int memberid) {
        this.memberid = memberid;
    }

    public void setRegdate(String regdate) {
        this.regdate = regdate;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setGroups(String groups) {
        this.groups = groups;
    }

    /**
     * Writes the phone field, overwriting any value set earlier by setUserphone.
     */
    public void setUserbind(String userphone) {
        this.userphone = userphone;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
