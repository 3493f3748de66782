package com.lanvatia.nw.common.event;

/**
 * 描述:打开或关闭主页侧边栏；MainActivity 收到后切换抽屉，未登录时跳转登录
 */
public class SwitchDrawerEvent {
}
