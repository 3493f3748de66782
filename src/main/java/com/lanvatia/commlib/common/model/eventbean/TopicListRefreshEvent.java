package com.lanvatia.commlib.common.model.eventbean;

/**
 * 描述:发布了新话题内容，话题列表收到后刷新
 */

public class TopicListRefreshEvent {
}
