/*
 * Lets the user pick a channel from a list built in two stages: loadChannels fetches the
 * recommended groups, then loadSubChannels runs once per group and merges that group's channels
 * into one shared list. The "type" intent extra decides what a tap does. With "1" it prepares an
 * EContenBean and passes it on to column selection, then closes. With "2" it opens the city's
 * headline-account list page in a web view and stays open. The empty view's button repeats the
 * whole load.
 */
package com.lanvatia.commlib.news.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.news.manager.NewsNavigator;
import com.lanvatia.commlib.richeditor.model.EContenBean;
import com.lanvatia.commlib.village.view.adapter.ModelSelectAdapter;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppConfig;
import com.lanvatia.nflib.common.CommonConstants;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.links.VillageUrls;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;
import com.lanvatia.nflib.widget.nfempty.EmptyViewBuilder;

import java.util.ArrayList;
import java.util.List;

public class ChannelSelectActivity extends BaseActivity {

    /**
     * 1: 新建资讯-选择频道
     * 2: 打开所选频道的列表页
     */
    private String channelType = "1";
    /**
     * The adapter and the sub-channel callbacks share this list, so the items shown are exactly
     * what has been merged so far.
     */
    private RecyclerView recyclerView;
    private ModelSelectAdapter adapter;
    private List<ZiDian.ResultBean> channels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_model_select);
        // The default "1" holds only until this line, which replaces it with whatever the caller
        // passed as "type".
        channelType = getIntent().getStringExtra("type");
        initView();
    }

    private void initView() {
        HeaderView headerView = (HeaderView) findViewById(R.id.head_view);
        headerView.setTitle("选择频道");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setAllClickListeners(this);
        // The list has to exist before initRecycler, because the adapter is built around this same
        // object.
        channels = new ArrayList<>();
        initRecycler();
        FrameLayout containerView = (FrameLayout) findViewById(R.id.recycler_container);
        // Needs recyclerView, so it has to come after initRecycler.
        EmptyViewBuilder.create(this)
                .setContainer(containerView)
                .bindRecyclerView(recyclerView)
                .setOnEmptyClickListener(new EmptyViewBuilder.OnEmptyButtonClickListener() {
                    @Override
                    public void onEmptyButtonClick() {
                        loadChannels();
                    }
                });
    }

    private void initRecycler() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        WrapContentLinearLayoutManager llm = new WrapContentLinearLayoutManager(activity);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);

        adapter = new ModelSelectAdapter(activity, channels);
        adapter.setItemClickListener(new ModelSelectAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, Object model) {
                ZiDian.ResultBean  channel = (ZiDian.ResultBean) model;
                switch (channelType){
                    case "1":
                        //新建资讯-选段频道
                        EContenBean bean = new EContenBean();
                        // The chosen channel's code becomes the article's channel alias. cmstype
                        // is fixed to "2" for every article started here.
                        bean.channelalias = channel.code;
                        bean.author = getIntent().getStringExtra("author");
                        bean.infoType = AppConfig.contentType;
                        bean.cmstype = "2";
                        NewsNavigator.openColumnSelect(activity,bean);
                        // Closing here means that going back from column selection skips this
                        // screen.
                        finish();
                        break;
                    case "2":
                        //选择头条号频道
                        String channelAlias =  channel.code;
                        // The city code comes from stored preferences and falls back to
                        // UserSession.DEFAULT_CITY_CODE when none is stored. The screen stays open
                        // so the user can pick another channel.
                        RouteNavigator.openWeb(VillageUrls.getToutiaoHaoListUrl(AppPrefs.getInstance().getCreativeString("citycode",UserSession.DEFAULT_CITY_CODE), channelAlias,channel.name),"");
                        break;
                }

            }
        });

        recyclerView.setAdapter(adapter);
        loadChannels();

    }

    public void loadChannels(){
        // The dialog opens once for the whole load. The error and no-group paths close it here,
        // and on success closing it is left to the sub-channel replies.
        showLoadingDialog();
        ApiClient.loadCircleByName(CommonConstants.recommendChannelKey, new CachedGenericCallback<ZiDian>(true) {
            @Override
            public void onResult(int statusCode, ZiDian result, String errormsg, int from) {
                if (statusCode == 0) {
                    // A null or empty reply stops the load and leaves the current list as it is.
                    if (result==null||result.result==null||result.result.isEmpty()){
                        dismissLoadingDialog();
                        return;
                    }
                    // One request goes out per group. Because each reply is appended as it
                    // arrives, the list follows reply order rather than group order.
                    for (ZiDian.ResultBean bean : result.result) {
                        loadSubChannels(bean.id,bean.name);
                    }
                }else {
                    ToastUtils.show(errormsg);
                    dismissLoadingDialog();
                }
            }
        });
    }

    public void loadSubChannels(int subCateId,String name){

        ApiClient.loadByIndex(subCateId, new CachedGenericCallback<ZiDian>(true) {
            @Override
            public void onResult(int statusCode, ZiDian result, String errormsg, int from) {
                // The first reply of any group closes the dialog, even while other groups are
                // still loading, and a failed reply closes it too.
                dismissLoadingDialog();
                if (statusCode == 0) {
                    // Each entry's sub-channels join those of the others; rows already listed (a
                    // cached reply followed by the fresh one) are not doubled.
                    channels.removeAll(result.result);
                    channels.addAll(result.result);
                    // Hands the adapter the same list object after every merge, so it redraws with
                    // all groups received so far.
                    adapter.setItems(channels);
                } else {
                    ToastUtils.show(errormsg);
                }
            }
        });
    }
}
