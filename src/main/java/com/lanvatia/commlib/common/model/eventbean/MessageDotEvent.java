package com.lanvatia.commlib.common.model.eventbean;

/**
 * 描述:有新消息，收到后刷新消息红点
 */

public class MessageDotEvent {
}
