/*
 * Plain data bean for an account record. Every scalar value, including the balance and amount
 * fields, is stored as a String, and a nested LimitGrpBean list carries per-type limit rows. Each
 * field has one getter and one setter that read or write it directly, with no checks, conversion
 * or defaults, so a field that was never set reads back as null. The accessor names copy the field
 * names exactly, underscores and capitals included, so anything that derives property names from
 * accessors sees those same spellings.
 */
package com.lanvatia.commlib.common.model;

import java.util.List;

public class BankBean {

    /**
     * SUCCESS is a String rather than a boolean, so callers compare its text; nothing here parses
     * or normalizes it.
     */
    private String SUCCESS;
    private String MTTC;
    private String TXCODE;
    private String SYS_EVT_TRACE_ID;
    private String Cptl_AccNo;
    private String Crdt_TpCd;
    private String Crdt_No;
    private String Cst_MblPh_No;
    private String Cst_ID;
    private String Dep_Acdn_Cd;
    private String Dcl_Ind;
    private String AR_St;
    private String Bmp_Inf;
    private String Cst_AccNo_ShrtNm;
    private String CcyCd;
    private String CshEx_Ind;
    private String Oprt_MtIt_ID;
    private String BookEntr_InsID;
    /**
     * Book_Bal and Avl_Bal hold amounts as text. Any arithmetic needs parsing by the caller, and a
     * null or non-numeric value passes through untouched.
     */
    private String Book_Bal;
    private String Avl_Bal;
    private String CardNo;
    private String Svc_ID;
    private String DbCrd_CardNo;
    /**
     * Algc_Rwrd_Amt, Mrgn_Amt and Mrgn_AcFrz_Amt are also stored as text, so callers carry the
     * same parsing duty.
     */
    private String Algc_Rwrd_Amt;
    private String Mrgn_Amt;
    private String Mrgn_AcFrz_Amt;
    private String TrdPt_Pltfrm_OrCd;
    private String ACC_TP_NM;
    /**
     * Limit_Grp is the only field that is not a String. It stays null until setLimit_Grp is
     * called, and it may hold any number of LimitGrpBean rows, including none.
     */
    private List<LimitGrpBean> Limit_Grp;

    public String getSUCCESS() {
        return SUCCESS;
    }

    /**
     * Setters overwrite the previous value unconditionally, and passing null clears it.
     */
    public void setSUCCESS(String SUCCESS) {
        this.SUCCESS = SUCCESS;
    }

    public String getMTTC() {
        return MTTC;
    }

    public void setMTTC(String MTTC) {
        this.MTTC = MTTC;
    }

    public String getTXCODE() {
        return TXCODE;
    }

    public void setTXCODE(String TXCODE) {
        this.TXCODE = TXCODE;
    }
    /**
     * SYS_EVT_TRACE_ID and the other identifier fields are copied in and out verbatim; nothing
     * here checks their format or length.
     */
    public String getSYS_EVT_TRACE_ID() {
        return SYS_EVT_TRACE_ID;
    }

    public void setSYS_EVT_TRACE_ID(String SYS_EVT_TRACE_ID) {
        this.SYS_EVT_TRACE_ID = SYS_EVT_TRACE_ID;
    }
    public String getCptl_AccNo() {
        return Cptl_AccNo;
    }

    public void setCptl_AccNo(String Cptl_AccNo) {
        this.Cptl_AccNo = Cptl_AccNo;
    }

    public String getCrdt_TpCd() {
        return Crdt_TpCd;
    }

    public void setCrdt_TpCd(String Crdt_TpCd) {
        this.Crdt_TpCd = Crdt_TpCd;
    }

    public String getCrdt_No() {
        return Crdt_No;
    }

    public void setCrdt_No(String Crdt_No) {
        this.Crdt_No = Crdt_No;
    }

    public String getCst_MblPh_No() {
        return Cst_MblPh_No;
    }

    public void setCst_MblPh_No(String Cst_MblPh_No) {
        this.Cst_MblPh_No = Cst_MblPh_No;
    }

    public String getCst_ID() {
        return Cst_ID;
    }

    public void setCst_ID(String Cst_ID) {
        this.Cst_ID = Cst_ID;
    }

    public String getDep_Acdn_Cd() {
        return Dep_Acdn_Cd;
    }

    public void setDep_Acdn_Cd(String Dep_Acdn_Cd) {
        this.Dep_Acdn_Cd = Dep_Acdn_Cd;
    }

    public String getDcl_Ind() {
        return Dcl_Ind;
    }

    public void setDcl_Ind(String Dcl_Ind) {
        this.Dcl_Ind = Dcl_Ind;
    }

    public String getAR_St() {
        return AR_St;
    }

    public void setAR_St(String AR_St) {
        this.AR_St = AR_St;
    }

    public String getBmp_Inf() {
        return Bmp_Inf;
    }

    public void setBmp_Inf(String Bmp_Inf) {
        this.Bmp_Inf = Bmp_Inf;
    }
    public String getCst_AccNo_ShrtNm() {
        return Cst_AccNo_ShrtNm;
    }

    public void setCst_AccNo_ShrtNm(String Cst_AccNo_ShrtNm) {
        this.Cst_AccNo_ShrtNm = Cst_AccNo_ShrtNm;
    }

    public String getCcyCd() {
        return CcyCd;
    }

    public void setCcyCd(String CcyCd) {
        this.CcyCd = CcyCd;
    }

    public String getCshEx_Ind() {
        return CshEx_Ind;
    }

    public void setCshEx_Ind(String CshEx_Ind) {
        this.CshEx_Ind = CshEx_Ind;
    }

    public String getOprt_MtIt_ID() {
        return Oprt_MtIt_ID;
    }

    public void setOprt_MtIt_ID(String Oprt_MtIt_ID) {
        this.Oprt_MtIt_ID = Oprt_MtIt_ID;
    }

    public String getBookEntr_InsID() {
        return BookEntr_InsID;
    }

    public void setBookEntr_InsID(String BookEntr_InsID) {
        this.BookEntr_InsID = BookEntr_InsID;
    }

    public String getBook_Bal() {
        return Book_Bal;
    }

    public void setBook_Bal(String Book_Bal) {
        this.Book_Bal = Book_Bal;
    }

    public String getAvl_Bal() {
        return Avl_Bal;
    }

    public void setAvl_Bal(String Avl_Bal) {
        this.Avl_Bal = Avl_Bal;
    }
    public String getCardNo() {
        return CardNo;
    }

    public void setCardNo(String CardNo) {
        this.CardNo = CardNo;
    }

    public String getSvc_ID() {
        return Svc_ID;
    }

    public void setSvc_ID(String Svc_ID) {
        this.Svc_ID = Svc_ID;
    }

    public String getDbCrd_CardNo() {
        return DbCrd_CardNo;
    }

    public void setDbCrd_CardNo(String DbCrd_CardNo) {
        this.DbCrd_CardNo = DbCrd_CardNo;
    }

    public String getAlgc_Rwrd_Amt() {
        return Algc_Rwrd_Amt;
    }

    public void setAlgc_Rwrd_Amt(String Algc_Rwrd_Amt) {
        this.Algc_Rwrd_Amt = Algc_Rwrd_Amt;
    }

    public String getMrgn_Amt() {
        return Mrgn_Amt;
    }

    public void setMrgn_Amt(String Mrgn_Amt) {
        this.Mrgn_Amt = Mrgn_Amt;
    }

    public String getMrgn_AcFrz_Amt() {
        return Mrgn_AcFrz_Amt;
    }

    public void setMrgn_AcFrz_Amt(String Mrgn_AcFrz_Amt) {
        this.Mrgn_AcFrz_Amt = Mrgn_AcFrz_Amt;
    }

    public String getTrdPt_Pltfrm_OrCd() {
        return TrdPt_Pltfrm_OrCd;
    }

    public void setTrdPt_Pltfrm_OrCd(String TrdPt_Pltfrm_OrCd) {
        this.TrdPt_Pltfrm_OrCd = TrdPt_Pltfrm_OrCd;
    }

    public String getACC_TP_NM() {
        return ACC_TP_NM;
    }

    public void setACC_TP_NM(String ACC_TP_NM) {
        this.ACC_TP_NM = ACC_TP_NM;
    }

    /**
     * Returns the stored list reference itself, so changes a caller makes to the returned list are
     * seen by this bean.
     */
    public List<LimitGrpBean> getLimit_Grp() {
        return Limit_Grp;
    }

    /**
     * Stores the given list reference without copying. A null argument clears the group, and later
     * edits to the caller's list show through here.
     */
    public void setLimit_Grp(List<LimitGrpBean> Limit_Grp) {
        this.Limit_Grp = Limit_Grp;
    }

    /**
     * One row of Limit_Grp, made of six String fields. Each has a direct getter and setter with no
     * conversion, so values that look numeric stay text.
     */
    public static class LimitGrpBean {
        /**
         * Txn_Qot_TpCd : 02
         * Use_Parm_TpCd : 1
         * Per_Txn_Qot : 20000.00
         * IntdayAcmCtrl_Qot_Val : 0.00
         * CrnMoAcm_Ctrl_Qot_Val : 20000000.00
         * CYrAcm_Ctrl_Qot_Val : 200000000.00
         */

        private String Txn_Qot_TpCd;
        /**
         * Every value in this row is text, so code that compares limits must parse them and handle
         * null when a field was never set.
         */
        private String Use_Parm_TpCd;
        private String Per_Txn_Qot;
        private String IntdayAcmCtrl_Qot_Val;
        private String CrnMoAcm_Ctrl_Qot_Val;
        private String CYrAcm_Ctrl_Qot_Val;

        public String getTxn_Qot_TpCd() {
            return Txn_Qot_TpCd;
        }

        public void setTxn_Qot_TpCd(String Txn_Qot_TpCd) {
            this.Txn_Qot_TpCd = Txn_Qot_TpCd;
        }

        public String getUse_Parm_TpCd() {
            return Use_Parm_TpCd;
        }

        public void setUse_Parm_TpCd(String Use_Parm_TpCd) {
            this.Use_Parm_TpCd = Use_Parm_TpCd;
        }

        public String getPer_Txn_Qot() {
            return Per_Txn_Qot;
        }

        public void setPer_Txn_Qot(String Per_Txn_Qot) {
            this.Per_Txn_Qot = Per_Txn_Qot;
        }

        public String getIntdayAcmCtrl_Qot_Val() {
            return IntdayAcmCtrl_Qot_Val;
        }

        public void setIntdayAcmCtrl_Qot_Val(String IntdayAcmCtrl_Qot_Val) {
            this.IntdayAcmCtrl_Qot_Val = IntdayAcmCtrl_Qot_Val;
        }

        public String getCrnMoAcm_Ctrl_Qot_Val() {
            return CrnMoAcm_Ctrl_Qot_Val;
        }

        public void setCrnMoAcm_Ctrl_Qot_Val(String CrnMoAcm_Ctrl_Qot_Val) {
            this.CrnMoAcm_Ctrl_Qot_Val = CrnMoAcm_Ctrl_Qot_Val;
        }

        /**
         * Like the other accessors, this returns null until the matching setter has run.
         */
        public String getCYrAcm_Ctrl_Qot_Val() {
            return CYrAcm_Ctrl_Qot_Val;
        }

        public void setCYrAcm_Ctrl_Qot_Val(String CYrAcm_Ctrl_Qot_Val) {
            this.CYrAcm_Ctrl_Qot_Val = CYrAcm_Ctrl_Qot_Val;
        }
    }
}
