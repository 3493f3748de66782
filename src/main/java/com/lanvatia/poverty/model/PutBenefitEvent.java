package com.lanvatia.poverty.model;

/**
 * EventBus 事件：一条资助记录已提交，资助列表收到后刷新。
 */
public class PutBenefitEvent {
}
