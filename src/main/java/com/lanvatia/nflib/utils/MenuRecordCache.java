/*
 * Keeps a newest-first list of up to eight menu items as JSON in the creative preferences file,
 * along with a timestamp. loadMenu is the entry point: once the timestamp is more than two hours
 * old, the list is emptied. An empty list is then reseeded from the caller's menu, which restarts
 * the timer. addMenuRecord moves an existing item, matched by name, or inserts a new one at the
 * front.
 */
package com.lanvatia.nflib.utils;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvatia.nflib.model.ItemBean;

import java.util.ArrayList;
import java.util.List;

public class MenuRecordCache {
    private static MenuRecordCache instance;
    private static final String CACHE_TIME_KEY = "KEY_CACHE_TIME";
    public static MenuRecordCache getInstance() {
        if (instance == null){
            instance = new MenuRecordCache();
        }
        return instance;
    }

    /**
     * Missing or empty JSON yields a fresh empty list, so the methods here can use the result
     * without a null check.
     */
    @Nullable
    private List<ItemBean> getMenuRecords(){
        String recordJson = AppPrefs.getInstance().getCreativeString("menu_record", "");
        if(TextUtils.isEmpty(recordJson)){
            return new ArrayList<>();
        }else
            return  new Gson().fromJson(recordJson,new TypeToken<List<ItemBean>>(){}.getType());
    }
    public boolean isMenuRecordEmpty(){
        List<ItemBean> result = getMenuRecords();
        return  result == null||result.size() == 0?true:false;
    }
    public void addMenuRecord(ItemBean itemBean){
        List<ItemBean> list = getMenuRecords();
        for (int i = 0; i < list.size(); i++) {
            // Matching calls equals on each stored item's name, so a stored item with a null name
            // throws.
            if (list.get(i).getName().equals(itemBean.getName())) {
                list.remove(i);
            }
        }
        list.add(0,itemBean);

        // After the insert, only one item is trimmed from the end: eight stored plus a new name
        // makes nine, and the last is dropped to get back to eight.
        if(list.size()>8){
           list.remove(list.size()-1);
        }
        AppPrefs.getInstance().setCreativeString("menu_record", new Gson().toJson(list));
    }
    public List<ItemBean> loadMenu(List<ItemBean> menuList) {
        // Expiry is checked first so that a stale list is cleared and then reseeded by the branch
        // below.
        if (isCacheExpired()) {
            clearMenuRecords();
        }
        List<ItemBean> result = getMenuRecords();
        if(result.size()==0){
            // The timer restarts only when the list is reseeded, not when addMenuRecord changes
            // it.
            setCacheTime(System.currentTimeMillis());
            AppPrefs.getInstance().setCreativeString("menu_record", new Gson().toJson(menuList));

            return menuList;
        }else
            result = getMenuRecords();
        return result;
    }
    public void clearMenuRecords(){
        AppPrefs.getInstance().setCreativeString("menu_record", new Gson().toJson(new ArrayList<ItemBean>()));
    }
    private long getCacheTime() {
        return AppPrefs.getInstance().getCreativeLong(CACHE_TIME_KEY, 0);
    }

    private void setCacheTime(long cacheTime) {
        AppPrefs.getInstance().setCreativeLong(CACHE_TIME_KEY, cacheTime);
    }
    public Boolean isCacheExpired() {
        // 2 * 60 * 60 * 1000 is 7,200,000 ms, or two hours. A time never set reads as 0, so the
        // first call on a fresh install counts as expired.
        if (System.currentTimeMillis() - getCacheTime() > 2 * 60 * 60 * 1000) {
            return true;
        } else {
            return false;
        }
    }
}
