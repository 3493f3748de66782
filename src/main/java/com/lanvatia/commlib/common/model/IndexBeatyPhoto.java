package com.lanvatia.commlib.common.model;

/**
 * 首页头像墙的一项：用户头像地址和用户 id（由接口 headimgs 数组或村友列表生成）。
 */
public class IndexBeatyPhoto {

    /** 头像地址 */
    public String userAvatar;

    /** 用户 id，为空时不显示该头像 */
    public String userId;
}
