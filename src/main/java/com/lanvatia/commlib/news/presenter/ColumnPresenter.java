/*
 * Presenter for a news screen's column tabs, built on BaseColumnPresenter's shared state (columns,
 * fragments, titles, columnCodes, topNews and the listeners). loadColumnsFromServer fetches a
 * dictionary tree for a region and hands the flattened Nation entries to loadColumns. buildTabs
 * then turns the stored columns into NewsListFragment tabs and notifies dataListener. refresh
 * fetches the user's TopNews record, which openColumnSetting later reads to pick a web page or a
 * channel-selection screen, so refresh must have succeeded before openColumnSetting sees current
 * data.
 */
package com.lanvatia.commlib.news.presenter;

import android.content.Context;
import android.os.Bundle;

import com.lanvatia.commlib.common.support.UrlBuilder;
import com.lanvatia.commlib.news.contract.BaseColumnPresenter;
import com.lanvatia.commlib.news.model.NewsColumnsDB;
import com.lanvatia.commlib.news.model.TopNews;
import com.lanvatia.commlib.news.manager.NewsColumnsDao;
import com.lanvatia.commlib.news.manager.NewsNavigator;
import com.lanvatia.commlib.news.manager.NewsRequest;
import com.lanvatia.commlib.news.view.fragment.NewsListFragment;
import com.lanvatia.commlib.richeditor.model.EContenBean;
import com.lanvatia.commlib.village.model.Nation;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.common.Constants;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.ZiDian;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

public class ColumnPresenter extends BaseColumnPresenter {

    /**
     * Guards the one-time fallback to the default region, so an empty or failing default lookup
     * cannot recurse into loadColumnsFromServer forever.
     */
    private boolean defaultChannelPending = true;

    public ColumnPresenter(Context context, String areaCode) {
        super(context, areaCode);
    }

    @Override
    public void loadColumnsFromServer(String regionCode) {
        // An empty local column table sets the inherited needSave flag; an existing table leaves
        // needSave as it was.
        List<NewsColumnsDB> columnsDBList = NewsColumnsDao.findAll();
        if (columnsDBList == null || columnsDBList.size() == 0) {
            needSave = true;
        }
        // Shared by every inner loadById callback, so entries from all child dictionaries
        // accumulate in this one list.
        final ArrayList<Nation> list = new ArrayList<>();
        ApiClient.loadCircleByName(regionCode, (StringCallback) new CachedGenericCallback<ZiDian>(true) {
            @Override
            public void onResult(int errorCode, ZiDian bean, String errorMessage, int from) {
                if (errorCode == 0) {
                    // An empty top-level result and a non-zero errorCode both fall back to the
                    // default column set.
                    if (bean == null || bean.result.size() == 0) {
                        loadDefaultColumns();
                    } else {
                        for (ZiDian.ResultBean m : bean.result) {
                            // One request per top-level entry; each success appends its children
                            // to the shared list and then calls loadColumns with everything
                            // gathered so far. With three entries, loadColumns can therefore run
                            // three times, with a growing list each time.
                            ApiClient.loadById(m.id, new CachedGenericCallback<ZiDian>(true) {
                                @Override
                                public void onResult(int errorCode, ZiDian bean, String errorMessage, int from) {
                                    if (errorCode == 0 && bean != null) {
                                        List<ZiDian.ResultBean> columnBeans = bean.result;
                                        for (int a = 0; a < columnBeans.size(); a++) {
                                            ZiDian.ResultBean columnBean = columnBeans.get(a);
                                            Nation info = new Nation();
                                            info.name = columnBean.name;
                                            info.id = String.valueOf(columnBean.id);
                                            // The dictionary code becomes the column alias, and
                                            // the numeric id is stored as text.
                                            info.alias = columnBean.code;
                                            list.add(info);
                                        }

                                        loadColumns(list);
                                    }
                                }

                            });
                        }
                    }
                } else {
                    loadDefaultColumns();
                }
            }

        });
    }

    /**
     * 推荐频道加载不到数据的时候，通一个接口加载默认数据
     */
    private void loadDefaultColumns() {
        // The flag is cleared before the request, so a second call, including one from inside the
        // fallback's own callback, does nothing.
        if (defaultChannelPending) {
            defaultChannelPending = false;
            loadColumnsFromServer("0000_tuijianpindao");
        }
    }

    /**
     * 构建每一个页面的tab
     */
    @Override
    public void buildTabs() {
        fragments.clear();
        titles.clear();
        ArrayList<String> cmstypes = new ArrayList<>();
        // Only the "全部" entry and entries whose id exists in NewsColumnsDao produce a tab; other
        // entries build a Bundle that is then dropped.
        for (ZiDian.ResultBean bean : columns) {
            Bundle args = new Bundle();
            // The "全部" tab starts cmstypes with "all". The same list then receives the code of
            // each later stored column in the loop.
            if ("全部".equals(bean.name)) {
                cmstypes.add("all");
                args.putStringArrayList("type", cmstypes);
                args.putString("code", bean.code);
                titles.add(bean.name);
                // columnCodes is checked for duplicates here but not in the stored-column branch
                // below.
                if (!columnCodes.contains(bean.code)) columnCodes.add(bean.code);
                args.putString("areaCode", areaCode);
                args.putString("columnId", String.valueOf(bean.id));
                args.putString("column", bean.code);
                NewsListFragment fragment = new NewsListFragment();
                args.putString("featureType", "3");
                fragment.setArguments(args);
                fragment.setCode(bean.code);
                fragment.setListener(adapter);
                fragments.add(fragment);
            } else {
                ArrayList<String> cmtypes = new ArrayList<>();
                cmtypes.add(bean.code);
                args.putString("code", bean.code);
                args.putStringArrayList("type", cmtypes);
                args.putString("areaCode", areaCode);
                args.putString("columnId", String.valueOf(bean.id));
                args.putString("column", bean.code);
            }
            // For stored columns, currentCode ends as the code of the last stored column in
            // iteration order.
            if (NewsColumnsDao.exists("" + bean.id) && !bean.name.equals("全部")) {
                cmstypes.add(bean.code);
                titles.add(bean.name);
                columnCodes.add(bean.code);
                currentCode = bean.code;
                NewsListFragment fragment = new NewsListFragment();
                // Here getFeatureType returns "3", so tabs from both branches carry the same
                // featureType.
                args.putString("featureType", getFeatureType());
                fragment.setArguments(args);
                fragment.setCode(bean.code);
                fragment.setChannelAlias(bean.name);
                fragment.setListener(adapter);
                fragments.add(fragment);
            }
        }
        // Listeners are told only after fragments and titles have been fully rebuilt.
        if (dataListener != null) {
            dataListener.onDataReady();
        }
    }

    @Override
    public void openColumnSetting() {
        // Any status other than 1, or no TopNews data yet, goes to the web flow. Status 1 goes to
        // native channel selection.
        if (topNews == null || topNews.info == null || topNews.info.status != 1) {
            String createUrl = UrlBuilder.kaitongStepOneUrl(UserSession.getAreaId(), UserSession.getUserId());
            String url;
            if (topNews == null || topNews.info == null || topNews.info.status == -1) {
                url = createUrl; //没有拿到数据或者拿到状态为-1，则跳"第一步"
            } else {
                // Every status other than -1 and 1, for example 0 or 2, opens the step-three page
                // with that status passed along.
                url = UrlBuilder.kaitongStepThreeUrl(UserSession.getAreaId(), UserSession.getUserId(), topNews.info.status);
            }
            NewsNavigator.openWeb(context, url);
        } else {
            // When channels exist, the first channel supplies the alias and region for the column
            // selection screen.
            if (topNews.info.channelList != null && topNews.info.channelList.size() > 0) { //有频道
                EContenBean bean = new EContenBean();
                bean.channelalias = topNews.info.channelList.get(0).channelAlias;
                bean.author = topNews.info.name;
                bean.region = topNews.info.channelList.get(0).region;
                bean.infoType = Constants.contentType;
                bean.cmstype = "2";
                NewsNavigator.openColumnSelect(context, bean);
            } else {
                // With status 1 but no channels, the channel-selection screen opens with "1" and
                // the account name.
                NewsNavigator.openChannelSelect(context, "1", topNews.info.name);
            }
        }
    }

    @Override
    public void refresh() {
        NewsRequest.getNewsByArea(UserSession.getUserId(), new CachedGenericCallback<TopNews>() {
            @Override
            public void onResult(int errorCode, TopNews bean, String errorMessage, int from) {
                if (errorCode == 0) {
                    // topNews is replaced only on success, so a failed refresh keeps the previous
                    // record. A success can still set it to null.
                    topNews = bean;
                    if (stateListener != null) {
                        // True only when both the bean and its info are present.
                        stateListener.onStateChanged(topNews != null && topNews.info != null);
                    }
                }
            }
        });
    }

    @Override
    public String getFeatureType() {
        return "3";
    }

}
