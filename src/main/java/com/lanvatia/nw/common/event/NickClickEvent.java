package com.lanvatia.nw.common.event;

/**
 * 描述:首页点击昵称时发出（NormalDynamicFragment 的 nick_tv），不带数据
 */
public class NickClickEvent {
}
