/*
 * Plain data holder for one sign activity; its four public text fields are read and written
 * directly, with no checks.
 */
package com.lanvatia.commlib.signclock.model;

/**
 * One sign-in activity offered on the sign main screen. icStr is the first icon url, or "" when
 * there is none; topicid is the topic the sign posts go to.
 */
public class ActivitySignInfo {
    public String name;
    public String code;
    public String icStr;
    public String topicid;
}
