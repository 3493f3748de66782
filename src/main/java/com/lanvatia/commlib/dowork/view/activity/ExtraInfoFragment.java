/*
 * Fragment showing the material list for one work item. It reads the item id and city code from
 * its arguments and requests the apply result. On success it parses the result into a ShowWorkBean
 * and gives it to a new WorkMaterialAdapter for the list. On a non-zero response it only reveals
 * the empty layout, whose text was set up front.
 */
package com.lanvatia.commlib.dowork.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.dowork.api.DoworkApi;
import com.lanvatia.commlib.dowork.model.ShowWorkBean;
import com.lanvatia.commlib.dowork.view.adapter.WorkMaterialAdapter;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;

public class ExtraInfoFragment extends Fragment {
    private View rootView;
    private String id;
    private String cityCode;
    private ShowWorkBean showWork;
    private ListView listView;
    private TextView emptyText;
    private LinearLayout emptyLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up right after inflation because loadExtraInfo, called below, writes to
        // them from its callback.
        rootView = inflater.inflate(R.layout.fragment_see_apply_two, null);
        listView = (ListView) rootView.findViewById(R.id.list_show_work);
        emptyText = (TextView) rootView.findViewById(R.id.empty_text);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.empty_layout);
        emptyText.setText("未查询到资料信息");
        id = getArguments().getString("id");
        cityCode = getArguments().getString("rarecode");
        loadExtraInfo();
        return rootView;
    }

    public void loadExtraInfo() {
        // A blank "rarecode" argument falls back to the saved city code, and then to the session
        // default.
        if (CommonUtils.isEmptyValue(cityCode)) {
            cityCode = AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE);
        }
        DoworkApi.loadApplyResult(id, cityCode, new CachedStringCallback() {
            @Override
            public void onResponse(int responseCode, JSONObject jsonObject, String from, int dataLength) {
                if (responseCode == 0) {
                    showWork = JSON.toJavaObject(jsonObject, ShowWorkBean.class);
                    // A new adapter is set on each successful response, replacing whatever the
                    // list showed before.
                    WorkMaterialAdapter adapter = new WorkMaterialAdapter(getActivity(), showWork);
                    listView.setAdapter(adapter);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
