/*
 * Holds an acceptance record ready for submission: builder details, a status code, and a list of
 * attachment slots. Each slot is tied to a dictionary entry and collects uploaded image ids and
 * keys. Slots come either from dictionary results through conver or from a fetched detail through
 * injectForDetailModel. isCanCommit checks the required slots before submission, and
 * getBuildStatusText turns the status code into display text.
 */
package com.lanvatia.nflib.model;

import android.text.TextUtils;

import com.lanvatia.nflib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AcceptingCommitModel {
    /**
     * These are the values kept in status: 0 means not uploaded, 1 uploaded, 2 to 4 accepted at
     * county, city and province level, and 5 rejected.
     */
    public static class Status {
        public static int NO_UPLOAD = 0;
        public static int UPLOAD = 1;
        public static int COUNTY = 2;
        public static int CITY = 3;
        public static int PROVINCE = 4;
        public static int DENY = 5;
    }

    private String builderName; // 创建人名称
    private String builderManager; // 负责人名称
    private String builderMobile;
    private String buildAddress; // 创建地址
    private String builderIntroduction;
    private List<DicImgItem> attaches = new ArrayList<>();
    private String userid;
    private String xinxisheId;
    /**
     * Starts at Status.UPLOAD, which is 1, until it is set or injected.
     */
    private int status = Status.UPLOAD; //0:未上传 1:已上传  2:区县已验收 3:市州已验收 4:省厅已验收5:不通过

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setXinxisheId(String xinxisheId) {
        this.xinxisheId = xinxisheId;
    }

    public void setBuilderName(String builderName) {
        this.builderName = builderName;
    }

    public void setBuilderManager(String builderManager) {
        this.builderManager = builderManager;
    }

    public void setBuilderMobile(String builderMobile) {
        this.builderMobile = builderMobile;
    }

    public void setBuildAddress(String buildAddress) {
        this.buildAddress = buildAddress;
    }

    public void setBuilderIntroduction(String builderIntroduction) {
        this.builderIntroduction = builderIntroduction;
    }

    public String getUserid() {
        return userid;
    }

    public String getXinxisheId() {
        return xinxisheId;
    }

    public String getBuilderName() {
        return builderName;
    }

    public String getBuilderManager() {
        return builderManager;
    }

    public String getBuilderMobile() {
        return builderMobile;
    }

    public String getBuildAddress() {
        return buildAddress;
    }

    public String getBuilderIntroduction() {
        return builderIntroduction;
    }

    public List<DicImgItem> getAttaches() {
        return attaches;
    }

    public void setAttaches(List<DicImgItem> attaches) {
        this.attaches = attaches;
    }

    /**
     * Copies the builder fields and status from the detail's verify part. It appends to attaches a
     * new copy of each attachment, with its own id and key lists. Existing entries are kept, so a
     * second call adds every slot again.
     */
    public void injectForDetailModel(AcceptingDetailModel model) {
        this.builderName = model.verify.builderName;
        this.builderManager = model.verify.builderManager;
        this.builderMobile = model.verify.builderMobile;
        this.buildAddress = model.verify.builderAddress;
        this.builderIntroduction = model.verify.builderIntroduction;
        for (DicImgItem currItem : model.verify.attaches) {
            DicImgItem itme = new DicImgItem();
            itme.attachIds.addAll(currItem.attachIds);
            itme.attachKeys.addAll(currItem.attachKeys);
            itme.attachDicid = currItem.attachDicid;
            itme.attachDicCode = currItem.attachDicCode;
            itme.attachName = currItem.attachDicName;
            itme.attachDicName = currItem.attachDicName;
            itme.attachDicMemo = currItem.attachDicMemo;
            this.attaches.add(itme);
        }
        this.status = model.verify.buildStatus;
    }

    /**
     * A slot counts as required when its dictionary code ends in "1". The first required slot with
     * no attachIds shows a toast naming it, and the method returns false. Keys alone do not
     * satisfy the check, and an empty attaches list passes.
     */
    public boolean isCanCommit() {
        for (DicImgItem currImg : attaches) {
            if (currImg.attachDicCode.endsWith("1")) {
                if (currImg.attachIds == null || currImg.attachIds.isEmpty()) {
                    ToastUtils.show("请上传" + currImg.attachName + "图片");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Builds one empty slot per dictionary result, in the same order. Each slot takes the name,
     * id, code, description, and the first icon as its preview. The returned slots have no ids or
     * keys yet.
     */
    public static List<DicImgItem> conver(List<ZiDian.ResultBean> originList) {
        List<DicImgItem> list = new ArrayList<>();
        for (ZiDian.ResultBean currItem : originList) {
            DicImgItem item = new DicImgItem();
            item.attachName = currItem.name;
            item.attachDicid = currItem.id;
            item.preImg = currItem.getFirstIcon();
            item.attachDicCode = currItem.code;
            item.attachDicMemo = currItem.description;
            list.add(item);
        }

        return list;
    }

    /**
     * One attachment slot: its dictionary identity plus the ids and keys of the images uploaded
     * into it.
     */
    public static class DicImgItem {
        public String attachName;
        public int attachDicid;
        public String attachDicName;
        public String attachDicCode;
        public String attachDicMemo;
        public String preImg;
        public List<String> attachIds = new ArrayList<>();
        public List<String> attachKeys = new ArrayList<>();

        public String getAttachDicMemo() {
            return attachDicMemo;
        }

        /**
         * Uses attachName, or attachDicName when attachName is null or empty. It then appends a
         * tag by the same code rule as isCanCommit; for example, code "X1" gives the name plus
         * "(必建)" and "X2" gives "(选建)".
         */
        public String getAcceptingName() {
            String name = attachName;
            if (TextUtils.isEmpty(name)) {
                name = attachDicName;
            }
            if (attachDicCode.endsWith("1")) {
                return name + "(必建)";
            }
            return name + "(选建)";
        }

        /**
         * Returns the first key when it starts with "http". Otherwise, if keys exist, it returns
         * the first id when there is one. With no keys it returns an empty string without looking
         * at the ids.
         */
        public String getUploadImgUrl() {
            if (attachKeys != null && !attachKeys.isEmpty()) {
                if (attachKeys.get(0).startsWith("http")) {
                    return attachKeys.get(0);
                }
            } else {
                return "";
            }
            if (attachIds != null && !attachIds.isEmpty()) {
                return attachIds.get(0);
            }

            return "";

        }

        /**
         * True when either the id list or the key list holds at least one entry.
         */
        public boolean isUploadImg() {
            if ((attachIds != null && !attachIds.isEmpty()) || (attachKeys != null && !attachKeys.isEmpty())) {
                return true;
            }
            return false;
        }
    }

    /**
     * Any code outside 0 to 5 shows the same text as 0.
     */
    public String getBuildStatusText() {
        switch (status) {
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
                return "验收不通过";
            default:
                return "未上传";
        }
    }
}
