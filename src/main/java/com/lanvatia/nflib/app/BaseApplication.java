/*
 * Starts the app's shared services when the process begins and keeps app-wide helpers for user
 * data. onCreate configures the global OkHttp client, stores the application context in a static
 * field, initialises AppConfig, runs ApiLogHelper.requestAndLog, registers lifecycle callbacks and
 * starts the X5 web core. The lifecycle callbacks track live BaseActivity instances and rerun
 * requestAndLog when the app comes back from the background. saveUserInfo copies a user JSON
 * object into UserSession and AppPrefs and, depending on the area code, starts the asynchronous
 * lookups in loadGlobalArea and loadCityInfo, whose callbacks write further session and preference
 * values.
 */
package com.lanvatia.nflib.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.danikula.videocache.HttpProxyCacheServer;
import com.tencent.smtt.sdk.QbSdk;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.api.RegionApi;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.GlobalArea;
import com.lanvatia.nflib.model.UserBean;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.ApiLogHelper;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.Logger;
import com.lanvatia.nflib.utils.ScreenUtils3;
import com.lanvatia.nflib.utils.TokenInterceptor;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.log.LoggerInterceptor;

import java.util.Stack;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class BaseApplication extends Application {
    private static final String TAG = BaseApplication.class.getSimpleName();

    /**
     * Created lazily by getImageLoader and reused afterwards; it stays null until that first call.
     */
    public HttpProxyCacheServer imageLoader;
    public static String appChannel = "android_nw";
    /**
     * Set in onCreate; getAppContext and getImageLoader read it, so both depend on onCreate having
     * run.
     */
    private static Context appContext;
    /**
     * Holds only activities that extend BaseActivity: they are added in onActivityCreated and
     * removed in onActivityDestroyed.
     */
    private Stack<BaseActivity> activityStack = new Stack<>();
    /**
     * Set in onActivityStopped and cleared in onActivityResumed; together with backgroundTime it
     * decides whether requestAndLog runs again.
     */
    private boolean isInBackground = false;//监听前后台切换
    private long backgroundTime;//退到后台的时间

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first so that the shared OkHttpUtils client is configured before the later startup
        // steps run.
        initOkHttp();
        appContext = getApplicationContext();
        AppConfig.init();
        ApiLogHelper.getInstance().requestAndLog();
        registerActivityCallbacks();
        initX5Environment();
    }

    /**
     * Builds one client that passes every request through TokenInterceptor and then
     * LoggerInterceptor, with 60-second connect, read and write timeouts and retry on connection
     * failure, and installs it as the OkHttpUtils client.
     */
    public static void initOkHttp() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new TokenInterceptor())
                .addInterceptor(new LoggerInterceptor("LoggerInterceptor"))
                .connectTimeout(60L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS)
                .writeTimeout(60L, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();

        OkHttpUtils.initClient(okHttpClient);
    }

    public void registerActivityCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (activity instanceof BaseActivity) {
                    activityStack.add((BaseActivity) activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Logs only when no BaseActivity is being tracked at the moment an activity
                // starts.
                if (activityStack.size() == 0) Log.d(TAG, ">>>>>>>>>>>>>>>>>>>App切到前台");
            }

            @Override
            public void onActivityResumed(Activity activity) {
                //监听前后台切换
                if (isInBackground) {
                    isInBackground = false;
                    // Elapsed milliseconds since the app went to the background: coming back after
                    // 5 seconds gives 5000, which passes the 30 check, so requestAndLog runs
                    // again.
                    long test = System.currentTimeMillis() - backgroundTime;
                    if (test >= 30) {
                        ApiLogHelper.getInstance().requestAndLog();
                    }

                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // If ScreenUtils3 reports the app still in the foreground, this stop is only a
                // switch between screens and is ignored. Only a stop that leaves the app in the
                // background records the time and sets the flag.
                if (ScreenUtils3.isAppOnForeground(activity)) {
                    return;
                }
                backgroundTime = System.currentTimeMillis();
                isInBackground = true;
                Log.d(TAG, "onActivityStopped: isBack>>>>>>>>>>>>>>>>>");
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Activities that are not BaseActivity were never added, so removing them changes
                // nothing.
                activityStack.remove(activity);
            }

        });
    }

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * 初始化X5内核环境
     **/
    private void initX5Environment() {
        // Only onViewInitFinished does anything: it logs the boolean that the X5 SDK reports.
        // Core-init completion is ignored.
        QbSdk.PreInitCallback callback = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean arg0) {
                Logger.debug("app", " onViewInitFinished is " + arg0);
            }

            @Override
            public void onCoreInitFinished() {

            }
        };
        QbSdk.initX5Environment(getApplicationContext(), callback);
    }

    /**
     * 获取用户认证状态，数据为空时返回"3"
     */
    public static String getVerifyStatus(JSONObject detailObj) {
        // detailObj must not be null. An empty object gives "3"; otherwise the verifyStatus value
        // is returned, which fastjson gives as null when the key is absent.
        if (detailObj.isEmpty()) {
            return "3";
        } else {
            return detailObj.getString("verifyStatus");
        }

    }


    /**
     * 懒加载并返回全局共享的实例
     */
    public static HttpProxyCacheServer getImageLoader() {
        // Casting the application context reaches the single BaseApplication object, so every
        // caller shares the cache server stored in its field.
        BaseApplication baseApplication = (BaseApplication) appContext.getApplicationContext();
        if (baseApplication.imageLoader == null) {
            baseApplication.imageLoader = new HttpProxyCacheServer(appContext);
        }

        return baseApplication.imageLoader;
    }

    /**
     * 保存缓存用户信息
     */
    public static void saveUserInfo(JSONObject result, boolean isFromLogin) {

        // The whole object is first mapped to a UserBean and set as the current user, before the
        // individual fields are copied.
        UserSession.setCurrentUser(result.toJavaObject(UserBean.class));
        // Every field defaults to an empty string, so a key missing from result is stored as ""
        // below and overwrites any earlier value.
        String id = "", mobile = "", headImg = "", nickName = "", addTime = "";
        String areaName = "", areaCode = "", address = "", birthDay = "", idNumber = "", wxQrCode = "", wxCode = "";
        String sex = "", sexname = "", work = "", topic = "", partyBranchid = "", partyBranchname = "", addressName = "", shortNumber = "";

        // id and mobile are read without a key check; fastjson returns null for an absent key.
        id = result.getString("id");
        mobile = result.getString("mobile");
        if (result.containsKey("addtime")) {
            addTime = result.getString("addtime");
        }

        if (result.containsKey("wxqrcode")) {
            wxQrCode = result.getString("wxqrcode");

        }

        if (result.containsKey("wxcode")) {
            wxCode = result.getString("wxcode");
        }

        if (result.containsKey("sex")) {
            sex = result.getString("sex");

        }
        if (result.containsKey("sexname")) {
            sexname = result.getString("sexname");
        }
        if (result.containsKey("work")) {
            work = result.getString("work");
        }
        if (result.containsKey("topic")) {
            topic = result.getString("topic");
        }
        // partyBranchname is read only when partyBranchid is present, and areaname only together
        // with areacode below; otherwise both stay empty.
        if (result.containsKey("partyBranchid")) {
            partyBranchid = result.getString("partyBranchid");
            partyBranchname = result.getString("partyBranchname");
        }


        if (result.containsKey("nickname")) {
            nickName = result.getString("nickname");
        }

        if (result.containsKey("areacode")) {
            areaCode = result.getString("areacode");
            areaName = result.getString("areaname");
        }

        if (result.containsKey("headimg")) {
            headImg = result.getString("headimg");
        }


        if (result.containsKey("address")) {
            address = result.getString("address");
        }
        if (result.containsKey("birthday")) {
            birthDay = result.getString("birthday");
        }
        if (result.containsKey("idnumber")) {
            idNumber = result.getString("idnumber");
        }

        if (result.containsKey("addressName")) {
            addressName = result.getString("addressName");
        }

        if (result.containsKey("shortNumber")) {
            shortNumber = result.getString("shortNumber");
        }

        // Only birthday passes through DateUtils.formatDate; the other values are stored as
        // received.
        AppPrefs.getInstance().setCreativeString("birthday", DateUtils.formatDate(birthDay));
        AppPrefs.getInstance().setCreativeString("addtime", addTime);
        AppPrefs.getInstance().setCreativeString("wxqrcode", wxQrCode);
        AppPrefs.getInstance().setCreativeString("wxcode", wxCode);
        AppPrefs.getInstance().setCreativeString("partyBranchid", partyBranchid);
        AppPrefs.getInstance().setCreativeString("partyBranchname", partyBranchname);
        // The work field is saved under the key workJson.
        AppPrefs.getInstance().setCreativeString("workJson", work);
        AppPrefs.getInstance().setCreativeString("topic", topic);
        AppPrefs.getInstance().setCreativeString("sex", sex);
        AppPrefs.getInstance().setCreativeString("sexname", sexname);
        AppPrefs.getInstance().setCreativeString("idnumber", idNumber);
        AppPrefs.getInstance().setCreativeString("addressName", addressName);

        UserSession.setUserId(id);
        UserSession.setMobile(mobile);
        UserSession.setHeadImg(headImg);
        UserSession.setNickname(nickName);
        UserSession.setShortNumber(shortNumber);
        // Area handling runs only when areaCode is non-empty. After login, the new area becomes
        // the current address and area id. Otherwise the previously stored area id, not the new
        // code, is used to reload the global area.
        if (!CommonUtils.isEmptyValue(areaCode)) {
            if (isFromLogin) {
                UserSession.setAddress(areaName);
                UserSession.setAreaId(areaCode);
                // The lookups need more than four characters: a six-character code such as 123456
                // starts both loadCityInfo and loadGlobalArea, while a four-character code starts
                // neither.
                if (!CommonUtils.isEmptyValue(areaCode) && areaCode.length() > 4) {
                    loadCityInfo(areaCode);
                    loadGlobalArea(areaCode);
                }
            } else {
                loadGlobalArea(UserSession.getAreaId());
            }

        }
        // The home-town fields and the address are written in every case, even when areaCode is
        // empty.
        UserSession.setHomeTownName(areaName);
        UserSession.setHomeTownCode(areaCode);
        UserSession.setUserAddress(address);
    }

    /**
     * 保存缓存用户信息
     * 并重新请求
     */
    public static void saveUserInfoAndRefresh(JSONObject result) {
        // Treats the data as coming from login, then calls requestAndLog again once the session is
        // updated.
        saveUserInfo(result, true);
        ApiLogHelper.getInstance().requestAndLog();
    }

    /**
     * Requests the global area for the given code and copies its code, id and name into
     * UserSession only when state is 0; any other state leaves the stored values unchanged.
     */
    public static void loadGlobalArea(String areacode) {
        ApiClient.getGlobalArea(areacode, new CachedGenericCallback<GlobalArea>() {
            @Override
            public void onResult(int state, GlobalArea globalArea, String errMsg, int page) {
                if (state == 0) {
                    UserSession.setGlobalAreaCode(globalArea.globalAreacode);
                    UserSession.setGlobalAreaId(globalArea.globalAreaId);
                    UserSession.setGlobalAreaName(globalArea.globalAreaName);
                }
            }
        });
    }

    /**
     * Sends two separate region requests for the same code. Each callback writes its own values,
     * and a non-zero result code leaves them untouched.
     */
    private static void loadCityInfo(String areaCode) {
        RegionApi.queryRegionByCity(areaCode, new CachedStringCallback() {
            @Override
            public void onResponse(int resulecode, JSONObject object, String errormsg, int currentpage) {
                if (resulecode == 0) {
                    JSONArray cityArray = object.getJSONArray("result");
                    if (cityArray == null || cityArray.isEmpty()) {
                        return;
                    }
                    // Only the first city in the result is used.
                    String cityid = object.getJSONArray("result").getJSONObject(0).getString("id");
                    String cityCode = object.getJSONArray("result").getJSONObject(0).getString("orgAreacode");
                    String cityName = object.getJSONArray("result").getJSONObject(0).getString("name");

                    AppPrefs.getInstance().setCreativeString("citycode", cityCode);
                    AppPrefs.getInstance().setCreativeString("cityname", cityName);
                    AppPrefs.getInstance().setCreativeString("cityid", cityid);
                    // Called after the three city values have been saved to AppPrefs.
                    com.lanvatia.nflib.base.HostConfig.refreshHostConfig();
                }
            }
        });

        RegionApi.queryRegion(areaCode, new CachedStringCallback() {
            @Override
            public void onResponse(int resulecode, JSONObject object, String errormsg, int currentpage) {
                if (resulecode == 0) {
                    //修改所在区域是集镇还是村
                    JSONArray array = object.getJSONArray("result");
                    if (array != null) {
                        // The first region entry decides the village flag, which is written both
                        // as the current value and as the home value. supervisionCode is saved
                        // only when that entry contains it.
                        JSONObject folkBean = array.getJSONObject(0);
                        UserSession.setIsVillage(folkBean.getString("isvillage"));
                        UserSession.setHomeIsVillage(folkBean.getString("isvillage"));
                        if (folkBean.containsKey("supervisionCode")) {
                            AppPrefs.getInstance().setAppString("hrxzvcode", folkBean.getString("supervisionCode"));
                        }
                    }
                }
            }
        });

    }


}
