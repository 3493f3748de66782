package com.lanvatia.nflib.model;

import org.litepal.crud.DataSupport;

/**
 * 统计模型
 */
public class StatisticsModel extends DataSupport {
    /**
     * Stored through LitePal's DataSupport. num starts at 0.
     */
    public int id;
    public String code;//编码
    public String name;//名称
    public String description;//描述
    public int num = 0;//次数
    public String actionType;//操作类别
    public String region;//操作场景编号
    public String test;
}
