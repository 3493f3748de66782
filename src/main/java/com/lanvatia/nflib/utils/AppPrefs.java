/*
 * Wraps two private SharedPreferences files behind one lazily created singleton. appsp.pref holds
 * the first-start and first-dialog flags, and creativelocker.pref holds everything else, from
 * cached JSON lists to per-user display flags. Every typed getter and setter reopens its file
 * through BaseApplication's application context, so that context must be available before any
 * call. Setters write one key per editor and use apply, except setOnlineType, which commits. Lists
 * are stored as Gson JSON strings and parsed back with a TypeToken on each read.
 */
package com.lanvatia.nflib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.ZiDian;

import java.util.List;

/**
 * app 配置存储
 */

public class AppPrefs {
    /**
     * Built on the first getInstance call; the static helpers further down all go through it.
     */
    private static AppPrefs instance = null;

    /**
     * File for most app data; clearCreative wipes only this file, so flags kept in appPrefFile
     * survive it.
     */
    private static String creativePrefFile = "creativelocker.pref";
    private static String appPrefFile = "appsp.pref";

    /**
     * Creation is guarded by the class lock, so threads calling this at the same moment still
     * share one instance.
     */
    public final static AppPrefs getInstance() {
        synchronized (AppPrefs.class) {
            if (null == instance) {
                instance = new AppPrefs();
            }
        }
        return instance;
    }

    /**
     * 基础配置
     */
    public synchronized SharedPreferences getAppPrefs() {
        // The file is looked up on each call instead of being held in a field; Android returns the
        // same SharedPreferences object for a given name within a process.
        return BaseApplication.getAppContext().getSharedPreferences(appPrefFile,
                Context.MODE_PRIVATE);
    }

    /**
     * Each setter opens its own editor for a single key, so writing several values queues one
     * apply per value. With apply, the new value is visible to readers at once, before the disk
     * write finishes.
     */
    public synchronized void setAppInt(String name, int value) {
        SharedPreferences sp = getAppPrefs();
        Editor editor = sp.edit();
        editor.putInt(name, value);
        editor.apply();
    }

    public synchronized void setAppLong(String name, long value) {
        SharedPreferences sp = getAppPrefs();
        Editor editor = sp.edit();
        editor.putLong(name, value);
        editor.apply();
    }

    public synchronized void setAppBoolean(String name, boolean value) {
        SharedPreferences sp = getAppPrefs();
        Editor editor = sp.edit();
        editor.putBoolean(name, value);
        editor.apply();
    }

    public synchronized void setAppString(String name, String value) {
        SharedPreferences sp = getAppPrefs();
        Editor editor = sp.edit();
        editor.putString(name, value);
        editor.apply();
    }

    /**
     * Getters return def when the key is absent; a key stored with a different type makes the
     * platform throw ClassCastException instead.
     */
    public synchronized boolean getAppBoolean(String name, boolean def) {
        SharedPreferences sp = getAppPrefs();
        return sp.getBoolean(name, def);
    }

    public synchronized String getAppString(String name, String def) {
        SharedPreferences sp = getAppPrefs();
        return sp.getString(name, def);
    }

    public synchronized int getAppInt(String name, int def) {
        SharedPreferences sp = getAppPrefs();
        return sp.getInt(name, def);
    }

    public synchronized long getAppLong(String name, long def) {
        SharedPreferences sp = getAppPrefs();
        return sp.getLong(name, def);
    }

    /**
     * app轻量级存储 不会随着退出应用而清楚信息
     */
    public synchronized float getCreativeFloat(String name, float def){
        SharedPreferences sp = getCreativePrefs();
        return sp.getFloat(name, def);
    }
    public synchronized SharedPreferences getCreativePrefs() {
        return BaseApplication.getAppContext().getSharedPreferences(creativePrefFile,
                Context.MODE_PRIVATE);
    }

    /**
     * Removes every key in the creative file, including menu records, cached column lists and
     * per-user flags, while the app file is left untouched.
     */
    public synchronized void clearCreative() {
        SharedPreferences sp = getCreativePrefs();
        Editor editor = sp.edit();
        editor.clear();
        editor.apply();
    }

    public synchronized void setCreativeInt(String name, int value) {
        SharedPreferences sp = getCreativePrefs();
        Editor editor = sp.edit();
        editor.putInt(name, value);
        editor.apply();
    }

    public synchronized void setCreativeLong(String name, long value) {
        SharedPreferences sp = getCreativePrefs();
        Editor editor = sp.edit();
        editor.putLong(name, value);
        editor.apply();
    }

    public synchronized void setCreativeBoolean(String name, boolean value) {
        SharedPreferences sp = getCreativePrefs();
        Editor editor = sp.edit();
        editor.putBoolean(name, value);
        editor.apply();
    }

    public synchronized void setCreativeString(String name, String value) {
        SharedPreferences sp = getCreativePrefs();
        Editor editor = sp.edit();
        editor.putString(name, value);
        editor.apply();
    }

    public synchronized boolean getCreativeBoolean(String name, boolean def) {
        SharedPreferences sp = getCreativePrefs();
        return sp.getBoolean(name, def);
    }

    public synchronized String getCreativeString(String name, String def) {
        SharedPreferences sp = getCreativePrefs();
        return sp.getString(name, def);
    }

    public synchronized int getCreativeInt(String name, int def) {
        SharedPreferences sp = getCreativePrefs();
        return sp.getInt(name, def);
    }

    public synchronized long getCreativeLong(String name, long def) {
        SharedPreferences sp = getCreativePrefs();
        return sp.getLong(name, def);
    }

    /**
     * Short aliases that go straight to the creative file, not the app file, so getString and
     * getAppString read different stores.
     */
    public String getString(String name, String def) {
        return getCreativeString(name, def);
    }

    public void putString(String name, String value) {
        setCreativeString(name, value);
    }

    public int getInt(String name, int def) {
        return getCreativeInt(name, def);
    }

    public void putInt(String name, int value) {
        setCreativeInt(name, value);
    }

    public void putBoolean(String name, boolean value) {
        setCreativeBoolean(name, value);
    }

    public synchronized float readCreativeFloat(String name, float def){
        SharedPreferences sp = getCreativePrefs();
        return sp.getFloat(name, def);
    }
    /**
     * Defaults to an empty string when nothing has been cached yet.
     */
    public String getLessThanSixVillageJson() {
        return getCreativeString("less_than_six_village_json", "");
    }

    public void setLessThanSixVillageJson(String json) {
        setCreativeString("less_than_six_village_json", json);
    }

    public void setLocationCityId(String cityId) {
        setCreativeString("location_city_id", cityId);
    }

    public String getLocationCityId() {
        // Falls back to the city id "2" when none has been stored.
        return getCreativeString("location_city_id", "2");
    }

    /**
     * The flag defaults to true, so a fresh install reports a first start until
     * setFirstStart(false) is written. The key text is read exactly as spelled, so changing it
     * would orphan stored values.
     */
    public static boolean isFirstStart() {
        return AppPrefs.getInstance().getAppBoolean("KEY_FRIST_START", true);
    }

    public static void setFirstStart(boolean first) {
        AppPrefs.getInstance().setAppBoolean("KEY_FRIST_START", first);
    }

    public static boolean isFirstShowDialog() {
        return AppPrefs.getInstance().getAppBoolean("KEY_FRIST_SHOW_DIALOG", true);
    }

    public static void setFirstShowDialog(boolean first) {
        AppPrefs.getInstance().setAppBoolean("KEY_FRIST_SHOW_DIALOG", first);
    }

    public static String getPartyBranchId(){
        return AppPrefs.getInstance().getCreativeString("partyBranchid","");
    }
    public static String getPartyAreaCode(){
        return AppPrefs.getInstance().getCreativeString("partyAreacode","");
    }
    public static String getPartyBranchName(){
        return AppPrefs.getInstance().getCreativeString("partyBranchname","");
    }
    /**
     * Takes a parsed JSON result: an empty object gives "3", otherwise the verifyStatus field as a
     * string, which fastjson returns as null when the field is absent. A null argument throws
     * NullPointerException.
     */
    public static String getVerifyStatus(JSONObject result){
        if(result.isEmpty()){
            return "3";//为空时返回默认状态
        }else{
            return result.getString("verifyStatus");
        }
    }
    /**
     * The key joins user id, province and city, so for example user 7 in province A and city B
     * reads "7_A_B_rongyushi". A null part becomes the text "null" inside the key.
     */
    public boolean isRongyushiShown(String userId, String province, String city){
        return getInstance().getCreativeBoolean(userId+"_"+province+"_"+city+"_rongyushi", false);
    }

    public void setRongyushiShown(String userId, String province, String city, boolean rongyushiShown){
        getInstance().setCreativeBoolean(userId+"_"+province+"_"+city+"_rongyushi", rongyushiShown);
    }
    /**
     * Unlike the rongyushi key, this one is prefixed with the current session user id from
     * UserSession, so each logged-in account keeps its own flag. For example, session 5, user 9
     * and area 110 give "5_9_110_cunyouxishi".
     */
    public boolean isCunyoushiShown(String userId, String areaCode){
        return getInstance().getCreativeBoolean(UserSession.getUserId()+"_"+userId+"_"+areaCode+"_cunyouxishi", false);
    }

    public void setCunyoushiShown(String userId, String areaCode, boolean rongyushiShown){
        getInstance().setCreativeBoolean(UserSession.getUserId()+"_"+userId+"_"+areaCode+"_cunyouxishi", rongyushiShown);
    }
    /**
     * Birth, address and chuanke values are keyed by the mobel argument plus a fixed suffix. For
     * example, mobel "abc" stores its birth under "abc_birth", and an unknown mobel reads back as
     * an empty string.
     */
    public void setBirth(String mobel,String birth){
        getInstance().setCreativeString(mobel+"_birth",birth);
    }
    public String getBirth(String mobel){
        return getInstance().getCreativeString(mobel+"_birth","");
    }
    public void setAddress(String mobel,String address){
        getInstance().setCreativeString(mobel+"_address",address);
    }
    public String getAddress(String mobel){
        return getInstance().getCreativeString(mobel+"_address","");
    }
    public static void setChuanke(String mobel,String kec){
        getInstance().setCreativeString(mobel+"_chuanke",kec);
    }
    public static String getChuanke(String mobel){
        return getInstance().getCreativeString(mobel+"_chuanke","");
    }

    /**
     * Returns 1 when the area state has never been set.
     */
    public static int getDynamicAreaState() {
        return AppPrefs.getInstance().getCreativeInt("dynamic_areastate",1);
    }

    public static void setDynamicAreaState(int type) {
        AppPrefs.getInstance().setCreativeInt("dynamic_areastate",type);
    }
    /**
     * Kept as a long in the creative file under "sign_time".
     */
    public static void setSignTime(long time) {
        AppPrefs.getInstance().setCreativeLong("sign_time",time);
    }
    /**
     * Gson returns null for an empty string, so this returns null rather than an empty list when
     * nothing is stored; callers must check before iterating. The same holds for getFriendClassify
     * and getHyColumn.
     */
    public static List<ZiDian.ResultBean> getBeautyColumn() {
        String json = AppPrefs.getInstance().getCreativeString("beauty_column", "");
        return  new Gson().fromJson(json, new TypeToken<List<ZiDian.ResultBean>>() {}.getType());
    }
    public static void setBeautyColumn(List<ZiDian.ResultBean> list) {
        AppPrefs.getInstance().setCreativeString("beauty_column",new Gson().toJson(list));
    }
    public static List<ZiDian.ResultBean> getFriendClassify() {
        String json = AppPrefs.getInstance().getCreativeString("friend_classify", "");
        return  new Gson().fromJson(json, new TypeToken<List<ZiDian.ResultBean>>() {}.getType());
    }
    public static void saveFriendClassify(List<ZiDian.ResultBean> list) {
        AppPrefs.getInstance().setCreativeString("friend_classify",new Gson().toJson(list));
    }
    public static List<ZiDian.ResultBean> getHyColumn() {
        String json = AppPrefs.getInstance().getCreativeString("hy_column", "");
        return  new Gson().fromJson(json, new TypeToken<List<ZiDian.ResultBean>>() {}.getType());
    }
    public static void setHyColumn(List<ZiDian.ResultBean> list) {
        AppPrefs.getInstance().setCreativeString("hy_column",new Gson().toJson(list));
    }
    /**
     * Defaults to "2" when no area type has been stored.
     */
    public static String getManagerAreaType() {
        return AppPrefs.getInstance().getCreativeString("manager_area_type","2");
    }
    public String getOnlineType(String defaultValue) {
        return AppPrefs.getInstance().getCreativeString("onlinetype", defaultValue);
    }

    /**
     * Uses commit instead of apply, so the write reaches disk before this method returns and
     * blocks the calling thread until then.
     */
    public void setOnlineType(String onlineType) {
        SharedPreferences sp = getCreativePrefs();
        Editor editor = sp.edit();
        editor.putString("onlinetype", onlineType);
        editor.commit();
    }
    public String getConvenientWebsite() {
        return AppPrefs.getInstance().getCreativeString("convenient_website", "");
    }
    /**
     * The key is "mobile_" followed by the label, so each label keeps its own number.
     */
    public String getMobile(String label) {
        return AppPrefs.getInstance().getCreativeString("mobile_"+label, "");
    }
    public void setMobile(String label,String phone) {
         AppPrefs.getInstance().setCreativeString("mobile_"+label,phone);
    }
    /**
     * Unlike the other list getters, this defaults to "[]", so an absent key yields an empty list
     * instead of null. The key is the dynamicUrl text followed directly by "dynamic_column", with
     * no separator.
     */
    public static List<ZiDian.ResultBean> getDynamicColumn(String dynamicUrl){
        String json = AppPrefs.getInstance().getCreativeString(dynamicUrl+"dynamic_column", "[]");
        return  new Gson().fromJson(json, new TypeToken<List<ZiDian.ResultBean>>() {}.getType());
    }
    public static void setDynamicColumn(String dynamicUrl,List<ZiDian.ResultBean> list){
        AppPrefs.getInstance().setCreativeString(dynamicUrl+"dynamic_column",new Gson().toJson(list));
    }
    /**
     * The flag is 1 after setStartQuestionTg and 0 after clearing, and it reads as 0 if it was
     * never written.
     */
    public static void setStartQuestionTg(){
        AppPrefs.getInstance().setCreativeInt("start_question_tg",1);
    }
    public static void clearStartQuestionTg(){
        AppPrefs.getInstance().setCreativeInt("start_question_tg",0);
    }
    public static int getStartQuestionTg(){
        return AppPrefs.getInstance().getCreativeInt("start_question_tg",0);
    }
    /**
     * Stores city and area joined by an underscore, e.g. "X_Y". getDynamicData returns that joined
     * text unsplit, or an empty string if it was never set.
     */
    public static void setDynamicData(String city, String area) {
        AppPrefs.getInstance().setCreativeString("dynamic_data",city+"_"+area);
    }
    public static String getDynamicData() {
        return AppPrefs.getInstance().getCreativeString("dynamic_data","");
    }
}
