/*
 * Builds the HTTP requests of the clock-in feature. Each static method takes an address from
 * SignClockUrls, fills a parameter map or a fastjson object, and hands it to the inherited
 * getWithParams or postJson together with the caller's StringCallback, so the response goes
 * straight to the caller. Reads go out with string parameters. The three writes (saveClock,
 * submitLeaveApply and saveManageRecord) build a JSON object and pass it through buildSignedJson
 * before posting. Numbers are turned into strings by concatenation, and several methods drop a
 * parameter entirely when a sentinel value is passed.
 */
package com.lanvatia.commlib.signclock.api;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.signclock.model.ApplyBean;
import com.lanvatia.commlib.signclock.model.ClockRecord;
import com.lanvatia.nflib.base.ApiClient;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DeviceUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

public class SignClockApi extends ApiClient {


    /**
     * The user id is used twice: once as a segment of the URL path and once as the userid query
     * parameter.
     */
    public static void getGroupList(String userId, StringCallback callback) {
        String url = SignClockUrls.getGroupListUrl(userId);
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        getWithParams(url, params, callback);
    }

    /**
     * Page numbers are sent as decimal strings; for example, page 2 of size 20 becomes page=2 and
     * pageSize=20.
     */
    public static void getSupplyList(String userId, String groudId, int pageNo, int pageSize, StringCallback callback) {
        String url = SignClockUrls.getSupplyListUrl();
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("groupId", groudId);
        params.put("page", "" + pageNo);
        params.put("pageSize", "" + pageSize);
        getWithParams(url, params, callback);
    }

    public static void getTypedVerifyList(String userId, String groupId, String verifyType, int pageNo, int pageSize, StringCallback callback) {
        // Year and month are passed as 0, which makes getVerifyList leave out both keys, so the
        // list is not limited to one month.
        getVerifyList(userId, groupId, verifyType, pageNo, pageSize, 0, 0, callback);
    }

    public static void getVerifyList(String userId, String groudId, String verifyType, int pageNo, int pageSize, int year, int month, StringCallback callback) {
        String url = SignClockUrls.getVerifyListUrl();
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("groupId", groudId);
        params.put("type", verifyType);
        params.put("page", "" + pageNo);
        params.put("pageSize", "" + pageSize);
        // Only year is tested. A non-zero year sends month too, even when month is 0, while year 0
        // drops both keys.
        if (year != 0) {
            params.put("year", "" + year);
            params.put("month", "" + month);
        }
        getWithParams(url, params, callback);
    }

    public static void getDayRecords(String userId, String groudId, String time, StringCallback callback) {
        String url = SignClockUrls.getDayListUrl();
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("groupId", groudId);
        // The time string is forwarded exactly as the caller gives it; nothing here parses or
        // formats it.
        params.put("time", time);
        getWithParams(url, params, callback);
    }

    public static void getMonthRecords(String userId, String groudId, String year, String month, StringCallback callback) {
        String url = SignClockUrls.getMonthListUrl();
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("groupId", groudId);
        params.put("year", year);
        params.put("month", month);
        getWithParams(url, params, callback);
    }

    public static void getMonthStatistics(String userId, String groudId, String year, String month, StringCallback callback) {
        String url = SignClockUrls.getMonthStatisticsUrl();
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("groupId", groudId);
        params.put("year", year);
        params.put("month", month);
        getWithParams(url, params, callback);
    }

    /**
     * The state argument goes out under the key clockStates. This method uses pageSize, while the
     * manage methods below use pagesize.
     */
    public static void getMonthStatisticsList(String userId, String groudId, String year, String month,String state, int page, int pagesize, StringCallback callback) {
        String url = SignClockUrls.getMonthStatisticsListUrl();
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("groupId", groudId);
        params.put("clockStates", state);
        params.put("year", year);
        params.put("month", month);
        params.put("page", "" + page);
        params.put("pageSize", "" + pagesize);
        getWithParams(url, params, callback);
    }

    /**
     * Most fields come from the record, but userid is taken from the current UserSession and
     * equipname from DeviceUtils, not from the record.
     */
    public static void saveClock(ClockRecord record, boolean isApply, StringCallback callback) {
        String url = SignClockUrls.getSaveUrl();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("recordId", record.recorId);
        jsonObject.put("clockTime", record.clockSignTime);
        jsonObject.put("longitude", record.longitude);
        jsonObject.put("latitude", record.latitude);
        jsonObject.put("address", record.address);
        jsonObject.put("attachid", record.attachid);
        jsonObject.put("verifyReason", record.verifyReason);
        jsonObject.put("range", record.range);
        jsonObject.put("workType", record.type);
        jsonObject.put("userid", UserSession.getUserId());
        jsonObject.put("equipname", DeviceUtils.getDeviceName());
        // The verifyType key is present only for an apply, with value 1. Otherwise it is left out
        // entirely.
        if (isApply) {
            jsonObject.put("verifyType", 1);
        }
        postJson(url, buildSignedJson(jsonObject), callback);
    }

    public static void submitLeaveApply(ApplyBean applyBean, StringCallback callback) {
        String url = SignClockUrls.getVerifyUrl();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("attachid", applyBean.attachid);
        jsonObject.put("beginTime", applyBean.beginTime);
        jsonObject.put("endTime", applyBean.endTime);
        jsonObject.put("groupId", applyBean.groupId);
        // An empty leaveType is replaced by "0", so the leaveType key is always sent.
        if (!CommonUtils.isEmptyValue(applyBean.leaveType))
            jsonObject.put("leaveType", applyBean.leaveType);
        else {
            jsonObject.put("leaveType", "0");
        }
        jsonObject.put("region", applyBean.region);
        jsonObject.put("verifyType", applyBean.type);
        jsonObject.put("userid", applyBean.userid);
        jsonObject.put("reason", applyBean.reason);
        postJson(url, buildSignedJson(jsonObject), callback);
    }

    /***manage**/
    public static void getManagePage(String role, StringCallback callback) {
        // The role only chooses the page path in the URL; the request itself carries no
        // parameters.
        String url = SignClockUrls.getManageUrl(role);
        Map<String, String> params = new HashMap<>();
        getWithParams(url, params, callback);
    }

    public static void getManageIndexStatistics(String groupId, String time, StringCallback callback) {
        String url = SignClockUrls.getManageIndexStatisticsUrl();
        Map<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("time", time);
        getWithParams(url, params, callback);
    }

    public static void getManagePeopleStatistics(String groupId, String time, StringCallback callback) {
        String url = SignClockUrls.getManagePeopleStatisticsUrl();
        Map<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("time", time);
        getWithParams(url, params, callback);
    }

    /**
     * signState is sent under the key region. A negative absenceFlag leaves out clockState, while
     * 0 or more is sent, so -1 is omitted and 0 goes as "0".
     */
    public static void getManageRecords(String groupId, String time, String signState, int page, int pagesize,int absenceFlag, StringCallback callback) {
        String url = SignClockUrls.getManageRecordListUrl();
        Map<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("region", signState);
        params.put("time", time);
        params.put("page", page + "");
        params.put("pagesize", pagesize + "");
        if (absenceFlag >=0) {
            params.put("clockState", absenceFlag + "");
        }
        getWithParams(url, params, callback);
    }

    /**
     * Here the roles swap: absenceFlag is always sent, and signState becomes clockState only when
     * it is 0 or more.
     */
    public static void getClockStatus(String groupId, String time, int page, int pagesize, int signState, int absenceFlag, StringCallback callback) {
        String url = SignClockUrls.getManageStatusListUrl();
        Map<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("time", time);
        params.put("absenceFlag", "" + absenceFlag);
        params.put("page", page + "");
        params.put("pagesize", pagesize + "");
        if (signState >=0) {
            params.put("clockState", signState + "");
        }
        getWithParams(url, params, callback);
    }

    public static void getManageMonthStatistics(String groupId, String year, String month, int page, int pagesize, int state, StringCallback callback) {
        String url = SignClockUrls.getManageStatisticsUrl();
        Map<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("year", year);
        // An empty month leaves the key out, so the request is filtered by year alone.
        if (!CommonUtils.isEmptyValue(month)) {
            params.put("month", month);
        }
        params.put("page", page + "");
        params.put("pagesize", pagesize + "");
        // Only a positive state adds clockResult, so 0 and negative values mean no result filter.
        if (state > 0) {
            params.put("clockResult", "" + state);
        }
        getWithParams(url, params, callback);
    }

    public static void getManageVerifyRecords(String groupId, String verifyStatus, String verifyType, String time, int page, int pagesize, StringCallback callback) {
        String url = SignClockUrls.getManageVerifyListUrl();
        Map<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("page", "" + page);
        params.put("pagesize", "" + pagesize);
        // verifyStatus is sent only when it is exactly "0", "1" or "2". Any other value, null
        // included, leaves it out.
        if("0".equals(verifyStatus)||"1".equals(verifyStatus)||"2".equals(verifyStatus)){
            params.put("verifyStatus", verifyStatus);
        }
        params.put("verifyType", verifyType);
        // Time is left out when it is "-1" or empty. verifyType above is always sent, even when
        // null.
        if(!"-1".equals(time)&&!CommonUtils.isEmptyValue(time)){
            params.put("time", time);
        }
        getWithParams(url, params, callback);
    }

    /**
     * 代打卡、审核
     */
    public static void saveManageRecord(String userid, String id, String verifytype, String savetype, StringCallback callback) {
        String url = SignClockUrls.getManageSaveUrl();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("recordId", id);
        jsonObject.put("verifyType", verifytype);
        jsonObject.put("userid", userid);
        // savetype is sent under the key savaType, spelled as shown.
        jsonObject.put("savaType", savetype);
        postJson(url, buildSignedJson(jsonObject), callback);
    }

}
