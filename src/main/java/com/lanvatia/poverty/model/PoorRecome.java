/*
 * Shared row type for several poor-household lists; which fields are filled depends on the
 * endpoint that returned the list.
 */
package com.lanvatia.poverty.model;

import java.util.List;

/**
 * 贫困户列表中的一项（结对、公示、选择等列表）。
 * outpoverty 为脱贫状态编码（"1" 已脱贫，"2" 未脱贫，"3" 返贫），outPovertyName 为其名称；
 * 部分接口只返回文字状态 outPoverty（"已脱贫"、"未脱贫"、"返贫"）。
 */
public class PoorRecome {
    public String id;
    public String idCard;
    public String name;
    public String sex;//"1" 男
    public String mobile;
    public List<String> avatar;//头像地址
    public String regionName;
    public String description;//帮扶计划
    /**
     * outpoverty and outPoverty are separate fields told apart only by letter case, so their names
     * must stay exactly as written to match their JSON keys.
     */
    public String outpoverty;
    public String outPovertyName;
    public String outPoverty;
    public String outPovertyYear;//脱贫或计划脱贫年份
    public String isbind;//"1" 已结对
    public List<String> povertySelectReasonList;//致贫原因名称
    public List<String> helpNameList;//帮扶人姓名
    public TuopinjinduBean tuopinjindu;//脱贫进度

    public static class TuopinjinduBean {
        public String percent;
    }
}
