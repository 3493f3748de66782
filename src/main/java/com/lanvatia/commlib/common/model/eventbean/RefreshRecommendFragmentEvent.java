package com.lanvatia.commlib.common.model.eventbean;

/**
 * 描述:请求刷新推荐（社区/村）页面
 */

public class RefreshRecommendFragmentEvent {
}
