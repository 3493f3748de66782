package com.lanvatia.commlib.common.model.eventbean;

/**
 * 描述:动态设置里切换了行政区划（村/社区）状态
 */

public class AreaStateEvent {
}
