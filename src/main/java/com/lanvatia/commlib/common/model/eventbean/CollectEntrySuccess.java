package com.lanvatia.commlib.common.model.eventbean;

/**
 * 描述:傻瓜式收集入口UI
 */

public class CollectEntrySuccess {
}
