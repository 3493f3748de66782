/*
 * Holds the verification outcome of one record (status, time, remark, reason) and reports itself
 * empty when recorId is null.
 */
package com.lanvatia.commlib.signclock.model;

import com.lanvatia.nflib.common.baseadapter.EmptyCheckable;

public class SupplyBean  implements EmptyCheckable{
    public String recorId;
    public String verifyStatus;
    public String verifyTime;
    public String verifyRemark;
    public String verifyReason;

    @Override
    public boolean isEmpty() {
        return recorId==null;
    }
}
