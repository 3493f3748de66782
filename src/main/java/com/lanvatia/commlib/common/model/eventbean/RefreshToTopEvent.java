/*
 * Carries only the tab index, which can still be changed after construction through setIndex.
 */
package com.lanvatia.commlib.common.model.eventbean;

/**
 * 描述:再次点击当前底部标签时发出，index 为标签序号；对应标签的页面收到后回到顶部并刷新
 */

public class RefreshToTopEvent {

    private int index;

    public RefreshToTopEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
