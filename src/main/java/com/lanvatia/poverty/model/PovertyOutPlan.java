/*
 * One household's exit plan; completed items arrive as an array but are posted from a separate
 * list.
 */
package com.lanvatia.poverty.model;

import java.util.List;

/**
 * 贫困户脱贫计划。alllist 为全部脱贫进度项，dicidlist 为已完成的项；dicidlists 为页面整理出的已完成项id，
 * 提交时作为 dicids。
 */
public class PovertyOutPlan {
    public String id;
    public String adduserid;
    public String outPoverty;//脱贫属性，"1" 起，对应 CommonConstants.OUT_POVERTY_TYPES
    public String outpovertyyear;//脱贫或计划脱贫年份
    public String helpgoal;//帮扶目标
    public String description;//帮扶计划
    public String progress;//脱贫进度（百分数文本）
    public List<String> alllist;
    public String[] dicidlist;
    /**
     * Untyped list kept apart from dicidlist, which holds the server's answer.
     */
    public List<Object> dicidlists;
}
