/*
 * Lets the user pick features of a poverty household, then requests matching policy articles page
 * by page and shows them in a pull-to-refresh list. Chosen features arrive as an EventBus ZiDian
 * event, and their item ids become featureIds. startMatch needs that list to be non-empty; it
 * spins the button icon and calls requestMatches, whose callback fills matchResults, the list
 * shared with listAdapter. The matching flag and the spinning icon stay on until the first-page
 * response calls stopMatch. Paging is driven by pageIndex and totalPages together with the refresh
 * and load-more callbacks, and views must be bound in onCreateView before setPoorName or any event
 * handler touches them.
 */
package com.lanvatia.poverty.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.common.view.adapter.CmsListAdapter;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.model.CmsDetailForServer;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.view.adapter.LightItemAdapter;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.NoScrollGridView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;
import com.lanvatia.nflib.widget.nfempty.NFEmptyView;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.common.PovertyNavigator;
import com.lanvatia.poverty.net.PovertyApi;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 扶贫政策
 */
public class PolicyMatchFragment extends BaseFragment {
    View rootView;
    private TextView poorNameView;//当前选择的贫困户
    private TextView featureView;//贫困户特征
    private TextView matchTextView;//匹配按钮文字
    private RelativeLayout matchLayout;//匹配按钮父布局
    private ImageView matchIcon;//匹配按钮图标
    private NFRcyclerView resultList;//匹配列表
    private TextView matchResultView;//匹配结果提示
    private NoScrollGridView featureGrid;//特征的宫格列表

    private String poorId;//贫困户ID
    private String poorName;//贫困户姓名
    private String matchFeature;//贫困户的特征
    private List<CmsDetailForServer> matchResults;
    CmsListAdapter listAdapter;

    RotateAnimation matchAnimation;//匹配动画
    /**
     * True from startMatch until a first-page response arrives; onClick reads it to avoid starting
     * a second match, and onRefresh reads it to end a refresh that sent no request.
     */
    boolean matching = false;//是否正在匹配
    /**
     * Raw list of the selected feature ids sent with every request; it is null until the first
     * feature event, and a match can only start when it holds at least one id.
     */
    List featureIds;
    /**
     * One-based page to request; onRefresh resets it to 1 and a failed later page steps it back.
     */
    Integer pageIndex = 1;
    Integer pageSize = 20;
    Integer totalPages = 0;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and EventBus registered only on the first call; later calls reuse
        // the same root, so a recreated view keeps its list and selection and the subscriber is
        // not registered twice.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_policymatch, null);
            bindViews(rootView);
            initList();
            EventBusUtils.register(this);
        }
        return rootView;
    }

    /**
     * 初始化列表
     */
    private void initList() {
        // matchResults is the same list object the adapter holds, so requestMatches changes it in
        // place and then notifies the adapter.
        matchResults = new ArrayList<>();
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(hostActivity);
        listAdapter = new CmsListAdapter(hostActivity, matchResults);
        listAdapter.setEmptyText("抱歉暂时没有与当前特征相匹配的政策");
        listAdapter.setEmptyClickListener(new NFEmptyView.OnEmptyClickListener() {
            @Override
            public void onEmptyClick(int type) {
                // Lets the user retry from the empty view by asking the list to refresh.
                resultList.refresh();
            }
        });
        resultList.setLayoutManager(layoutManager);
        resultList.setAdapter(listAdapter);
        resultList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                startMatch();
                // When startMatch sent no request because no features are chosen, nothing else
                // would end the pull-to-refresh indicator, so it is ended here; otherwise the
                // first-page response ends it.
                if (!matching) {
                    resultList.refreshComplete();
                }
            }

            @Override
            public void onLoadMore() {
                // The page number is raised before the check; a failed request rolls it back. With
                // totalPages 3, loads ask for pages 2 and 3, and the next load sets it to 4 and
                // reports no more. totalPages stays 0 until a response carries it, so an earlier
                // load-more always reports no more.
                pageIndex++;
                if (pageIndex <= totalPages) {
                    requestMatches();
                } else {
                    resultList.setNoMore(true);
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView so the destroyed fragment stops receiving
        // feature events.
        EventBusUtils.unregister(this);
    }

    /**
     * 从特征选择页面获取到选择结果
     */
    @Subscribe
    public void getSelectFeature(ZiDian dian) {
        // A null event, or one without a result list, leaves the previous selection in place;
        // otherwise the earlier ids are cleared so the new selection replaces them rather than
        // adding to them.
        if (dian != null && dian.result != null) {
            if (featureIds == null) {
                featureIds = new ArrayList<>();
            }
            featureIds.clear();

            // Example: choosing two features with ids a and b leaves featureIds as [a, b], shows
            // both in the grid and changes the feature field's hint to the edit label.
            LightItemAdapter adapter = new LightItemAdapter(hostActivity, dian.result);
            for (ZiDian.ResultBean bean : dian.result) {
                featureIds.add(bean.id);
            }
            featureGrid.setVisibility(View.VISIBLE);
            featureGrid.setAdapter(adapter);
            featureView.setHint("修改");

        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_poor_name) {
            PovertyNavigator.openPovertyInfoByAllSee(hostActivity,"zhengcepipei");
        } else if (id == R.id.tv_poor_feature) {
            // Opening the feature page needs both an id and a name, set through setPoorId and
            // setPoorName.
            if (!CommonUtils.isEmptyValue(poorId) && !CommonUtils.isEmptyValue(poorName)) {
                PovertyNavigator.openPovertyManDetails(hostActivity, poorId, "fupinzhengce", "贫困户特征");
            } else {
                ToastUtils2.showToast("请选择贫困户");
            }
        } else if (id == R.id.rl_match) {//开始匹配
            // Taps while a match is running are ignored.
            if (!matching) {
                startMatch();
            }
        }
    }

    /**
     * 绑定控件
     */
    private void bindViews(View rootView) {
        poorNameView = (TextView) rootView.findViewById(R.id.tv_poor_name);
        featureView = (TextView) rootView.findViewById(R.id.tv_poor_feature);
        matchTextView = (TextView) rootView.findViewById(R.id.tv_match);
        matchLayout = (RelativeLayout) rootView.findViewById(R.id.rl_match);
        matchIcon = (ImageView) rootView.findViewById(R.id.iv_match);
        resultList = (NFRcyclerView) rootView.findViewById(R.id.rv_list);
        matchResultView = (TextView) rootView.findViewById(R.id.tv_match_result);
        featureGrid = (NoScrollGridView) rootView.findViewById(R.id.grid_light);
        poorNameView.setOnClickListener(this);
        featureView.setOnClickListener(this);
        matchLayout.setOnClickListener(this);
    }

    /**
     * 设置贫困户ID
     */
    public void setPoorId(String id) {
        poorId = id;
    }

    public void setPoorName(String name) {
        poorName = name;
        // An empty name keeps the previous text; poorNameView must already be bound, so this only
        // works after onCreateView.
        if (!CommonUtils.isEmptyValue(poorName)) {
            poorNameView.setText(poorName);
        }
    }

    public void setMatchFeature(String feature) {
        matchFeature = feature;
    }

    private void startMatch() {
        // Only the feature list is checked; with no features selected nothing is requested and
        // matching stays false.
        if (featureIds != null && featureIds.size() > 0) {
            matching = true;
            // The animation is built once and reused: a linear full turn about the icon's centre
            // every 1600 ms, repeating until stopMatch cancels it.
            if (matchAnimation == null) {
                matchAnimation = new RotateAnimation(0, 360,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                LinearInterpolator lin = new LinearInterpolator();
                matchAnimation.setInterpolator(lin);
                matchAnimation.setDuration(1600);//设置动画持续时间
                matchAnimation.setRepeatCount(Animation.INFINITE);//设置重复次数
                matchAnimation.setFillAfter(false);
            }
            matchLayout.setBackgroundResource(R.drawable.nf_gray_bg);
            matchTextView.setText("正在匹配");
            matchIcon.startAnimation(matchAnimation);
            requestMatches();
        } else {
            ToastUtils2.showToast("请先选择贫困户与特征");
        }

    }

    /**
     * 请求当前页的匹配结果
     */
    private void requestMatches() {
        // The callback handles both first pages and load-more pages, telling them apart by the
        // value of pageIndex when the response arrives.
        PovertyApi.fetchPovertyListByIds(featureIds, pageIndex, pageSize, new CachedStringCallback() {
            @Override
            public void onResponse(int flag, JSONObject result, String msg, int page) {
                // A first-page response clears old results before the status check, so a failed
                // refresh leaves an empty list showing the error state rather than stale results.
                if (pageIndex == 1) {//第一页
                    matchResults.clear();
                    matchResultView.setVisibility(View.VISIBLE);
                    stopMatch();
                    resultList.refreshComplete();
                } else {
                    resultList.loadMoreComplete();
                }
                if (flag == 0) {
                    // totalPages changes only when the response carries it, so a response without
                    // it keeps the earlier limit that onLoadMore compares against.
                    if (result.containsKey("totalpage")) {
                        totalPages = result.getInteger("totalpage");
                    }
                    if (result.containsKey("cmslist")) {
                        JSONArray array = result.getJSONArray("cmslist");
                        if (array != null) {
                            for (int i = 0; i < array.size(); i++) {
                                CmsDetailForServer temp = array.getJSONObject(i).toJavaObject(CmsDetailForServer.class);
                                // coverimg is parsed as a JSON array of strings and stored as a
                                // list in imgs.
                                temp.imgs = JSONArray.parseArray(temp.coverimg, String.class);
                                matchResults.add(temp);
                            }
                        }
                    }
                    // Empty type 0 shows the no-match text set in initList, and only when page 1
                    // succeeded with no items.
                    if (pageIndex == 1 && matchResults.size() == 0) {
                        listAdapter.setEmptyType(0);
                    }
                } else {
                    // A failed later page steps back, so pageIndex 3 failing returns to 2 and the
                    // next load-more asks for 3 again; page 1 is never lowered, and empty type 1
                    // marks the failure.
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    listAdapter.setEmptyType(1);
                }
                listAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Only the first-page response calls this, so the button returns to its start state once
     * results or an error for page 1 arrive.
     */
    private void stopMatch() {
        matching = false;
        matchLayout.setBackgroundResource(R.drawable.nf_orange_bg);
        matchTextView.setText("开始匹配");
        if (matchAnimation != null) {
            matchAnimation.cancel();
        }
    }
}
