package com.lanvatia.commlib.common.model.eventbean;

/**
 * 描述:信息数据变更，列表页面收到后重新加载
 */

public class DataChangeEventBean {
}
