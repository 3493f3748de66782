/*
 * Has no fields or methods, so only its type can carry meaning.
 */
package com.lanvatia.commlib.common.model.eventbean;

public class showPromotionDialogEvent {

}
