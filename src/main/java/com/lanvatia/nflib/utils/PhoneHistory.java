/*
 * Keeps recently used phone numbers as a newest-first JSON list in its own preferences file,
 * capped at five. getInstance must be called once with a Context, because it opens the file whose
 * handle every other method uses; later calls ignore their context. All writes use commit, so each
 * one blocks until the data is on disk.
 */
package com.lanvatia.nflib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class PhoneHistory {
    private static PhoneHistory instance;
    private static SharedPreferences prefs;
    public static PhoneHistory getInstance(Context context){
        if(null==instance)
            instance = new PhoneHistory();
        if(null==prefs)
            prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return instance;
    }

    public void removePhone(String phone){
        List<String> list = getRecords();
        // Removing a number that is not stored still rewrites the list unchanged.
        if(list!=null&&list.contains(phone))list.remove(phone);
        prefs.edit().putString(RECORD_KEY,
                new Gson().toJson(list))
                .commit();
    }

    public void addPhone(String phone){
        List<String> list = getRecords();
        if(!list.contains(phone)){
            // At five entries the oldest is dropped before the insert, e.g. [a,b,c,d,e] plus f
            // gives [f,a,b,c,d].
            if(list.size()>4){
                list.remove(list.size()-1);
            }
            list.add(0,phone);
        }else{
            // A number already present moves to the front, and the size stays the same.
            if(list.remove(phone)) list.add(0, phone);//先移除 在添加
        }
        prefs.edit().putString(RECORD_KEY, new Gson().toJson(list)).commit();
    }

    @Nullable
    public List<String> getRecords(){
        String recordJson = prefs.getString(RECORD_KEY,"");
        if(TextUtils.isEmpty(recordJson)){
            return new ArrayList<>();
        }else
            return new Gson().fromJson(recordJson,new TypeToken<List<String>>(){}.getType());
    }

    public String getLatestPhone(){
        List<String> list = getRecords();
        // Returns an empty string when there is no history.
        return list.size()>0?list.get(0):"";
    }

    private static final String PREFS_NAME = "sp_phone_recode";
    private static final String RECORD_KEY = "phone_record";
}
