/*
 * Fragment that fetches and shows one applicant's personal details for a work item. The item id
 * and city code come from the arguments. After the views are bound, loadBasicFacts requests the
 * apply detail. Its callback either fills name, phone, ID number and both addresses from the
 * parsed WorkPersonBean, or shows the empty layout.
 */
package com.lanvatia.commlib.dowork.view.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.dowork.api.DoworkApi;
import com.lanvatia.commlib.dowork.model.WorkPersonBean;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;

public class BasicFactsFragment extends Fragment {
    private TextView nameView, phoneView, idNumberView, addressView, liveAddressView, emptyText;
    private LinearLayout emptyLayout;
    private String workId;
    private String cityCode;
    private View rootView;
    private Drawable sexIcon, selectedSexIcon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_see_apply, null);
        // getArguments must be non-null here, so the fragment has to be created with an arguments
        // bundle; "rarecode" is the key that holds the city code.
        workId = getArguments().getString("id");
        cityCode = getArguments().getString("rarecode");
        initViews();
        initSexIcons();
        loadBasicFacts();
        return rootView;
    }

    private void initSexIcons() {
        selectedSexIcon = getResources().getDrawable(R.mipmap.resume_sex_select);
        // Bounds are set to each drawable's minimum size, because a drawable with no bounds draws
        // nothing.
        selectedSexIcon.setBounds(0, 0, selectedSexIcon.getMinimumWidth(), selectedSexIcon.getMinimumHeight());
        sexIcon = getResources().getDrawable(R.mipmap.resume_sex);
        sexIcon.setBounds(0, 0, sexIcon.getMinimumWidth(), sexIcon.getMinimumHeight());
    }

    private void initViews() {
        nameView = (TextView) rootView.findViewById(R.id.txt_name);
        phoneView = (TextView) rootView.findViewById(R.id.txt_phone);
        idNumberView = (TextView) rootView.findViewById(R.id.txt_idnumber);
        addressView = (TextView) rootView.findViewById(R.id.txt_adrress);
        liveAddressView = (TextView) rootView.findViewById(R.id.txt_xxadrress);
        emptyText = (TextView) rootView.findViewById(R.id.empty_text);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.empty_layout);
        // Only the message is set here; the empty layout is made visible later, and only by a
        // failed response.
        emptyText.setText("未查询基础信息");
    }

    public void loadBasicFacts() {
        // A blank city code falls back to the saved "citycode" preference, and then to the session
        // default.
        if (CommonUtils.isEmptyValue(cityCode)) {
            cityCode = AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE);
        }
        DoworkApi.loadApplyDetail(workId, cityCode, new CachedStringCallback() {
            @Override
            public void onResponse(int responseCode, JSONObject jsonObject, String from, int dataLength) {
                // Code 0 means success. Any other code leaves the text views as inflated and only
                // reveals the empty notice.
                if (responseCode == 0) {
                    WorkPersonBean personBean = JSON.toJavaObject(jsonObject, WorkPersonBean.class);
                    nameView.setText(personBean.person.name);
                    phoneView.setText(personBean.person.tel);
                    idNumberView.setText(personBean.person.idNumber);
                    addressView.setText(personBean.person.registerAddress);
                    liveAddressView.setText(personBean.person.liveAddress);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
