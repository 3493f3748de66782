/*
 * Holds one ledger entry; money is a whole int with no fractional part, and favortype is an int
 * while type is a String.
 */
package com.lanvatia.commlib.common.model;

import java.io.Serializable;

/**
 * 人情账本的一条记录：记录 id、礼金类别 favortype（1 到 8，见 FavorUtils）、金额、备注、日期，
 * 以及收支类型 type（"1" 为支出，其他为收入）。作为 "data" extra 传给记账页，所以可序列化。
 */
public class FavorDetailed implements Serializable {

    public String id;

    /** 礼金类别 */
    public int favortype;

    /** 金额 */
    public int money;

    /** 备注 */
    public String remark;

    /** 日期 */
    public String favortime;

    /** "1" 支出，其他为收入 */
    public String type;
}
