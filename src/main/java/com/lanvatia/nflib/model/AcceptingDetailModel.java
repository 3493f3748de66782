/*
 * Carries a fetched acceptance detail in two parts: friendactivity describes the applying entity,
 * and verify holds the submitted acceptance record. AcceptingCommitModel.injectForDetailModel
 * copies verify's builder fields, attaches and buildStatus into an editable submission model.
 */
package com.lanvatia.nflib.model;

import java.util.List;

public class AcceptingDetailModel {
    /**
     * These equal Status.NO_UPLOAD and Status.UPLOAD in AcceptingCommitModel. Codes 2 to 5 appear
     * only as numbers inside getBuildStatus.
     */
    public static final int BUILD_STATUS_NO_UPLOAD = 0;
    public static final int BUILD_STATUS_UPLOAD = 1;

    public FriendactivityModel friendactivity;
    public VerifyModel verify;

    public static class VerifyModel {
        public String builderName; // 创建人名称
        public String builderManager; // 负责人名称
        public String builderMobile;
        public String builderAddress; // 创建地址
        public String builderIntroduction;
        public long addtime;
        public int buildStatus;  //1: 已上传, 0:未上传
        /**
         * Must be non-null, even if empty, when this detail is passed to injectForDetailModel,
         * which iterates the list directly.
         */
        public List<AcceptingCommitModel.DicImgItem> attaches;
        public String citySuggestion;
        public String areaSuggestion;
        public String provinceSuggestion;
        public String attachDicMemo;

        public String getAttachDicMemo() {
            return attachDicMemo;
        }

        /**
         * Returns display text rather than the number. It uses the same mapping as
         * AcceptingCommitModel.getBuildStatusText, and unknown codes show like 0.
         */
        public String getBuildStatus() {
            switch (buildStatus) {
                case 1:
                    return "已上传";
                case 0:
                    return "未上传";
                case 2:
                    return "区县已验收";
                case 3:
                    return "市州已验收";
                case 4:
                    return "省厅已验收";
                case 5:
                    return  "验收不通过";
                default:
                    return "未上传";
            }
        }
    }

    public static class FriendactivityModel {
        public int idType; // 标识类型, 标识验收 还是 审核

        public List<String> auditAttachid;

        public String id;

        public String region;

        public String regionName;

        /**
         * 企业名称
         */
        public String name;

        public String starttime;

        /**
         * 经营范围(businessName)字典值 businessNames
         */
        public String businessName;

        /**
         * 建设面积
         */
        public String useArea;

        /**
         * 详细地址
         */
        public String address;

        /**
         * 企业简介
         */
        public String description;

        /**
         * 建设目标
         */
        public String plan;

        /**
         * 法人名称
         */
        public String legalperson;

        /**
         * 联系电话
         */
        public String mobile;

        /**
         * 申报扶持政策
         */
        public String configClassifycodeNames;
        public String configClassifycodes;

        /**
         * 拟申请资源
         */
        public String equipmentClassifycodes;

        /**
         * 拟需吸纳人员专业
         */
        public String personClassifycodes;

        /**
         * 企业注册类型
         */
        public String classifyCodeName;

        /**
         * 人员身份
         */
        public String applybody;
    }
}
