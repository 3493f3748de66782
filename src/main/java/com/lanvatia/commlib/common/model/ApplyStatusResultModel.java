/*
 * Holds one application record under friendactivity. All fields are public and unvalidated. status
 * is kept as an int, and attachment ids are kept as a list of strings.
 */
package com.lanvatia.commlib.common.model;

import java.util.List;

public class ApplyStatusResultModel {
    public ApplyStatusModel friendactivity;

    public static class ApplyStatusModel{

        public String businessName;
        public String address;
        public String id;
        public String name;
        public String mobile;
        public String regionName;
        public String classifyCode;
        public String region;
        public String starttime;
        public String auditDescription;
        public int status;
        public List<String> auditAttachid;
    }
}
