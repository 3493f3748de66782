package com.lanvatia.poverty.model;

/**
 * EventBus 事件：一条帮扶措施已提交，帮扶措施列表收到后刷新。
 */
public class PutHelpWayEvent {
}
