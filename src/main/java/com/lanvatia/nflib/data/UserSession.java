/*
 * Keeps the signed-in user's profile, areas, roles and module tokens through static methods over
 * AppPrefs storage, with in-memory copies. Most getters return a static cache field or a field of
 * the shared UserBean, and read AppPrefs only when that value is empty; most setters write both.
 * Area getters chain fallbacks: the global area falls back to the city and then to the DEFAULT_
 * values, and the convenience and manager areas fall back to the user's area id or address. Tokens
 * go through CacheHelper with an expiry instead of AppPrefs. clearUser empties storage and the
 * memory copies, and the region helpers map area codes to site names.
 */
package com.lanvatia.nflib.data;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.model.MechanismBean;
import com.lanvatia.nflib.model.PositionEntity;
import com.lanvatia.nflib.model.UserBean;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.AppSessionUtils;
import com.lanvatia.nflib.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：会话，本地默认存储文件{@link AppPrefs}
 */

public class UserSession {
    /**
     * Public, mutable fallbacks used when nothing is stored; clearUser leaves them as they are.
     */
    public static volatile String DEFAULT_AREA_ID = "";//默认地名
    public static volatile String DEFAULT_CITY_CODE = "";
    public static volatile String DEFAULT_CITY_ID = "";
    public static volatile String DEFAULT_CITY_NAME = "";
    public static volatile String LOCATION_CITY_ID = "";//使用ip查询地址的id
    public static volatile String LOCATION_CITY_CODE = "";//使用ip查询地址的code

    /**
     * In-memory copies of the global area values, null at start and set back to null by clearUser;
     * an empty value makes the getter read storage again.
     */
    private static volatile String GLOBAL_AREA_CODE_CACHE;
    private static volatile String GLOBAL_AREA_ID_CACHE;
    private static volatile String GLOBAL_AREA_NAME_CACHE;

    public static PositionEntity currentPosition = new PositionEntity();

    /**
     * Shared user bean; getCurrentUser creates an empty one on demand, so callers never get null
     * from it.
     */
    private static volatile UserBean currentUser = null;
    private static volatile String addressCache = "";
    private static volatile String areaIdCache = "";

    /**
     * Memory copies of tokens whose stored form lives in CacheHelper with an expiry, not in
     * AppPrefs.
     */
    public static volatile String ycToken = "";//云城session
    public static volatile String nwToken = "";//农务session


    ///////////////////*全局地区设置*///////////////////////
    public static String getGlobalAreaCode() {
        // Reads GLOBAL_AREA_CODE, falling back to CITY_CODE and then DEFAULT_CITY_CODE, and caches
        // the result. With no global code stored and city code "X" stored, it returns and caches
        // "X" without saving it as the global code.
        if (CommonUtils.isEmptyValue(GLOBAL_AREA_CODE_CACHE))
            GLOBAL_AREA_CODE_CACHE = AppPrefs.getInstance().getCreativeString(PrefKeys.GLOBAL_AREA_CODE
                    , AppPrefs.getInstance().getCreativeString(PrefKeys.CITY_CODE, DEFAULT_CITY_CODE));
        return GLOBAL_AREA_CODE_CACHE;
    }

    public static String getGlobalAreaId() {
        if (CommonUtils.isEmptyValue(GLOBAL_AREA_ID_CACHE))
            GLOBAL_AREA_ID_CACHE = AppPrefs.getInstance().getCreativeString(PrefKeys.GLOBAL_AREA_ID,
                    AppPrefs.getInstance().getCreativeString(PrefKeys.CITY_ID, DEFAULT_CITY_ID));
        return GLOBAL_AREA_ID_CACHE;
    }

    public static String getGlobalAreaName() {
        if (CommonUtils.isEmptyValue(GLOBAL_AREA_NAME_CACHE))
            GLOBAL_AREA_NAME_CACHE = AppPrefs.getInstance().getCreativeString(PrefKeys.GLOBAL_AREA_NAME,
                    AppPrefs.getInstance().getCreativeString(PrefKeys.CITY_NAME, DEFAULT_CITY_NAME));
        return GLOBAL_AREA_NAME_CACHE;
    }

    public static void setGlobalAreaCode(String globalAreaCode) {
        // Memory is set before storage, so a get in between already sees the new value.
        GLOBAL_AREA_CODE_CACHE = globalAreaCode;
        AppPrefs.getInstance().setCreativeString(PrefKeys.GLOBAL_AREA_CODE, GLOBAL_AREA_CODE_CACHE);
    }

    public static void setGlobalAreaId(String globalAreaId) {
        GLOBAL_AREA_ID_CACHE = globalAreaId;
        AppPrefs.getInstance().setCreativeString(PrefKeys.GLOBAL_AREA_ID, GLOBAL_AREA_ID_CACHE);
    }

    public static void setGlobalAreaName(String globalAreaName) {
        GLOBAL_AREA_NAME_CACHE = globalAreaName;
        AppPrefs.getInstance().setCreativeString(PrefKeys.GLOBAL_AREA_NAME, GLOBAL_AREA_NAME_CACHE);
    }
    ///////////////////*全局地区设置*///////////////////////

    public static String getAddress() {

        // An empty cached address is reread from storage on every call; setAddress keeps memory
        // and storage in step.
        if (CommonUtils.isEmptyValue(addressCache)) {
            addressCache = AppPrefs.getInstance().getCreativeString(PrefKeys.ADDRESS, "");


        }
        return addressCache;
    }

    public static void setAddress(String address) {
        AppPrefs.getInstance().setCreativeString(PrefKeys.ADDRESS, address);
        addressCache = address;
    }

    //当前地区名
    public static String getAreaName() {
        // Area name and address are one stored value, as are area code and area id below.
        return getAddress();
    }

    public static void setAreaName(String areaName) {
        setAddress(areaName);
    }

    public static String getAreaId() {
        if (CommonUtils.isEmptyValue(areaIdCache)) {
            // Falls back to DEFAULT_AREA_ID, which is then held in the cache like a stored value.
            areaIdCache = AppPrefs.getInstance().getCreativeString(PrefKeys.AREA_ID, DEFAULT_AREA_ID);
        }

        return areaIdCache;
    }

    public static void setAreaId(String areaId) {
        AppPrefs.getInstance().setCreativeString(PrefKeys.AREA_ID, areaId);
        areaIdCache = areaId;
    }

    //当前地区code
    public static String getAreaCode() {
        return getAreaId();
    }

    public static void setAreaCode(String areaCode) {
        setAreaId(areaCode);
    }

    //老乡圈地区基因码
    public static String getConvenientAreaCode() {
        // The fallback is the area id from getAreaId, which reloads it when the cache is empty.
        String area = AppPrefs.getInstance().getCreativeString(PrefKeys.CONVENIENT_AREA_CODE, getAreaId());
        return area;
    }

    //老乡圈地区
    public static String getConvenientAreaName() {
        // The stored name falls back to the address, and a name with spaces is cut to its last
        // part: "A B C" gives "C", and "A B " gives "B" because split drops trailing empty
        // strings.
        String locationName = AppPrefs.getInstance().getCreativeString(PrefKeys.CONVENIENT_AREA_NAME, getAddress());
        if (locationName.contains(" ")) {
            String[] split = locationName.split(" ");
            locationName = split[split.length - 1];
        }
        return locationName;
    }

    public static String getRegionCode() {
        return getConvenientAreaCode();
    }

    public static String getRegionName() {
        return getConvenientAreaName();
    }

    public static String getConvenientWebsite() {
        // Falls back to AppConfig.defaultWebsite, which updateConvenientWebsite can change at run
        // time.
        return AppPrefs.getInstance().getCreativeString(PrefKeys.CONVENIENT_WEBSITE, AppConfig.defaultWebsite);
    }


    public static String getInfoCommunityType() {
        return AppPrefs.getInstance().getCreativeString(PrefKeys.INFO_COMMUNITY_TYPE, "");
    }

    public static String getManagerAreaName() {
        String locationName = AppPrefs.getInstance().getCreativeString(PrefKeys.MANAGER_AREA_NAME, getAddress());
        if (locationName.contains(" ")) {
            String[] split = locationName.split(" ");
            locationName = split[split.length - 1];
        }
        return locationName;

    }

    public static String getManagerAreaCode() {
        // Uses the same fallback to the area id as getConvenientAreaCode.
        String area = AppPrefs.getInstance().getCreativeString(PrefKeys.MANAGER_AREA_CODE, getAreaId());
        return area;
    }

    public static UserBean getCurrentUser() {

        // Creates an empty bean lazily; after setCurrentUser(null), the next call makes a fresh
        // one.
        if (currentUser == null) {
            currentUser = new UserBean();
        }
        return currentUser;
    }

    public static void setCurrentUser(UserBean user) {
        // Replaces the whole bean; the lazy getters below then fill its empty fields from storage
        // on first read.
        currentUser = user;
    }

    public static String getUserId() {
        // Each user field follows the same pattern: an empty field is filled from its stored key,
        // so a value cleared only in memory comes back if storage still holds it.
        if (CommonUtils.isEmptyValue(getCurrentUser().id)) {
            getCurrentUser().id = AppPrefs.getInstance().getCreativeString(PrefKeys.USER_ID, "");
        }
        return getCurrentUser().id;
    }

    public static void setUserId(String id) {
        // Storage is written before the in-memory field, as in the other user setters.
        AppPrefs.getInstance().setCreativeString(PrefKeys.USER_ID, id);
        getCurrentUser().id = id;
    }

    public static String getMobile() {
        if (CommonUtils.isEmptyValue(getCurrentUser().mobile)) {
            getCurrentUser().mobile = AppPrefs.getInstance().getCreativeString(PrefKeys.MOBILE, "");
        }
        return getCurrentUser().mobile;


    }

    public static void setMobile(String mobile) {
        AppPrefs.getInstance().setCreativeString(PrefKeys.MOBILE, mobile);
        getCurrentUser().mobile = mobile;
    }

    public static String getShortNumber() {
        if (CommonUtils.isEmptyValue(getCurrentUser().shortNumber)) {
            getCurrentUser().shortNumber = AppPrefs.getInstance().getCreativeString(PrefKeys.SHORT_NUMBER, "");
        }
        return getCurrentUser().shortNumber;
    }

    public static void setShortNumber(String shortNumber) {
        AppPrefs.getInstance().setCreativeString(PrefKeys.SHORT_NUMBER, shortNumber);
        getCurrentUser().shortNumber = shortNumber;
    }

    public static int getJoinInfoerGroupDays() {
        String timeSp = AppPrefs.getInstance().getCreativeString(PrefKeys.JOIN_INFOER_GROUP_TIME, "");
        if (TextUtils.isEmpty(timeSp)) {
            return 0;
        }
        // Whole days since the stored millisecond timestamp, truncated: 36 hours ago gives
        // 129,600,000 / 86,400,000 = 1. A non-numeric stored value makes Long.parseLong throw
        // NumberFormatException.
        return (int) ((System.currentTimeMillis() - Long.parseLong(timeSp)) / (1000 * 3600 * 24));
    }

    public static String getNickname() {
        if (CommonUtils.isEmptyValue(getCurrentUser().nickname)) {
            // The nickname is stored under REAL_NAME.
            getCurrentUser().nickname = AppPrefs.getInstance().getCreativeString(PrefKeys.REAL_NAME, "");
        }
        return getCurrentUser().nickname;
    }

    public static String getNickName() {
        return getNickname();
    }

    public static String getUserNick() {
        return getNickname();
    }

    public static String getUserName() {
        return getNickname();
    }

    public static void setInfoApplyStatus(int infoApplyStatus) {
        // Stored as an int; isInfoApplied counts only 1 as applied, and reads a missing value as
        // 0.
        AppPrefs.getInstance().setCreativeInt("info_apply_status", infoApplyStatus);
    }

    public static String getInfoName() {
        return AppPrefs.getInstance().getCreativeString(PrefKeys.INFO_NAME, "");
    }

    public static String getInfoId() {
        return AppPrefs.getInstance().getCreativeString(PrefKeys.INFO_ID, "");
    }

    public static String getInfoAddress() {
        return AppPrefs.getInstance().getCreativeString(PrefKeys.INFO_ADDRESS, "");
    }

    public static boolean isInfoApplied() {
        return AppPrefs.getInstance().getCreativeInt("info_apply_status", 0) == 1;
    }

    public static boolean hasManagerArea() {
        // True for any non-empty stored manager area code; clearManagerArea makes it false.
        return !TextUtils.isEmpty(AppPrefs.getInstance().getCreativeString(PrefKeys.MANAGER_AREA_CODE, ""));
    }

    //工作日志由信息员发布
    public static boolean canPublishWorkLog() {
        // Publishing rights read storage directly: work logs need an applied info status, and
        // notices need a manager area.
        return isInfoApplied();
    }

    //最新公告由区域管理员发布
    public static boolean canPublishNotice() {
        return hasManagerArea();
    }

    public static void setNickname(String nickname) {
        AppPrefs.getInstance().setCreativeString(PrefKeys.REAL_NAME, nickname);
        getCurrentUser().nickname = nickname;
    }

    public static String getHeadImg() {
        if (CommonUtils.isEmptyValue(getCurrentUser().headimg)) {
            // The avatar uses the literal key "userface", not a PrefKeys constant.
            getCurrentUser().headimg = AppPrefs.getInstance().getCreativeString("userface", "");
        }
        return getCurrentUser().headimg;
    }

    public static String getAvatar() {
        return getHeadImg();
    }

    public static String getUserAvatar() {
        return getHeadImg();
    }

    public static void setHeadImg(String headimg) {
        AppPrefs.getInstance().setCreativeString("userface", headimg);
        getCurrentUser().headimg = headimg;
    }

    public static void setUserAddress(String address) {
        // Stored under "useraddress", which is separate from ADDRESS, the key behind getAddress.
        AppPrefs.getInstance().setCreativeString("useraddress", address);
        getCurrentUser().address = address;
    }

    public static String getUserAddress() {
        if (CommonUtils.isEmptyValue(getCurrentUser().address)) {
            getCurrentUser().address = AppPrefs.getInstance().getCreativeString("useraddress", "");
        }
        return getCurrentUser().address;
    }


    public static String getHomeTownCode() {
        // Home town code and name are kept in the bean's areacode and areaname fields.
        if (CommonUtils.isEmptyValue(getCurrentUser().areacode)) {
            getCurrentUser().areacode = AppPrefs.getInstance().getCreativeString(PrefKeys.HOME_TOWN_CODE, "");
        }
        return getCurrentUser().areacode;
    }

    public static void setHomeTownCode(String areacode) {
        AppPrefs.getInstance().setCreativeString(PrefKeys.HOME_TOWN_CODE, areacode);
        getCurrentUser().areacode = areacode;
    }


    public static String getHomeTownName() {
        if (CommonUtils.isEmptyValue(getCurrentUser().areaname)) {
            getCurrentUser().areaname = AppPrefs.getInstance().getCreativeString(PrefKeys.HOME_TOWN_NAME, "");
        }
        return getCurrentUser().areaname;
    }

    public static void setHomeTownName(String areaname) {
        AppPrefs.getInstance().setCreativeString(PrefKeys.HOME_TOWN_NAME, areaname);
        getCurrentUser().areaname = areaname;
    }

    public static String getHometownCode() {
        return getHomeTownCode();
    }

    public static String getHometownName() {
        return getHomeTownName();
    }


//-------------------------token 操作


    /**
     * 会议模块请求Secret
     */
    public static String getYcToken() {
        // Checks memory first, then the CacheHelper entry "yctoken"; any empty result is returned
        // as "", so a missing entry yields "".
        if (CommonUtils.isEmptyValue(ycToken)) {
            ycToken = CacheHelper.getCache("yctoken");
        }
        if (CommonUtils.isEmptyValue(ycToken)) {
            return "";
        }
        return ycToken;
    }

    /**
     * 农务模块请求Secret
     */
    public static String getNwToken() {
        if (CommonUtils.isEmptyValue(nwToken)) {
            nwToken = CacheHelper.getCache("nwtoken");
        }
        if (CommonUtils.isEmptyValue(nwToken)) {
            return "";
        }
        return nwToken;
    }

    /**
     * 农务模块存储Secret
     *
     * @param token 访问令牌
     * @param exp   有效时间，单位为秒
     */
    public static void saveNwToken(String token, int exp) {
        nwToken = token;
        // Saved with 200 seconds less than the given lifetime, so a 7,200-second token is cached
        // for 7,000 seconds.
        CacheHelper.saveCache(token, "nwtoken", exp - 200);
    }

    /**
     * 会议模块存储Secret
     *
     * @param token 访问令牌
     * @param exp   有效时间，单位为秒
     */
    public static synchronized void saveYcToken(String token, int exp) {
        ycToken = token;
        CacheHelper.saveCache(token, "yctoken", exp - 200);
    }


    public static boolean isLoggedIn() {
        // Logged in means a non-empty user id, taken from memory or storage.
        return !CommonUtils.isEmptyValue(getUserId());
    }

    public static boolean isLogin() {
        return isLoggedIn();
    }

    /**
     * 区域管理员类型
     */
    public static Integer getManagerAreaType() {//数据统计类型
        // Returns the stored type plus one, capped at 5. A missing key uses "2" and returns 3, "4"
        // or higher returns 5, an empty stored value (as left by clearManagerArea) returns 2, and
        // non-numeric text throws NumberFormatException.
        String type = AppPrefs.getInstance().getCreativeString("manager_area_type", "2");
        if (TextUtils.isEmpty(type))
            return 2;
        return Integer.parseInt(type) + 1 < 5 ? Integer.parseInt(type) + 1 : 5;
    }

    public static Integer getAreaLevel() {
        return getManagerAreaType();
    }

    /**
     * 根据isvillage判断所在地是否为村
     */
    public static boolean isVillage() {
        // Only IS_VILLAGE fills getCurrentUser().isVillage; isHomeVillage reads its own key
        // directly. Missing values read as "1".
        if (CommonUtils.isEmptyValue(getCurrentUser().isVillage)) {
            getCurrentUser().isVillage = AppPrefs.getInstance().getCreativeString(PrefKeys.IS_VILLAGE, "1");
        }
        return "1".equals(getCurrentUser().isVillage);
    }

    public static String getIsVillageValue() {
        // Always rereads IS_VILLAGE, replacing whatever is in the field.
        getCurrentUser().isVillage = AppPrefs.getInstance().getCreativeString(PrefKeys.IS_VILLAGE, "1");
        return getCurrentUser().isVillage;
    }

    public static void setIsVillage(String isVillage) {
        // Memory is updated before storage, so isVillage sees the new value without a reread.
        getCurrentUser().isVillage = isVillage;
        AppPrefs.getInstance().setCreativeString(PrefKeys.IS_VILLAGE, isVillage);
    }

    public static boolean isHomeVillage() {
        // No cache: reads HOME_IS_VILLAGE on every call.
        return "1".equals(AppPrefs.getInstance().getCreativeString(PrefKeys.HOME_IS_VILLAGE, "1"));
    }

    public static void setHomeIsVillage(String isVillage) {
        AppPrefs.getInstance().setCreativeString(PrefKeys.HOME_IS_VILLAGE, isVillage);
    }

    /**
     * 获取当前用户材料审核的所在机构
     */
    public static List<MechanismBean> getMechanisms() {
        // Stored as a JSON array string; when nothing is stored it returns a new empty list,
        // otherwise fastjson parses the string into MechanismBean items.
        String mechanisms = AppPrefs.getInstance().getCreativeString("mechanism", "");
        if (CommonUtils.isEmptyValue(mechanisms))
            return new ArrayList<>();
        return JSONArray.parseArray(mechanisms, MechanismBean.class);
    }

    public static void setMechanisms(String mechanisms) {
        AppPrefs.getInstance().setCreativeString("mechanism", mechanisms);
    }

    public static void clearUser() {
        // Stored values are wiped first, then the in-memory user is replaced, then AppSessionUtils
        // is reset and reinitialized. The static caches (address, area id, global area, tokens)
        // are emptied; the defaults keep their values.
        AppPrefs.getInstance().clearCreative();
        setCurrentUser(new UserBean());
        addressCache = "";
        areaIdCache = "";
        GLOBAL_AREA_CODE_CACHE = null;
        GLOBAL_AREA_ID_CACHE = null;
        GLOBAL_AREA_NAME_CACHE = null;
        ycToken = "";
        nwToken = "";
        AppSessionUtils.clear();
        AppSessionUtils.init(BaseApplication.getAppContext());
    }

    /**
     * Picks a site key from the given area id, falling back to the user's area id. With no id at
     * all, the build channel decides, e.g. android_xiangtan gives "xiangtan". An id whose
     * truncated code is "430300000000" also gives "xiangtan", and every unmatched case gives
     * "cunlifx".
     */
    public static String getRegionKey(String live_area_id) {
        String cityId = live_area_id;
        if (CommonUtils.isEmptyValue(cityId))
            cityId = UserSession.getAreaId();
        if (CommonUtils.isEmptyValue(cityId)) {
            if (BaseApplication.appChannel.equals("android_yueyang")) {
                return "yueyang";
            } else if (BaseApplication.appChannel.equals("android_xiangxi")) {
                return "xiangxi";
            } else if (BaseApplication.appChannel.equals("android_xiangtan")) {
                return "xiangtan";
            }
            return "cunlifx";
        } else {
            // CommonUtils.truncateRegionCode(cityId, 2) is recomputed for each comparison; only
            // five codes are recognised here, fewer than updateConvenientWebsite handles.
            if (CommonUtils.truncateRegionCode(cityId, 2).equals("430900000000")) {
                return "cunlifx";
            } else if (CommonUtils.truncateRegionCode(cityId, 2).equals("430300000000")) {
                return "xiangtan";
            } else if (CommonUtils.truncateRegionCode(cityId, 2).equals("431200000000")) {
                return "huaihua";
            } else if (CommonUtils.truncateRegionCode(cityId, 2).equals("430600000000")) {
                return "yueyang";
            } else if (CommonUtils.truncateRegionCode(cityId, 2).equals("433100000000")) {
                return "xiangxi";
            }
        }
        return "cunlifx";
    }

    /**
     * 清除区域管理信息
     */
    public static void clearManagerArea() {
        //清空area信息
        AppPrefs.getInstance().setCreativeString(PrefKeys.MANAGER_AREA_CODE, "");
        AppPrefs.getInstance().setCreativeString(PrefKeys.MANAGER_AREA_NAME, "");
        // Emptying the type makes getManagerAreaType return 2 afterwards; the user's other keys
        // are left untouched.
        AppPrefs.getInstance().setCreativeString(PrefKeys.MANAGER_AREA_TYPE, "");
        //清空管理员信息
        AppPrefs.getInstance().setCreativeString(PrefKeys.MANAGER_PARTY_NAME, "");
        AppPrefs.getInstance().setCreativeString(PrefKeys.MANAGER_PARTY_CODE, "");
        AppPrefs.getInstance().setCreativeString(PrefKeys.MANAGER_PARTY_ID, "");
        AppPrefs.getInstance().setCreativeString(PrefKeys.MANAGER_PARTY_AREA_CODE, "");
        AppPrefs.getInstance().setCreativeString(PrefKeys.MANAGER_PARTY_AREA_NAME, "");
    }


    /**
     * Changes only the in-memory AppConfig.defaultWebsite, not storage; an empty id or an
     * unmatched code leaves it as it was. It takes effect only while no CONVENIENT_WEBSITE is
     * stored, since getConvenientWebsite uses it as the fallback.
     */
    public static void updateConvenientWebsite(String live_area_id) {
        if (CommonUtils.isEmptyValue(live_area_id)) {
            return;
        }
        if (CommonUtils.truncateRegionCode(live_area_id, 2).equals("430900000000")) {//益阳
            AppConfig.defaultWebsite = "cunlifx";
        } else if (CommonUtils.truncateRegionCode(live_area_id, 2).equals("430300000000")) {//湘潭
            AppConfig.defaultWebsite = "xiangtan";
        } else if (CommonUtils.truncateRegionCode(live_area_id, 2).equals("431200000000")) {//怀化
            AppConfig.defaultWebsite = "huaihua";
        } else if (CommonUtils.truncateRegionCode(live_area_id, 2).equals("430600000000")) {//岳阳
            AppConfig.defaultWebsite = "yueyang";
        } else if (CommonUtils.truncateRegionCode(live_area_id, 2).equals("433100000000")) {//湘西
            AppConfig.defaultWebsite = "xiangxi";

        } else if (CommonUtils.truncateRegionCode(live_area_id, 2).equals("632800000000")) {//海西蒙古
            AppConfig.defaultWebsite = "haiximenggu";

        } else if (CommonUtils.truncateRegionCode(live_area_id, 2).equals("441400000000")) {//梅州市
            AppConfig.defaultWebsite = "meizhoushi";

        } else if (CommonUtils.truncateRegionCode(live_area_id, 2).equals("441300000000")) {//惠州市
            AppConfig.defaultWebsite = "huizhoushi";

        } else if (CommonUtils.truncateRegionCode(live_area_id, 2).equals("430200000000")) {//株洲市
            AppConfig.defaultWebsite = "zhuzhou";

        } else if (CommonUtils.truncateRegionCode(live_area_id, 2).equals("430400000000")) {//衡阳市
            AppConfig.defaultWebsite = "hengyangshi";

        } else if (CommonUtils.truncateRegionCode(live_area_id, 2).equals("231200000000")) {//绥化市
            AppConfig.defaultWebsite = "suihuashi";

        }
    }


    public static String getCityName() {
        // Reads storage on every call with no memory cache, unlike the global area getters;
        // DEFAULT_CITY_NAME is the fallback.
        return AppPrefs.getInstance().getCreativeString(PrefKeys.CITY_NAME, DEFAULT_CITY_NAME);
    }

    public static String getCityCode() {
        return AppPrefs.getInstance().getCreativeString(PrefKeys.CITY_CODE, DEFAULT_CITY_CODE);
    }

    public static void setFansNumber(int fansNumber) {
        // Fan and active counts are plain stored ints, with 0 as default.
        AppPrefs.getInstance().setCreativeInt("fans_number", fansNumber);
    }

    public static int getFansNumber() {
        return AppPrefs.getInstance().getCreativeInt("fans_number", 0);
    }

    public static void setActiveNumber(int activeNumber) {
        AppPrefs.getInstance().setCreativeInt("active_number", activeNumber);
    }

    public static int getActiveNumber() {
        return AppPrefs.getInstance().getCreativeInt("active_number", 0);
    }


}
