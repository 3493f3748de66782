/*
 * Describes one page of towns: page totals and summary counts, plus a list of TownModel rows. Each
 * row's helper methods turn its raw codes into Chinese display text.
 */
package com.lanvatia.commlib.village.model;

import java.util.List;

public class AcceptingTownModel {
    public int total;
    public int totalpage;
    public int xinxinsheCount;
    public int checkCount;
    public int percent;
    public List<TownModel> list;

    public static class TownModel {
        public String xinxisheId;
        public String regionname;
        public String classifycode;
        public String reigon;
        public String buildStatusName;
        public int buildStatus;
        public long verifyTime;

        /**
         * Maps buildStatus 0 to 5 to a label. Any other value, such as -1 or 6, falls back to the
         * same label as 0.
         */
        public String getStatusText() {
            switch (buildStatus) {
                case 0:
                    return "未上传";
                case 1:
                    return "已上传";
                case 2:
                    return "区县已验收";
                case 3:
                    return "市州已验收";
                case 4:
                    return "省厅已验收";
                case 5:
                    return "验收不通过";
                default:
                    return "未上传";
            }
        }

        /**
         * If regionname is null, the concatenation yields "null" followed by the suffix.
         */
        public String getInfoName() {
            return regionname + "信息社";
        }

        /**
         * Calling equals on the constant means a null classifycode doesn't throw. Null, like any
         * unrecognised code, gets the default label.
         */
        public String getInfoType() {
            if ("zhuanyeshe".equals(classifycode)) {
                return "专业社";
            } else if ("jianyishe".equals(classifycode)) {
                return "简易社";
            }
            return "标准社";
        }
    }
}
