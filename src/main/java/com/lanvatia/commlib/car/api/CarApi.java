package com.lanvatia.commlib.car.api;

import com.alibaba.a.e;
import com.lanvatia.commlib.car.model.Car;
import com.lanvatia.commlib.car.model.CarFabuBean;
import com.lanvatia.nflib.base.ApiClient;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.utils.CommonUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Static request helpers for the car feature. Every request goes through the inherited helpers,
 * and the result is delivered only through the callback that is passed in.
 */
public class CarApi extends ApiClient {

    public static void loadUserCars(String userid, CachedStringCallback cb) {
        String url = AppConfig.carInfoUrl();
        Map<String, String> params = new HashMap<>();
        params.put("userid", userid);
        getWithParams(url, params, cb);
    }

    public static void saveCar(Car car, String userid, CachedStringCallback cb) {
        String url = AppConfig.carInfoUrl();
        e body = new e();
        body.a("userid", userid);
        // An empty or missing car id is always sent as an empty string rather than being left out
        // of the body.
        if (CommonUtils.isEmptyValue(car.id)) {
            body.a("id", "");
        } else {
            body.a("id", car.id);
        }
        body.a("carModels", car.carModels);
        body.a("carColors", car.carColors);
        body.a("carPlate", car.carPlate);
        body.a("carSeat", car.carSeat);
        postJson(url, toJsonBody(body), cb);
    }

    public static void publishRoad(CarFabuBean bean, String userid, CachedStringCallback cb) {
        String url = AppConfig.publishRideUrl();
        e body = new e();
        body.a("userid", userid);
        // Same id rule as saveCar: an empty id is sent as "" so the key is always present.
        if (CommonUtils.isEmptyValue(bean.id)) {
            body.a("id", "");
        } else {
            body.a("id", bean.id);
        }
        body.a("classify", bean.classify);
        body.a("startedLongitude", bean.startedLongitude);
        body.a("startedLatitude", bean.startedLatitude);
        body.a("startedAddress", bean.startedAddress);
        body.a("finishedLongitude", bean.finishedLongitude);
        body.a("finishedLatitude", bean.finishedLatitude);
        body.a("finishedAddress", bean.finishedAddress);
        // offsetType is always sent as 0 and region as "", whatever the bean's own offsetType and
        // region hold.
        body.a("offsetType", 0);
        body.a("startedTime", bean.startedTime);
        body.a("seat", bean.seat);
        body.a("remark", bean.remark);
        body.a("attachid", bean.attachid);
        body.a("lablIds", bean.lablIds);
        body.a("startAreacode", bean.startAreacode);
        body.a("finishAreacode", bean.finishAreacode);
        body.a("region", "");
        postJson(url, toJsonBody(body), cb);
    }

    public static void loadRoadList(String classify, String page, String pagesize, StringCallback cb) {
        // The classify value becomes a path segment, followed by "list". Paging goes in the query
        // string.
        String url = buildHtmlPath(AppConfig.rideUrl(), new String[]{classify, "list"});
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("pagesize", pagesize);
        getWithParams(url, params, cb);
    }

    public static void loadRoadForUser(String id, String userid, CachedStringCallback cb) {
        // The ride id goes in the path, while the userid travels in a JSON body.
        String url = buildHtmlPath(AppConfig.rideUrl(), new String[]{id});
        Map<String, String> params = new HashMap<>();
        params.put("userid", userid);
        postJson(url, mapToJsonBody(params), cb);
    }

    public static void searchRoads(String classify, String startLon, String startLat, String startAreacode, String finishAreacode,
                                   String page, String pagesize, StringCallback cb) {
        String url = AppConfig.searchRideUrl();
        Map<String, String> params = new HashMap<>();
        params.put("type", classify);
        params.put("longitude", startLon);
        params.put("latitude", startLat);
        params.put("page", page);
        params.put("pagesize", pagesize);
        // Empty area codes are left out of the query entirely rather than sent as blank values.
        if (!CommonUtils.isEmptyValue(startAreacode)) {
            params.put("startAreacode", startAreacode);
        }
        if (!CommonUtils.isEmptyValue(finishAreacode)) {
            params.put("finishAreacode", finishAreacode);
        }
        getWithParams(url, params, cb);
    }

    public static void loadRideDetails(String rideid, String page, String pagesize, CachedStringCallback cb) {
        String url = AppConfig.rideDetailsUrl();
        Map<String, String> params = new HashMap<>();
        params.put("rideid", rideid);
        params.put("page", page);
        params.put("pagesize", pagesize);
        getWithParams(url, params, cb);
    }

    public static void loadCarConfig(StringCallback cb) {
        guardedGetRequest(AppConfig.configUrl(), false, cb);
    }

}
