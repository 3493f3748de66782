/*
 * Collects payment parameters from a JSON array of code/memo pairs into named public fields. build
 * walks the array in order and passes each element's code and memo to injectParams. injectParams
 * copies the memo into the field whose exact, case-sensitive code matches, and it ignores unknown
 * codes.
 */
package com.lanvatia.commlib.common.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.data.UserSession;

public class CCBPayParamsModel {
    public String txcode;
    public String trdpt_pltfrm_orcd;
    public String txn_fcn_no;
    public String merchantid;
    public String posid;
    public String branchid;
    public String paytxcode;
    public String returntype;
    public String appid;
    public String pub;
    public String curcode;
    /**
     * Joins a fixed prefix to UserSession.getUserId(), so the result follows whichever user is
     * logged in when this is called.
     */
    public String getTrdPCt_ID_ID(){
        return "5421@"+ UserSession.getUserId();
    }

    public static CCBPayParamsModel build(JSONArray resultArr) {
        CCBPayParamsModel ccbPayParamsModel = new CCBPayParamsModel();
        // A null array yields a model with every field still null instead of an error.
        if (null != resultArr) {
            for (int i = 0; i < resultArr.size(); i++) {
                JSONObject jso = resultArr.getJSONObject(i);
                // If the same code appears twice, the later element wins, because each call
                // overwrites the field.
                ccbPayParamsModel.injectParams(jso.getString("code"), jso.getString("memo"));
            }
        }
        return ccbPayParamsModel;
    }
    public void injectParams(String code, String value){
        switch (code) {
            case  "TXCODE":
                txcode = value;
                break;
            case "TrdPt_Pltfrm_OrCd":
                trdpt_pltfrm_orcd = value;
                break;
            case "Txn_Fcn_No":
                txn_fcn_no = value;
                break;
            case "MERCHANTID":
                merchantid = value;
                break;
            case "POSID":
                posid = value;
                break;
            case "BRANCHID":
                branchid = value;
                break;
            case "APPID":
                appid = value;
                break;

            case "CURCODE":
                curcode = value;
                break;
            case "PAYTXCODE":
                paytxcode = value;
                break;
            case "RETURNTYPE":
                returntype = value;
                break;
            case "PUB":
                pub = value;
                break;

            default:break;
        }
    }


}
