/*
 * Carries no logic; each public field is bound by name to a server JSON key, and every value,
 * money and year included, stays text.
 */
package com.lanvatia.poverty.model;

/**
 * 贫困户收益（资助）记录。字段名即服务器 JSON 的键（benefitlist 的元素、按 id 查询的结果、提交时的 list 元素）。
 */
public class BenefitBean {
    public String id;//记录id，为空时新增
    public String povertyid;//贫困户id
    public String adduserid;//录入人userid
    public String type;//收益类型，"2" 为资助
    public String dicid;//字典项id
    public String childname;//字典项名称
    public String parentname;//字典大类名称
    public String money;//金额（元）
    public String content;//说明
    public String year;//年份
}
