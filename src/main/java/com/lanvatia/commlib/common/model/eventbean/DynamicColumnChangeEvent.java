package com.lanvatia.commlib.common.model.eventbean;

/**
 * 描述: 动态栏目的改变
 */

public class DynamicColumnChangeEvent {
}
