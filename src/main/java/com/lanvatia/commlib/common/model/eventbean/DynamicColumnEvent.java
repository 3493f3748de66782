package com.lanvatia.commlib.common.model.eventbean;

/**
 * 描述:动态栏目设置已保存，动态页收到后重新加载栏目
 */

public class DynamicColumnEvent {
}
