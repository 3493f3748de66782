package com.lanvatia.nflib.common;

/**
 * Group codes of the organisation roles a user can hold (MechanismBean.groupcode), by position:
 * 0 议事会, 1 监督委员会, 2 村委会, 3 便民服务员, 4 村党组织, 5 区域管理员.
 */
public class OrganizationRoles {
    public static final String[] organizationRoleTypes = {
            ModuleKeys.YISHIHUI,
            ModuleKeys.JIANDUWEIYUANHUI,
            ModuleKeys.CUNWEIHUI,
            ModuleKeys.BIANMINFUWUYUAN,
            ModuleKeys.CUNDANGZUZHI,
            "areaAdmin"
    };
}
