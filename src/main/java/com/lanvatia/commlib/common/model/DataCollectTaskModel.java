package com.lanvatia.commlib.common.model;

/**
 * Field holder for one data-collection form and its completion percentage.
 */
public class DataCollectTaskModel {

    /**
     * formId (integer, optional): 表单ID ,
     * formName (string, optional): 表单名称 ,
     * formCode (string, optional): 表单编码 ,
     * percent (integer, optional): 完成度 比如 30（%）
     */

    public int formId;
    public String formName;
    public String formCode;
    public int percent;
}
