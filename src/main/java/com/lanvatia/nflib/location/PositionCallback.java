/*
 * Receives AmapLocator fixes through onLocated and GeocodeHelper results through
 * onAddressResolved.
 */
package com.lanvatia.nflib.location;

import com.lanvatia.nflib.model.PositionEntity;

public interface PositionCallback {
    /**
     * native定位成功回调
     */
    void onLocated(PositionEntity self);
    /**
     * 服务器地址解析成功回调
     */
    void onAddressResolved(PositionEntity positionDetail);

}
