package com.lanvatia.commlib.common.model.eventbean;

/**
 * 描述:登陆成功
 */

public class LoginSuccessEvent {
}
