package com.lanvatia.commlib.common.model;

/**
 * description: 打印结果
 */

public class PrintResult {
    /**
     * 1有效 0 无效
     */
    public int isValid;

}
