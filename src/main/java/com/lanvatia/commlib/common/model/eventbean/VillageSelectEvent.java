/*
 * Carries the trimmed, non-empty keyword posted by VillageSelectActivity.search.
 */
package com.lanvatia.commlib.common.model.eventbean;

/**
 * 描述:村（社区）搜索，searchEvent 为输入的关键词；搜索结果页收到后从第一页开始搜索
 */

public class VillageSelectEvent {

    public String searchEvent;

    public VillageSelectEvent(String searchEvent) {
        this.searchEvent = searchEvent;
    }
}
