/*
 * Lists the promotion poster categories loaded under the name "cuxiaohaibao"; tapping a row opens
 * the poster list for the "serviceid" extra with that category's code. Each category's first icon,
 * if it has one, becomes its icon string, and its description is stored as topicid.
 */
package com.lanvatia.commlib.yellowpage.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.view.adapter.SignAdapter;
import com.lanvatia.commlib.signclock.model.ActivitySignInfo;
import com.lanvatia.commlib.yellowpage.router.YellowPageRouter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.api.ApiClient;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

public class CuxiaoHaibaoActivity extends BaseActivity {
    private ListView listView;
    private SignAdapter adapter;
    private String serviceId;
    /**
     * Indexed by the ListView position in the click handler, so it must hold the same entries, in
     * the same order, as the adapter.
     */
    List<ActivitySignInfo> signInfos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_act_cuxiaohaibao);
        serviceId = getIntent().getStringExtra("serviceid");
        initViews();
    }

    private void initViews() {
        setupHeaderWithTitle(R.id.head_view, "促销分类");
        listView = (ListView) findViewById(R.id.listview);
        // The listener is set after the request starts; rows exist only once the callback has
        // filled signInfos and set an adapter.
        loadCategories();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ActivitySignInfo activitySignInfo = signInfos.get(position);
                YellowPageRouter.openHaibaoList(activity, serviceId, activitySignInfo.code);
            }
        });
    }
    private void loadCategories() {
        ApiClient.loadCircleByName("cuxiaohaibao", (StringCallback) new CachedGenericCallback<ZiDian>() {
            @Override
            public void onResult(int errorcode, ZiDian o, String errmsg, int isCache) {
                if (errorcode == 0) {
                    // Cleared first so that a second call of this callback replaces the rows
                    // instead of adding duplicates.
                    signInfos.clear();
                    for (ZiDian.ResultBean result : o.result) {
                        String icThemes = "";
                        // A category without icons gets an empty icon string.
                        if (result.icon != null && result.icon.size() > 0) {
                            icThemes = result.icon.get(0);
                        }
                        ActivitySignInfo signInfo = new ActivitySignInfo();
                        signInfo.name = result.name;
                        signInfo.code = result.code;
                        signInfo.icStr = icThemes;
                        signInfo.topicid = result.description;

                        signInfos.add(signInfo);
                    }
                    // A new adapter is made on each successful response rather than notifying the
                    // old one.
                    adapter=new SignAdapter(activity, signInfos);
                    listView.setAdapter(adapter);
                }
            }

        });
    }

}
