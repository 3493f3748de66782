/*
 * Pure data holder with no logic. Several facts appear twice in different forms. Some pair an id
 * or code for posting with a name for showing (nation, internalStudent, region, povertyReason).
 * Others pair image addresses with upload keys (avatar, description, and each plan's pictures).
 */
package com.lanvatia.poverty.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 贫困户档案（"poverty" 对象）。录入的四个页面通过粘性 EventBus 事件依次传递同一个对象，最后提交。
 * 数字编码的字段（property、health 等）存 "1" 起的序号文本，对应 CommonConstants 中的选项数组。
 */
public class PoorManInfo {
    public String id;
    public String name;//户主姓名
    public String sex;//"1" 男，"0" 女
    public String idCard;
    public String mobile;
    public String avatarKey;//新上传头像的key，提交时作为 avatar
    /**
     * A list of addresses; a newly uploaded picture is referred to by avatarKey instead.
     */
    public List<String> avatarUrl;//头像地址
    public String familys;//家庭人口数
    public String relationship;//与户主关系
    public String region;//所在地区编码
    public String regionName;//所在地区名称，以空格分隔
    public String groupDesc;//组
    public String address;
    /**
     * Milliseconds kept as text, so it has to be parsed before it can be used as a time.
     */
    public String bookbuildingTime;//建档立卡时间（毫秒）
    public String notes;//人员变动备注
    public String income;//人均纯收入
    public String incomeSource;
    public String hiddenIncomeSource;
    public String hiddenIncomeDescription;
    public String outPoverty;//脱贫属性
    public String property;//贫困户属性
    public String education;//文化程度
    public String health;//健康状况
    public String workAbility;//劳动能力
    public String migrantWorkers;//务工或就学状况
    public String migrantMonth;//务工时间（月），"0" 起
    public String nation;//民族（字典id）
    public String nationName;
    public String internalStudent;//在校生状况（字典id）
    public String internalStudentName;
    public String hourseArea;//住房面积
    public String landArea;//耕地面积
    public String forestArea;//林地面积
    public String waterArea;//水面面积
    public String houseType;//住房类型
    public String householdsType;//入户路类型
    public String powerStatus;//通电状况
    public String waterStatus;//饮水状况
    public String isIncomeSupport;//是否低保 "1"/"0"
    public String isRural;//是否参加农村合作医疗
    public String isPension;//是否参加养老保险
    public String isPartyMember;//是否党员
    /**
     * Filled only from the server's answer; what is posted is povertyReasonPostLists below.
     */
    public List<PovertyReasonListBean> povertyReasonList;//致贫原因（服务器返回）
    /**
     * Created empty, unlike most lists here, so ids can be added without a null check; an answer
     * without this key leaves it empty rather than null.
     */
    public List<String> povertyReasonPostLists = new ArrayList<>();//致贫原因id（提交时作为 povertyReason）
    public String povertyReasonName;//致贫原因名称，以逗号连接
    public String povertyDescription;
    public String description;//贫困户描述
    public List<String> descriptionAttachid;//描述图片地址
    public List<String> attachkey;//描述图片key，提交时作为 description_attachid
    /**
     * Also created empty, so a new record starts with no plans rather than null.
     */
    public List<WayBean> way = new ArrayList<>();//帮扶计划

    public static class PovertyReasonListBean {
        public String id;
        public String name;
    }

    /**
     * 一条帮扶计划。
     */
    public static class WayBean {
        public String id;
        public String outPovertyYear;//计划脱贫年份
        public String way;//帮扶措施
        public List<String> attachid;//图片地址
        public List<String> attachkey;//图片key
    }
}
