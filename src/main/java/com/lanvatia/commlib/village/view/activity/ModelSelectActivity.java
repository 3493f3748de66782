/*
 * Shows a vertical list of templates loaded from the dictionary named "cunyouxishi" and returns
 * the one the user taps to the calling activity. initViews sets up the header and builds the
 * RecyclerView, which sends the first request, then attaches an empty view whose button retries
 * loadData. A tap packs the chosen ZiDian.ResultBean into the "model" extra with RESULT_OK and
 * finishes, so the caller reads it in onActivityResult.
 */
package com.lanvatia.commlib.village.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.village.view.adapter.ModelSelectAdapter;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;
import com.lanvatia.nflib.widget.nfempty.EmptyViewBuilder;

import java.util.ArrayList;
import java.util.List;

public class ModelSelectActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private ModelSelectAdapter adapter;
    /**
     * Backing list handed to the adapter at construction; fetched results reach the adapter later
     * through setItems.
     */
    private List<ZiDian.ResultBean> results;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_model_select);
        initViews();
    }


    private void initViews() {
        HeaderView headerView = (HeaderView) findViewById(R.id.head_view);
        headerView.setTitle("选择一个喜事模版");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setAllClickListeners(this);
        results = new ArrayList<>();
        initRecycler();
        FrameLayout container = (FrameLayout) findViewById(R.id.recycler_container);
        // The empty view is bound to the RecyclerView after the first request has been sent; its
        // button reruns loadData, giving a retry path after a failed or empty load.
        EmptyViewBuilder.create(this).setContainer(container).bindRecyclerView(recyclerView).setOnEmptyClickListener(new EmptyViewBuilder.OnEmptyButtonClickListener() {
            @Override
            public void onEmptyButtonClick() {
                loadData();
            }
        });

    }

    private void initRecycler() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new ModelSelectAdapter(activity, results);
        adapter.setItemClickListener(new ModelSelectAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, Object item) {
                ZiDian.ResultBean bean = (ZiDian.ResultBean) item;
                Intent intent = new Intent();
                intent.putExtra("model", bean);
                // The bean goes in as an Intent extra, so ZiDian.ResultBean must be Parcelable or
                // Serializable for putExtra to accept it.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        recyclerView.setAdapter(adapter);

        loadData();
    }

    public void loadData() {
        showLoadingDialog();
        ApiClient.loadCircleByName("cunyouxishi", new CachedGenericCallback<ZiDian>(true) {
            @Override
            public void onResult(int code, ZiDian ziDian, final String desc, int cacheState) {
                dismissLoadingDialog();
                // On a non-zero code only the message is toasted; the adapter keeps whatever it
                // showed before.
                if (code == 0) {
                    adapter.setItems(ziDian.result);
                } else {
                    ToastUtils.show(desc);
                }
            }
        });
    }

}
