/*
 * Carries one application's fields as public data and reports, through EmptyCheckable, whether it
 * is empty by looking at a single field.
 */
package com.lanvatia.commlib.signclock.model;

import com.lanvatia.nflib.common.baseadapter.EmptyCheckable;
import com.lanvatia.nflib.utils.CommonUtils;

import java.util.List;

public class ApplyBean implements EmptyCheckable {
    public String addtime;
    public List<String> attachid;
    public String beginTime;
    public String endTime;
    public String groupId;
    public String leaveType;
    public String leaveTypeName;
    public String reason;
    public String region;
    public int type;
    public String userid;
    public String verifyStatus;

    @Override
    public boolean isEmpty() {
        // Only addtime is checked, so an entry with every other field filled but no addtime still
        // counts as empty.
        return CommonUtils.isEmptyValue(addtime);
    }
}
