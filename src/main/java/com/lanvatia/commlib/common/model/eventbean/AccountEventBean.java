package com.lanvatia.commlib.common.model.eventbean;

/**
 * 描述:人情账本数据变更（新增、修改或删除了记录），账本页面收到后重新加载
 */

public class AccountEventBean {
}
