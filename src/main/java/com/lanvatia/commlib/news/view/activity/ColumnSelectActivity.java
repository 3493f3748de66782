/*
 * Second step of starting an article. It reads the EContenBean passed as "contenBean" and loads
 * the columns for that bean's region and channel alias. On a tap it writes the column's alias into
 * the bean and opens the rich editor. The screen stays open underneath the editor and is
 * registered on the event bus for its whole life, so a ReleaseSuccessEvent is what closes it.
 */
package com.lanvatia.commlib.news.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.richeditor.model.EContenBean;
import com.lanvatia.commlib.richeditor.utils.RichEditorNavigator;
import com.lanvatia.commlib.village.navigation.ReleaseSuccessEvent;
import com.lanvatia.commlib.village.view.adapter.ModelSelectAdapter;
import com.lanvatia.nflib.api.CmsApi;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;
import com.lanvatia.nflib.widget.nfempty.EmptyViewBuilder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ColumnSelectActivity extends BaseActivity {

    /**
     * Must be present in the intent. loadColumns reads its region and channelalias, and each tap
     * writes columnalias into this same object, replacing any earlier choice.
     */
    private EContenBean contentBean;
    private RecyclerView recyclerView;
    private ModelSelectAdapter adapter;
    private List<ZiDian.ResultBean> columns;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_model_select);
        // Registered in onCreate and unregistered in onDestroy, so releseSuc can reach the screen
        // while the editor is on top of it.
        EventBusUtils.register(this);
        contentBean = getIntent().getParcelableExtra("contenBean");
        initView();
    }

    private void initView() {
        HeaderView headerView = (HeaderView) findViewById(R.id.head_view);
        headerView.setTitle("选择栏目");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setAllClickListeners(this);
        columns = new ArrayList<>();
        initRecycler();
        FrameLayout containerView = (FrameLayout) findViewById(R.id.recycler_container);
        EmptyViewBuilder.create(this)
                .setContainer(containerView)
                .bindRecyclerView(recyclerView)
                .setOnEmptyClickListener(new EmptyViewBuilder.OnEmptyButtonClickListener() {
                    @Override
                    public void onEmptyButtonClick() {
                        loadColumns();
                    }
                });
    }

    private void initRecycler() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        WrapContentLinearLayoutManager llm = new WrapContentLinearLayoutManager(activity);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);

        adapter = new ModelSelectAdapter(activity, columns);
        adapter.setItemClickListener(new ModelSelectAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, Object model) {
                ZiDian.ResultBean column = (ZiDian.ResultBean) model;
                contentBean.columnalias = column.code;
                // The screen is not finished here, so the user can come back from the editor and
                // pick a different column on the same bean.
                RichEditorNavigator.openEditor(activity, contentBean);
            }
        });

        recyclerView.setAdapter(adapter);
        loadColumns();
    }

    public void loadColumns() {
        // The bean's region is turned into a region key before the request, and the channel alias
        // picks which columns come back.
        CmsApi.loadColumns(UserSession.getRegionKey(contentBean.region), contentBean.channelalias, new CachedStringCallback(true) {
            @Override
            public void onResponse(int code, JSONObject result, String msg, int from) {
                if (code == 0) {
                    // An empty reply object keeps whatever list is already shown and shows no
                    // message.
                    if (result.isEmpty()) {
                        return;
                    }
                    try {
                        // Clearing first makes each successful reply replace the list instead of
                        // adding to it.
                        columns.clear();
                        JSONArray item = result.getJSONArray("colomns");
                        boolean state1 = item != null;
                        // state2 already contains the null check, so the combined test passes only
                        // for a non-null array with at least one entry.
                        boolean state2 = item != null && item.size() > 0;
                        if (state1 & state2) {
                            int size = item.size();
                            for (int i = 0; i < size; ++i) {
                                JSONObject zidianItem = item.getJSONObject(i);
                                ZiDian.ResultBean resultBean = new ZiDian.ResultBean();
                                resultBean.name = zidianItem.getString("name");
                                resultBean.code = zidianItem.getString("alias");
                                // The id arrives as a string. A non-numeric one throws, and the
                                // catch below then keeps the rows added so far and skips the
                                // redraw.
                                resultBean.id = Integer.parseInt(zidianItem.getString("id"));
                                columns.add(resultBean);
                            }
                        }
                        // Runs even when the array was missing or empty, so the cleared list is
                        // drawn as empty.
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {

                    }
                } else {
                    ToastUtils2.show(activity, "获取数据失败");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so the screen can be finished here directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void releseSuc(ReleaseSuccessEvent event) {
        finish();
    }
}
