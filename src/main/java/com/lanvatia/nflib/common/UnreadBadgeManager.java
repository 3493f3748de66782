package com.lanvatia.nflib.common;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.utils.AppPrefs;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Unread message counts per message type ("remark" comments and likes, "atme" mentions, "" and
 * others for official and system notices), each with the text of its latest message. The counts
 * are kept in the preferences, so they survive a restart, and the total is published to the
 * badge observers on every change.
 */
public class UnreadBadgeManager {

    private static final String PREF_KEY = "unread_badges";
    private static final String KEY_COUNT = "count";
    private static final String KEY_TITLE = "title";

    private static BehaviorSubject<Integer> totalSubject;

    /** Adds count unread messages of a type; content becomes the type's latest message text. */
    public static synchronized void addCount(int count, String type, String content) {
        JSONObject all = load();
        String key = type == null ? "" : type;
        JSONObject entry = all.getJSONObject(key);
        if (entry == null) {
            entry = new JSONObject();
        }
        entry.put(KEY_COUNT, entry.getIntValue(KEY_COUNT) + count);
        if (content != null) {
            entry.put(KEY_TITLE, content);
        }
        all.put(key, entry);
        save(all);
    }

    public static synchronized int getCountByType(String type) {
        JSONObject entry = load().getJSONObject(type == null ? "" : type);
        return entry == null ? 0 : entry.getIntValue(KEY_COUNT);
    }

    /** Text of the latest message of the type, or "" when none has arrived. */
    public static synchronized String getTitleByType(String type) {
        JSONObject entry = load().getJSONObject(type == null ? "" : type);
        if (entry == null) return "";
        String title = entry.getString(KEY_TITLE);
        return title == null ? "" : title;
    }

    /** Marks the messages of one type as read. */
    public static synchronized void clearTypeCount(String type) {
        JSONObject all = load();
        String key = type == null ? "" : type;
        JSONObject entry = all.getJSONObject(key);
        if (entry != null) {
            entry.put(KEY_COUNT, 0);
            all.put(key, entry);
            save(all);
        }
    }

    /** Clears every count and text (logout, environment switch). */
    public static synchronized void clearBadge() {
        save(new JSONObject());
    }

    /**
     * Total unread count: the current value at once, then every change, delivered on the main
     * thread.
     */
    public static synchronized Observable<Integer> observeUnreadCount() {
        return subject().observeOn(AndroidSchedulers.mainThread());
    }

    private static BehaviorSubject<Integer> subject() {
        if (totalSubject == null) {
            totalSubject = BehaviorSubject.createDefault(total(load()));
        }
        return totalSubject;
    }

    private static int total(JSONObject all) {
        int sum = 0;
        for (String key : all.keySet()) {
            JSONObject entry = all.getJSONObject(key);
            if (entry != null) {
                sum += entry.getIntValue(KEY_COUNT);
            }
        }
        return sum;
    }

    private static JSONObject load() {
        String json = AppPrefs.getInstance().getCreativeString(PREF_KEY, "");
        if (TextUtils.isEmpty(json)) {
            return new JSONObject();
        }
        try {
            JSONObject all = JSON.parseObject(json);
            return all == null ? new JSONObject() : all;
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private static void save(JSONObject all) {
        AppPrefs.getInstance().setCreativeString(PREF_KEY, all.toJSONString());
        subject().onNext(total(all));
    }
}
