/*
 * Builds the fixed option lists that the resume forms offer, chosen by a type key passed to the
 * constructor. Each key the switch knows fills list with display strings in the order they appear.
 * The single key "area" fills map with one code-to-name entry instead. Callers read list or map
 * directly, and whichever one the key did not fill stays null.
 */
package com.lanvatia.commlib.resume.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 简历中所用到的最基础数据
 */

public class ResumeList {
    /**
     * Holds the option strings in display order; it is null when type is "area" or any key the
     * switch does not match.
     */
    public ArrayList<String> list;
    /**
     * Holds code-to-name pairs and is filled only for "area"; for every other key it is null.
     */
    public Map<String, String> map;


    public ResumeList(String type) {
        // Switching on a null String throws NullPointerException, so type must not be null; an
        // unknown key matches no case and leaves list null.
        switch (type){
            case "education":
                list = new ArrayList<>();
                list.add("高中以下");
                list.add("高中");
                list.add("中专/技校");
                list.add("大专");
                list.add("本科");
                list.add("硕士");
                list.add("博士");
                list.add("MBA/EMBA");
                break;
            case "workyear":
                list = new ArrayList<>();
                list.add("无经验");
                list.add("应届生");
                list.add("1年以下");
                list.add("1-3年");
                list.add("3-5年");
                list.add("5-10年");
                list.add("10年以上");
                break;
            case "salary":
                list = new ArrayList<>();
                list.add("面议");
                list.add("1000元以下");
                list.add("1000-2000");
                list.add("2000-3000");
                list.add("3000-5000");
                list.add("5000-8000");
                list.add("8000-12000");
                list.add("12000-20000");
                list.add("20000-25000");
                list.add("25000以上");
                break;
            case "jobs":
                list = new ArrayList<>();
                list.add("月嫂");
                list.add("保洁员");
                list.add("家政");
                list.add("工厂普工");
                list.add("工厂技工");
                list.add("保安");
                list.add("服务员");
                list.add("工矿工人");
                list.add("农业工人");
                list.add("建筑工人");
                list.add("码头工人");
                list.add("仓库管理员");
                list.add("小车司机");
                list.add("货车司机");
                list.add("其它");
                break;
            case "areacode":
                list = new ArrayList<>();
                list.add("益阳");
                break;
            case "school":
                list = new ArrayList<>();
                list.add("清华大学");
                list.add("北京大学");
                list.add("中南大学");
                list.add("湖南大学");
                break;
            case "specialities":
                list = new ArrayList<>();
                list.add("软件工程");
                list.add("哲学");
                list.add("经济学");
                list.add("心理学");
                list.add("考古");
                break;
        }

        // This check sits outside the switch because "area" builds a map rather than a list; for
        // "area" the switch matches nothing and list stays null.
        if (type.equals("area")) {
            map = new HashMap<>();
            map.put("430900000000", "益阳");
        }
    }
}
