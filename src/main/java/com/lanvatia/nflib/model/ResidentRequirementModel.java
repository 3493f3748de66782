/*
 * Gathers the fields of a resident requirement post through setters, and verifyAllParam decides
 * whether the post is complete enough to send. The scalar fields are plain values. The attachment
 * list is created once and owned by the model; it is never replaced, so setAttachid copies into it
 * and getAttachid hands out that same list.
 */
package com.lanvatia.nflib.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 【使用】居民需求发布参数模型
 */
public class ResidentRequirementModel {
    //标题
    private String title;
    //需求类型
    private ZiDian.ResultBean resultBean;
    //内容
    private String content;
    //图片 多张
    private List<String> attachid = new ArrayList<>();
    //所在区域
    private String areaCode;
    //联系人
    private String contactsName;
    //联系电话
    private String contactsPhone;

    /**
     * 验证参数是否完整
     */
    public boolean verifyAllParam() {
        // All six of title, type, content, area, contact name and phone must be present.
        // TextUtils.isEmpty counts both null and "" as missing, while a string of spaces passes.
        // Attachments are not checked, so a post with no pictures is still valid.
        return !TextUtils.isEmpty(title) && resultBean != null && !TextUtils.isEmpty(content)
                && !TextUtils.isEmpty(areaCode) && !TextUtils.isEmpty(contactsName)
                && !TextUtils.isEmpty(contactsPhone);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ZiDian.ResultBean getResultBean() {
        return resultBean;
    }

    public void setResultBean(ZiDian.ResultBean resultBean) {
        this.resultBean = resultBean;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Copies the entries, so later changes to the caller's list don't show here. A null argument
     * clears the list.
     */
    public void setAttachid(List<String> attachid) {
        // Clearing first makes the call replace the entries rather than append to them.
        this.attachid.clear();
        if (attachid != null) {
            this.attachid.addAll(attachid);
        }
    }

    /**
     * Returns the internal list itself, so a caller that adds to it or removes from it changes the
     * model directly.
     */
    public List<String> getAttachid() {
        return attachid;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getContactsName() {
        return contactsName;
    }

    public void setContactsName(String contactsName) {
        this.contactsName = contactsName;
    }

    public String getContactsPhone() {
        return contactsPhone;
    }

    public void setContactsPhone(String contactsPhone) {
        this.contactsPhone = contactsPhone;
    }
}
