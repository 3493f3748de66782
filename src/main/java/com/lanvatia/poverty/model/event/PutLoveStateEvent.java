/*
 * Event naming which list type received a new post, so only that list reloads.
 */
package com.lanvatia.poverty.model.event;

/**
 * EventBus 事件：爱心驿站发布了一条新内容。type 为列表类型（"shehuiqiuzhu" 或 "aixinjuanzhen"），
 * 显示该类型的列表收到后刷新。
 */
public class PutLoveStateEvent {
    public String type;

    public PutLoveStateEvent(String type) {
        this.type = type;
    }
}
