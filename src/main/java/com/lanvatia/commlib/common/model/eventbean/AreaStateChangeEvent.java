package com.lanvatia.commlib.common.model.eventbean;

/**
 * 描述:行政区划变更
 */

public class AreaStateChangeEvent {
}
