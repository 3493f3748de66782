/*
 * Pick-one list screen that requests options for the "type" intent extra through ApiClient, shows
 * them in a ListView and hands the tapped option back to the caller. initView must run before
 * requestItems, because the response callback appends to items and notifies the adapter that was
 * given that list. A tap returns the item at the tapped position as the "data" extra with
 * RESULT_OK and closes the screen.
 */
package com.lanvatia.commlib.village.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.view.adapter.TextLabelAdapter;
import com.lanvatia.nflib.widget.HeaderView;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

public class ServiceItemActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private TextLabelAdapter adapter;

    /**
     * Starts empty, so the list shows nothing until the request succeeds; ListView positions index
     * straight into this list.
     */
    private List<ZiDian.ResultBean> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_service_item);
        initView();
        requestItems();
    }

    protected void initView() {
        HeaderView headerView = findViewById(R.id.header_view);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("选择服务项目");
        headerView.setHeaderClickListener(this);

        ListView listView = findViewById(R.id.service_lv);
        listView.setOnItemClickListener(this);
        adapter = new TextLabelAdapter(this);
        adapter.setItems(items);
        listView.setAdapter(adapter);
    }

    /**
     * Returns "" when there is no intent or the extra is null or empty, so the request never
     * receives null.
     */
    private String getServiceType() {
        if(getIntent()==null){
            return "";
        }
        String type = getIntent().getStringExtra("type");

        if(TextUtils.isEmpty(type)){
            return "";
        }
        return type;
    }

    private void requestItems() {
        ApiClient.loadCircleByName(getServiceType(), (StringCallback) new CachedGenericCallback<ZiDian>() {
            @Override
            public void onResult(int state, ZiDian data, String errStr, int source) {
                // State 0 is success, and a null result leaves the list as it is; any other state
                // shows errStr as a toast. Results are appended rather than replaced, and
                // requestItems is called only from onCreate.
                if (state == 0) {
                    if (data.result != null) {
                        items.addAll(data.result);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils2.show(errStr);
                }
            }
        });
    }

    @Override
    public void onClick(View view){
        super.onClick(view);
        if(view.getId()==R.id.txt_header_left){
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The bean goes in through putExtra, so it must be Serializable or Parcelable for this
        // call to compile.
        intent.putExtra("data", items.get(position));
        setResult(RESULT_OK, intent);
        finish();
    }
}
