package com.lanvatia.poverty.model;

/**
 * EventBus 事件：扶贫干部认证已提交，首页收到后重新加载干部信息。
 */
public class VerifyEvent {
}
