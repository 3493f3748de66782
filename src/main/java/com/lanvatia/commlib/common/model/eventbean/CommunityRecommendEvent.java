package com.lanvatia.commlib.common.model.eventbean;

/**
 * 描述:发布了新内容，社区推荐列表收到后刷新
 */

public class CommunityRecommendEvent {
}
