/*
 * Static request builders for the car and ride endpoints. Each method takes its URL from AppConfig
 * and builds either a query map or a JSON body. It then hands that, with the caller's callback, to
 * an inherited ApiClient helper: getWithParams, postJson or guardedGetRequest. saveCar,
 * publishRoad and loadRoadForUser pass their body through buildSignedJson or buildSignedBody
 * before posting, while the other requests send plain query parameters. The class has no fields,
 * so calls share no state and may come in any order.
 */
package com.lanvatia.commlib.car.api;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.car.model.Car;
import com.lanvatia.commlib.car.model.CarFabuBean;
import com.lanvatia.nflib.base.ApiClient;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.utils.CommonUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

public class CarApi extends ApiClient {

    /**
     * Fetches one user's cars with a GET carrying only userid, to the same URL that saveCar posts
     * to.
     */
    public static void loadUserCars(String userid, CachedStringCallback cb) {
        String url = AppConfig.carInfoUrl();
        Map<String, String> params = new HashMap<>();
        params.put("userid", userid);
        getWithParams(url, params, cb);
    }

    public static void saveCar(Car car, String userid, CachedStringCallback cb) {
        String url = AppConfig.carInfoUrl();
        JSONObject body = new JSONObject();
        body.put("userid", userid);
        // An id that CommonUtils.isEmptyValue treats as empty is sent as "" instead of being left
        // out, so the id key is present in every body.
        if (CommonUtils.isEmptyValue(car.id)) {
            body.put("id", "");
        } else {
            body.put("id", car.id);
        }
        body.put("carModels", car.carModels);
        body.put("carColors", car.carColors);
        body.put("carPlate", car.carPlate);
        body.put("carSeat", car.carSeat);
        // Every field must be put before this point, because the finished body is what
        // buildSignedJson receives.
        postJson(url, buildSignedJson(body), cb);
    }

    /**
     * Copies the bean field by field, but bean.userid, bean.offsetType and bean.region are never
     * read: userid comes from the argument, offsetType is always 0 and region is always "".
     */
    public static void publishRoad(CarFabuBean bean, String userid, CachedStringCallback cb) {
        String url = AppConfig.publishRideUrl();
        JSONObject body = new JSONObject();
        body.put("userid", userid);
        // Same empty-id rule as saveCar: a blank id still sends the key, with value "".
        if (CommonUtils.isEmptyValue(bean.id)) {
            body.put("id", "");
        } else {
            body.put("id", bean.id);
        }
        body.put("classify", bean.classify);
        body.put("startedLongitude", bean.startedLongitude);
        body.put("startedLatitude", bean.startedLatitude);
        body.put("startedAddress", bean.startedAddress);
        body.put("finishedLongitude", bean.finishedLongitude);
        body.put("finishedLatitude", bean.finishedLatitude);
        body.put("finishedAddress", bean.finishedAddress);
        body.put("offsetType", 0);
        body.put("startedTime", bean.startedTime);
        body.put("seat", bean.seat);
        body.put("remark", bean.remark);
        body.put("attachid", bean.attachid);
        body.put("lablIds", bean.lablIds);
        body.put("startAreacode", bean.startAreacode);
        body.put("finishAreacode", bean.finishAreacode);
        body.put("region", "");
        postJson(url, buildSignedJson(body), cb);
    }

    public static void loadRoadList(String classify, String page, String pagesize, StringCallback cb) {
        // classify and "list" are passed to buildHtmlPath as path segments after rideUrl, while
        // page and pagesize travel as query parameters.
        String url = buildHtmlPath(AppConfig.rideUrl(), new String[]{classify, "list"});
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("pagesize", pagesize);
        getWithParams(url, params, cb);
    }

    public static void loadRoadForUser(String id, String userid, CachedStringCallback cb) {
        String url = buildHtmlPath(AppConfig.rideUrl(), new String[]{id});
        Map<String, String> params = new HashMap<>();
        params.put("userid", userid);
        // Although it reads data, this call posts a signed body holding only userid to a path
        // built from the ride id.
        postJson(url, buildSignedBody(params), cb);
    }

    public static void searchRoads(String classify, String startLon, String startLat, String startAreacode, String finishAreacode,
                                   String page, String pagesize, StringCallback cb) {
        String url = AppConfig.searchRideUrl();
        Map<String, String> params = new HashMap<>();
        // The classify argument is sent under the key "type", not "classify".
        params.put("type", classify);
        params.put("longitude", startLon);
        params.put("latitude", startLat);
        params.put("page", page);
        params.put("pagesize", pagesize);
        // Area codes are added only when non-empty, so blank codes are left out of the query
        // instead of being sent empty.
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
        // Takes no parameters and calls guardedGetRequest with its boolean argument set to false.
        guardedGetRequest(AppConfig.configUrl(), false, cb);
    }

}
