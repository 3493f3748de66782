/*
 * Keeps the splash screen's media in local files and preferences. refreshStartupCache takes the
 * first item of a region's paged list and downloads its first video or, if it has none, its first
 * cover image, then records the saved path under VIDEO_CACHE_KEY or IMAGE_CACHE_KEY.
 * getCachedStartupMedia later reads those keys and prefers the video. fetchStartupColumn and
 * fetchColumnCover form a separate two-request chain: find the splash column by alias, then store
 * the cover of its first entry under that alias. All results live in AppPrefs creative strings,
 * and most failure paths write "" to the affected key.
 */
package com.lanvatia.commlib.common.support;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.zone.model.ColumnBean;
import com.lanvatia.nflib.api.CmsApi;
import com.lanvatia.nflib.api.InfoApi;
import com.lanvatia.nflib.common.VideoUploader;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.ColumnlistBean;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.AppSessionUtils;
import com.lanvatia.nflib.utils.CommonUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.List;

import okhttp3.Call;

/**
 * 启动页媒体缓存
 */
public class StartupCache {

    /**
     * Holds the absolute path of the downloaded splash video, or "" when there is none.
     */
    public static final String VIDEO_CACHE_KEY = "cache_mp4";

    /**
     * Holds the absolute path of the downloaded splash image, or "".
     */
    public static final String IMAGE_CACHE_KEY = "cache_img";

    /**
     * Id of the list item whose cover image was cached; it is cleared together with
     * IMAGE_CACHE_KEY.
     */
    public static final String IMAGE_INFO_ID_KEY = "cache_img_info_id";

    private static StartupCache instance;

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized StartupCache getInstance() {
        if (instance == null)
            instance = new StartupCache();
        return instance;
    }

    /**
     * 获取首条资讯启动图，并缓存其中的视频、图片
     */
    public void refreshStartupCache() {
        // Nothing is fetched on the first app start; the cache is first filled on a later start.
        if (AppPrefs.isFirstStart()) {
            return;
        }

        String areaCode = UserSession.getAreaId();
        // Falls back to the stored "citycode" and then to UserSession.DEFAULT_CITY_CODE; if the
        // code is still empty, no request is made.
        if (CommonUtils.isEmptyValue(areaCode)) {
            areaCode = AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE);
        }
        if (CommonUtils.isEmptyValue(areaCode)) {
            return;
        }

        final String prefix = "1";
        // Sends the fixed prefix "1" and the region code cut by truncateRegionCode(areaCode, 1).
        com.lanvatia.nflib.api.MiscApi.loadPagedByCode(prefix, CommonUtils.truncateRegionCode(areaCode, 1), new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject result, String cacheTime, int state) {
                if (code == 0) {
                    if (result.isEmpty()) {
                        return;
                    }

                    JSONArray dataArr = result.getJSONArray("list");
                    // An empty list leaves every cached key as it was.
                    if (dataArr.size() > 0) {

                        JSONObject firstInfo = (JSONObject) dataArr.get(0);
                        JSONArray coverImages = firstInfo.getJSONArray("coverimg");
                        JSONArray videos = firstInfo.getJSONArray("attacheid");
                        String infoId = firstInfo.getString("id");

                        // The video wins: when one exists the image keys are left untouched, and
                        // getCachedStartupMedia returns the video path first.
                        if (videos != null && videos.size() > 0) {
                            // 缓存视频
                            downloadToCache(VIDEO_CACHE_KEY, videos.getString(0));
                        } else {
                            if (coverImages != null && coverImages.size() > 0) {
                                // 缓存图片
                                downloadToCache(IMAGE_CACHE_KEY, coverImages.getString(0));
                                // 缓存信息的id
                                AppPrefs.getInstance().setCreativeString(IMAGE_INFO_ID_KEY, infoId);
                            } else {
                                AppPrefs.getInstance().setCreativeString(IMAGE_CACHE_KEY, "");
                                AppPrefs.getInstance().setCreativeString(IMAGE_INFO_ID_KEY, "");
                            }
                            // Clearing the video key makes getCachedStartupMedia fall back to the
                            // image path.
                            AppPrefs.getInstance().setCreativeString(VIDEO_CACHE_KEY, "");
                        }
                    }
                }
            }
        });
    }

    /**
     * 清除视频缓存
     */
    public void clearVideoCache() {
        AppPrefs.getInstance().setCreativeString(VIDEO_CACHE_KEY, "");
    }

    /**
     * 获取启动图栏目的设置信息
     */
    public void fetchStartupColumn() {
        // The alias also serves as the AppPrefs key under which the column cover is later stored.
        final String columnAlias = UserSession.isVillage() ? "start_up" : "qidongtu";
        CmsApi.loadColumnList(AppConfig.APP_CODE, "setting", new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject result, String cacheTime, int state) {
                if (code == 0) {// 请求成功
                    try {
                        List<ColumnlistBean> infos = JSONArray.parseArray(result.getString("colomns"), ColumnlistBean.class);
                        if (infos == null)
                            return;

                        // Only the first column with a matching alias is used; if none matches,
                        // nothing is written.
                        for (ColumnlistBean info : infos) {
                            if (columnAlias.equals(info.getAlias())) {
                                // 获取启动图
                                fetchColumnCover(info.getId(), info.getAlias());
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A parse failure clears the stored cover for this alias, and so does a
                        // non-zero code below.
                        AppPrefs.getInstance().setCreativeString(columnAlias, "");
                    }
                } else {
                    AppPrefs.getInstance().setCreativeString(columnAlias, "");
                }
            }
        });
    }

    /**
     * 获取启动图信息
     *
     * @param columnId   启动图栏目id
     * @param columnCode 缓存key
     */
    private void fetchColumnCover(String columnId, final String columnCode) {

        // Reads only the stored "citycode", not UserSession.getAreaId, and passes the same
        // truncated code in two argument positions.
        String cityCode = CommonUtils.truncateRegionCode(AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE), 1);
        CmsApi.loadInfoList(cityCode, columnId, "setting", AppConfig.APP_CODE, cityCode, new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject result, String cacheTime, int state) {
                if (code == 0) {
                    try {
                        List<ColumnBean> infos = JSONArray.parseArray(result.getString("list"), ColumnBean.class);
                        // An empty or missing list returns without touching the stored value.
                        if (infos == null || infos.size() <= 0)
                            return;
                        ColumnBean columnBean = infos.get(0);
                        AppPrefs.getInstance().setCreativeString(columnCode, columnBean.getCoverimg());
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppPrefs.getInstance().setCreativeString(columnCode, "");
                    }
                } else {
                    AppPrefs.getInstance().setCreativeString(columnCode, "");
                }
            }
        });

    }

    /**
     * 下载文件到缓存，并把缓存地址记录并保存
     *
     * @param key 启动页 视频/图片 缓存时使用的key
     * @param url 视频/图片 的下载路径
     */
    private void downloadToCache(final String key, String url) {
        if (TextUtils.isEmpty(url)) {
            // 当url为空时清除对应缓存
            AppPrefs.getInstance().setCreativeString(key, "");
            return;
        }
        // The name is the key plus the text after the URL's last dot: key "cache_mp4" with
        // "v/clip.mp4" gives "cache_mp4.mp4".
        String fileName = key + "." + url.split("\\.")[url.split("\\.").length - 1];
        File cacheFile = new File(AppSessionUtils.getCacheDirPath() + fileName);
        // Any previous file of the same name is removed before the new download starts.
        if (cacheFile.exists())
            cacheFile.delete();
        VideoUploader.sendFile(url, new FileCallBack(AppSessionUtils.getCacheDirPath(), fileName) {
            @Override
            public void onResponse(Object response, int id) {
                onFileSaved((File) response, id);
            }

            public void onFileSaved(File saved, int id) {
                // The preference changes only once the file is saved; on error the key keeps its
                // previous value.
                AppPrefs.getInstance().setCreativeString(key, saved.getAbsolutePath());
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    /**
     * 从缓存取首个值
     */
    public String getFirstCached(String key) {
        // Expects the stored value to be a JSON array of strings, so "[\"a.jpg\",\"b.jpg\"]"
        // returns "a.jpg"; an empty array or a missing key returns "".
        String value = AppPrefs.getInstance().getCreativeString(key, "[]");

        if (!CommonUtils.isEmptyValue(value)) {
            List<String> valueList = JSONArray.parseArray(value, String.class);
            if (valueList != null && valueList.size() > 0) {
                return valueList.get(0);
            }
        }

        return "";
    }

    public String getCachedStartupMedia() {
        // The video path comes first, and only when it is empty is the image path returned, which
        // may itself be "".
        String video = AppPrefs.getInstance().getCreativeString(StartupCache.VIDEO_CACHE_KEY, "");
        if (TextUtils.isEmpty(video)) {
            return AppPrefs.getInstance().getCreativeString(StartupCache.IMAGE_CACHE_KEY, "");
        }
        return video;
    }


}
