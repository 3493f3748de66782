package com.lanvatia.commlib.common.model.eventbean;

/**
 * 描述:机构切换（或机构信息更新），管理页面收到后按新机构刷新
 */

public class MechanismEvent {
}
