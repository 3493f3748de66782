/*
 * Plain data holder for one request row; the status and type codes are strings, so they are
 * compared as text, and verifyTime needs a parse to long before any date arithmetic.
 */
package com.lanvatia.commlib.signclock.model;

import java.util.List;

/**
 * A request waiting for the manager: leave, field work or make-up punch (verifyType "3").
 * verifyStatus "0" pending, "1" agreed, "2" refused. verifyTime is milliseconds as text.
 */
public class ClockVerifyBean {
    public String recordId;
    public String userid;
    public String nickname;
    public List<String> headimg;
    public String mobile;
    public String reason;
    public String verifyType;
    public String verifyTypeName;
    public String verifyStatus;
    public String verifyTime;
    public String beginTime;
    public String endTime;
}
