/*
 * Gathers an event id, a service time, content, attachment ids, a tag and a service region through
 * setters. verifyAllParam tells whether the required ones are present. Attachments are held in one
 * list owned by this object.
 */
package com.lanvatia.nflib.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 【使用】服务动态发布参数模型
 */
public class ServiceRecordModel {
    //事件编号
    private String reportid;
    //服务时间
    private String servicetime;
    //服务内容
    private String servicecontent;
    //图片或附件  多张
    private List<String> attachid = new ArrayList<>();
    //标签
    private ZiDian.ResultBean resultBean;
    //服务区域
    private String serviceRegion;

    /**
     * 验证参数是否完整
     */
    public boolean verifyAllParam() {
        // Requires a non-empty reportid, servicetime and servicecontent and a non-null tag.
        // attachid and serviceRegion are not checked, so a record with no images and no region
        // still passes.
        return !TextUtils.isEmpty(reportid) && !TextUtils.isEmpty(servicetime) && !TextUtils.isEmpty(servicecontent) && resultBean != null;
    }

    public String getReportid() {
        return reportid;
    }

    public void setReportid(String reportid) {
        this.reportid = reportid;
    }

    public String getServicetime() {
        return servicetime;
    }

    public void setServicetime(String servicetime) {
        this.servicetime = servicetime;
    }

    public String getServicecontent() {
        return servicecontent;
    }

    public void setServicecontent(String servicecontent) {
        this.servicecontent = servicecontent;
    }

    public void setAttachid(List<String> attachid) {
        // Copies the items into the list this object owns instead of keeping the caller's list, so
        // later changes to the argument do not show here. A null argument makes addAll throw
        // NullPointerException after the list has already been cleared.
        this.attachid.clear();
        this.attachid.addAll(attachid);
    }

    public List<String> getAttachid() {
        // Returns the owned list itself, so any change made through it changes this record.
        return attachid;
    }

    public ZiDian.ResultBean getResultBean() {
        return resultBean;
    }

    public void setResultBean(ZiDian.ResultBean resultBean) {
        this.resultBean = resultBean;
    }


    public String getServiceRegion() {
        return serviceRegion;
    }

    public void setServiceRegion(String serviceRegion) {
        this.serviceRegion = serviceRegion;
    }
}
