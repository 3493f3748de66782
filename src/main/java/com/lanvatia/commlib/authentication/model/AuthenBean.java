package com.lanvatia.commlib.authentication.model;

/**
 * 认证资料
 */
public class AuthenBean {

    /**
     * Not filled from the forms; it is set from the session just before submit.
     */
    public String userid;                // 用户id

    public String name;                 // 真实姓名
    public String idcard;                // 身份证号码
    public String areacode;             // 地址编码

    public String address;              // 详细地址
    public String addressNumber;        // 门牌号

    public String idcardFrontAttachid;    // 身份证正面照id
    public String idcardBackAttachid;    // 身份证反面照id
    public String touchIdcardAttachid;    // 手持身份证照id
}
