/*
 * Plain record of salary fields, all public Strings that are read and written directly.
 */
package com.lanvatia.commlib.common.model;

import com.lanvatia.nflib.common.baseadapter.EmptyCheckable;

public class SalaryBean implements EmptyCheckable {

    public String id;
    public String salaryStandard;
    public String salarySum;
    public String yearBaseMoney;
    public String monthBaseMoney;
    public String grantTime;
    public String grantRealMoney;
    public String grantNeedMoney;
    public String grantPerfMoney;
    public String job;
    public String remark;
    //添加时间
    public String addTime;
    public String name;
    public String regionName;

    @Override
    public boolean isEmpty() {
        // Always false, so any EmptyCheckable check treats every instance as holding data.
        return false;
    }
}
