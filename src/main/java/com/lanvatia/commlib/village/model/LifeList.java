/*
 * Holds one page of local-life entries with their totals. It picks the entry that belongs to the
 * signed-in user by comparing each entry's mobile with the session's mobile.
 */
package com.lanvatia.commlib.village.model;

import com.lanvatia.nflib.data.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：本地生活列表数据
 */

public class LifeList {

    public long total;
    public long totalpage;

    /**
     * Starts empty, but the field is public and may be reassigned to null, so getLifeByMobile
     * checks for null.
     */
    public List<Life> list = new ArrayList<>();

    /**
     * Returns null for a null or empty list. A one-item list returns its only entry without
     * checking the mobile. With two or more entries it returns the first whose mobile equals
     * UserSession.getMobile(), otherwise the first entry. For example, mobiles A and B with
     * session mobile B returns the second entry.
     */
    public Life getLifeByMobile() {
        if (list == null || list.isEmpty()) {
            return null;
        } else if (list.size() == 1) {
            return list.get(0);
        } else {
            for (Life life : list) {
                if (life.mobile != null && life.mobile.equals(UserSession.getMobile())) {
                    return life;
                }
            }
            return list.get(0);
        }
    }


    public static class Life {

        /**
         * 基础字段
         */
        public String id; // id
        public String businessName; // 标题
        public String categoriesname; // 行业
        public String telephone; // 电话
        public String contacts; // 发布人
        public String address;
        public String regionname;
        public String introduction; // 介绍
        public float level; // 综合评分
        public int status;
        public String latitude;
        public String longitude;
        public String readNum; // 浏览次数
        public int totalComment; // 评论数
        public int verifyStatus;
        public String adduserid;
        public String mobile;
        public String openTime; // 开馆时间
        public String distanceDesc;// 距离
        /**
         * Attachment ids. getFirstImage treats the first one as the image to show.
         */
        public List<String> attacheid = new ArrayList<>();

        public String getMobile() {
            return mobile;
        }

        public List<ServiceLabelModel> lables;

        public boolean haveImages() {
            return attacheid != null && attacheid.size() > 0;
        }

        /**
         * Returns an empty string, not null, when the list is null or empty.
         */
        public String getFirstImage() {
            if (attacheid != null && !attacheid.isEmpty()) {
                return attacheid.get(0);
            }
            return "";
        }
    }

}
