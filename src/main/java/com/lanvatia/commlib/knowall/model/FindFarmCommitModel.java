/*
 * Form model for a submission: title, text, images, contact, area, job and salary fields, plus a
 * label-id list that starts empty and is returned as-is by getLableIds, so callers that add to it
 * change this model.
 */
package com.lanvatia.commlib.knowall.model;

import java.util.ArrayList;
import java.util.List;

public class FindFarmCommitModel {

    public String title; //标题
    public String content; //内容
    public List<String> images;
    public String contacts;   //联系人

    public String mobile;   //联系电话
    public String areacode; //地区编码
    public String jobs; //岗位
    public String salaryId;
    public String classfyCode;

    public List<String> lableids = new ArrayList<>();   //标签id
    public String classfy;  //分类名称
    public List<String> getLableIds() {
        return lableids;
    }

}
