/*
 * Carries one booking application from the form screen to the materials screen: the applicant's
 * identity and addresses, then two parallel lists. Entry i of listid is a material id and entry i
 * of list holds that material's uploaded file keys, so the two must always grow and shrink
 * together. Both start empty.
 */
package com.lanvatia.commlib.dowork.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 预约办事的申请: the applicant filled in on the booking form, then the materials of the next
 * step. It travels between the two screens in an Intent, so it is Serializable.
 */
public class PutWorkBean implements Serializable {
    public String name;
    public String idCard;
    public String phone;
    /**
     * 户籍区域 name and code.
     */
    public String address;
    public String addressCode;
    /**
     * 详细地址 (现居住地址)
     */
    public String xiangxiaddress;
    /**
     * Uploaded file keys of each material, in the order of listid.
     */
    public List<List<String>> list = new ArrayList<>();
    /**
     * Material ids, one per entry of list.
     */
    public List<String> listid = new ArrayList<>();
}
