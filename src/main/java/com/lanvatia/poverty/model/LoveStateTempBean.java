/*
 * Mutable scratch holder with no logic; fields are set as the user answers, and unset int fields
 * stay at 0.
 */
package com.lanvatia.poverty.model;

import java.util.List;

/**
 * 爱心驿站发布表单（社会求助、爱心捐赠）填写过程中的临时数据，提交前拼成 content。
 */
public class LoveStateTempBean {
    public String title;
    public String content;//拼好的正文
    public String dsc;//描述
    public String name;//求助人姓名
    public String idnumber;//身份证号
    public int sex;//0 未选，1 男，2 女
    public String bearthday;//出生日期
    public String year;//年龄
    public int helptype;//求助方式 1 捐款，2 捐物
    public int donatetype;//捐赠方 1 个人，2 公司
    public String putname;//联系人
    public String putphone;//联系电话
    public String putorgname;//单位
    public String addresscode;//所在地编码
    public String addressname;//所在地名称
    /**
     * Wildcard element type: this class never reads the items.
     */
    public List<?> uploadImages;//上传完成的图片，按图片表格给出的原样提交
}
