package com.lanvatia.commlib.common.model.eventbean;

/**
 * 描述:重复激活
 */

public class AgainActivationEvent {
}
