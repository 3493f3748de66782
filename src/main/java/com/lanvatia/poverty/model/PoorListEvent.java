package com.lanvatia.poverty.model;

/**
 * EventBus 事件（可粘性）：结对的贫困户有变动，"我的贫困户"列表收到后刷新。
 */
public class PoorListEvent {
}
