/*
 * Builds a ListView of column groups that the user can select for the news feed, through
 * ColumnGroupAdapter over the shared columns list. The "featureType" argument picks the source.
 * "1" loads a classify dictionary and converts it to Nation objects for showNations. "3" loads the
 * groups of the recommend channel and asks the presenter for each group's dictionary. Any other
 * value requests news for the channel. Each group that arrives is appended as one ZiDian, with
 * entries already stored in NewsColumnsDao marked as selected. When the fragment stops, a
 * preference flag is turned into one ColumnsChangeEvent and then cleared.
 */
package com.lanvatia.nw.view.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lanvatia.commlib.news.contract.NewsContract;
import com.lanvatia.commlib.news.manager.NewsColumnsDao;
import com.lanvatia.commlib.news.model.NewsList;
import com.lanvatia.commlib.news.model.TopNews;
import com.lanvatia.commlib.news.model.event.ColumnsChangeEvent;
import com.lanvatia.commlib.news.presenter.NewsDataPresenter;
import com.lanvatia.commlib.news.view.adapter.ColumnGroupAdapter;
import com.lanvatia.commlib.village.model.Nation;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.common.CommonConstants;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.model.CmsDetailForServer;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nw.R;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置专题或活动
 */
public class NewsColumnsSettingFragment extends BaseFragment implements NewsContract.NewsView {
    @Override
    public void showLoading() {

    }

    ListView listView;
    NewsDataPresenter presenter;
    ColumnGroupAdapter adapter;
    private String featureType;
    /**
     * Passed to the adapter in initViews; showColumnNames and showNations each append one group,
     * and nothing in this class removes groups.
     */
    List<ZiDian> columns = new ArrayList<>();
    /**
     * Replaced by the "channel" argument when that argument is non-empty.
     */
    private String channel = CommonConstants.recommendChannelKey;
    /**
     * Lets the fallback request run at most once, so a fallback that also fails or returns nothing
     * cannot trigger itself again.
     */
    private boolean firstLoad = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_columns_setting, container, false);
        // Arguments must be present, and "featureType" must be non-null, because loadChannelData
        // calls equals on it.
        String columnCode = getArguments().getString("channel");
        featureType = getArguments().getString("featureType");
        if (!TextUtils.isEmpty(columnCode)) {
            channel = columnCode;
        }
        initViews(view);
        loadColumns();
        return view;
    }

    private void loadColumns() {
        loadChannelData();
    }

    public void loadChannelData() {
        // Created before branching because both the "3" path (loadDictionaryItem in the callback)
        // and the default path use it.
        presenter = new NewsDataPresenter(this);
        if (featureType.equals("1")) {
            loadClassify();
        } else if (featureType.equals("3")) {
            loadNations(CommonConstants.getRecommendChannel());
        } else {
            presenter.requestNews(channel);
        }
    }

    /*******
     * 加载当前站点下的栏目
     * *************/
    private void loadNations(String code) {
        ApiClient.loadCircleByName(code, (StringCallback) new CachedGenericCallback<ZiDian>(true) {
            @Override
            public void onResult(int errcode, ZiDian result, String msg, int totalNum) {
                if (errcode == 0) {
                    // A null response or an empty group list is handled like an error: both go to
                    // the single fallback.
                    if ((result == null) || (result.result.size() == 0)) {
                        loadRecommendedColumns();
                    } else {
                        for (ZiDian.ResultBean item : result.result) {
                            // One request per group; showColumnNames shows its columns under its name.
                            presenter.loadDictionaryItem(item.id, item.name);
                        }
                    }
                } else {
                    loadRecommendedColumns();
                }
            }
        });
    }

    private void loadRecommendedColumns() {
        if (firstLoad) {
            firstLoad = false;
            // If this fallback also yields nothing, firstLoad is already false, so loading stops
            // and the list stays empty.
            loadNations("0000_tuijianpindao");
        }
    }

    @Override
    public void onClick(View v) {

    }

    private void initViews(View view) {
        listView = (ListView) view.findViewById(R.id.listview);
        adapter = new ColumnGroupAdapter(hostActivity, columns);
        listView.setAdapter(adapter);
    }

    @Override
    public void showColumnNames(ZiDian ziDian) {
        for (ZiDian.ResultBean resultBean : ziDian.result) {
            // Ids are stored in the DAO as strings, so the int id is converted before the lookup.
            if (NewsColumnsDao.exists(resultBean.id + "")) {
                resultBean.isSelect = true;
            }
        }
        columns.add(ziDian);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The flag defaults to false. Posting and then resetting it sends at most one
        // ColumnsChangeEvent per stop, however many columns changed.
        if (AppPrefs.getInstance().getCreativeBoolean("columnsnewschange", false)) {
            EventBusUtils.post(new ColumnsChangeEvent());
            AppPrefs.getInstance().setCreativeBoolean("columnsnewschange", false);
        }
    }

    @Override
    public void showTopNews(TopNews news) {

    }

    @Override
    public void showNews(NewsList result) {
    }

    @Override
    public void showNations(ArrayList<Nation> nationList) {
        List<ZiDian.ResultBean> list = new ArrayList<>();
        for (Nation nation : nationList) {
            ZiDian.ResultBean resultBean = new ZiDian.ResultBean();
            // An empty id becomes 0; otherwise the string is parsed, e.g. "12" gives 12.
            resultBean.id = TextUtils.isEmpty(nation.id) ? 0 : Integer.valueOf(nation.id);
            resultBean.name = nation.name;
            resultBean.code = nation.alias;
            // Marks entries already chosen, so the adapter shows them as selected.
            if (NewsColumnsDao.exists(resultBean.id + "")) {
                resultBean.isSelect = true;
            }
            list.add(resultBean);
        }
        ZiDian dian = new ZiDian();
        dian.result = list;
        // The whole nation list becomes a single group with no name set.
        columns.add(dian);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showDetail(String articleNo, List<CmsDetailForServer> cmsDetailForServers) {

    }

    private void loadClassify() {
        ArrayList<Nation> c = new ArrayList<Nation>();
        // Only a zero errcode with a non-null result list adds a group; other responses leave the
        // list unchanged.
        ApiClient.loadCircleByName("zuimeijiaxiang_classify", (StringCallback) new CachedGenericCallback<ZiDian>() {
            @Override
            public void onResult(int errcode, ZiDian result, String msg, int totalNum) {
                if (errcode == 0 && result.result != null) {
                    List<ZiDian.ResultBean> ziDianList = result.result;
                    for (int i = 0; i < ziDianList.size(); i++) {
                        ZiDian.ResultBean resultBean = ziDianList.get(i);
                        Nation bean = new Nation();
                        bean.name = resultBean.name;
                        // The int id becomes a string here and is parsed back in showNations, e.g.
                        // 7 to "7" to 7.
                        bean.id = resultBean.id + "";
                        bean.alias = resultBean.code;
                        c.add(bean);
                    }
                    showNations(c);
                }
            }
        });
    }

}
