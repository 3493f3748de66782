/*
 * Loads what the organisation screen shows. Each public load method makes one PovertyApi request
 * and passes the parsed result straight to the activity the presenter was built with. Only
 * loadOrgInfo shows a loading dialog, and it closes the dialog on any response. The two list
 * loaders call the view with a list, which is empty when the request fails or the list is missing,
 * whereas loadOrgInfo calls the view only on success. The view is the only state kept between
 * calls.
 */
package com.lanvatia.poverty.presenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.poverty.contract.OrgContract;
import com.lanvatia.poverty.model.HelpManBean;
import com.lanvatia.poverty.model.OrgInfo;
import com.lanvatia.poverty.model.PovertyVillageByOrg;
import com.lanvatia.poverty.net.PovertyApi;
import com.lanvatia.poverty.view.activity.OrgMainActivity;

import java.util.ArrayList;
import java.util.List;

public class OrgPresenter implements OrgContract.Presenter {

    /**
     * Typed as the concrete OrgMainActivity rather than OrgContract.View2, and held for the
     * presenter's lifetime; release does not clear it.
     */
    OrgMainActivity view;

    public OrgPresenter(OrgMainActivity view) {
        this.view = view;
    }

    @Override
    public void load() {

    }

    @Override
    public void release() {

    }

    @Override
    public void loadOrgInfo(String userId) {
        view.showLoadingDialog();
        PovertyApi.fetchPovertyItem(userId, new CachedStringCallback() {
            @Override
            public void onResponse(int i, JSONObject jsonObject, String s, int i1) {
                // The dialog is dismissed before the result is checked, so a failed request also
                // closes it.
                view.dismissLoadingDialog();
                if (i == 0) {
                    // Without an "organization" object, or when that object converts to null, the
                    // view gets no call at all.
                    if (jsonObject.containsKey("organization")) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("organization");
                        OrgInfo info = jsonObject1.toJavaObject(OrgInfo.class);
                        if (info != null) {
                            view.showOrgInfo(info);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void loadVillageList(String userId) {
        PovertyApi.fetchPovertyLatest(userId, new CachedStringCallback() {
            @Override
            public void onResponse(int i, JSONObject jsonObject, String s, int i1) {
                // Each row of "list" becomes one PovertyVillageByOrg, in the server's order.
                List<PovertyVillageByOrg> data = new ArrayList<>();
                if (i == 0) {
                    if (jsonObject.containsKey("list")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("list");
                        if (jsonArray != null) {
                            int count = jsonArray.size();
                            if (count > 0) {
                                for (int k = 0; k < count; k++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(k);
                                    PovertyVillageByOrg info = jsonObject1.toJavaObject(PovertyVillageByOrg.class);
                                    data.add(info);
                                }
                            }
                        }
                    }
                }
                view.showVillages(data);
            }
        });
    }

    @Override
    public void loadHelpMen(String userId, Integer page, Integer maxPage) {
        PovertyApi.fetchPovertyPage(userId, page, maxPage, new CachedStringCallback() {
            @Override
            public void onResponse(int i, JSONObject jsonObject, String s, int i1) {
                List<HelpManBean> data = new ArrayList<>();
                if (i == 0) {
                    if (jsonObject.containsKey("totalpage")) {
                        // The total page count is reported before the rows, so the view already
                        // has it when showHelpMen arrives; a response without "totalpage" leaves
                        // the previous count in place.
                        Integer totalPage = jsonObject.getInteger("totalpage");
                        view.setTotalPage(totalPage);
                    }
                    if (jsonObject.containsKey("list")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("list");
                        if (jsonArray != null) {
                            int count = jsonArray.size();
                            if (count > 0) {
                                for (int k = 0; k < count; k++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(k);
                                    HelpManBean info = jsonObject1.toJavaObject(HelpManBean.class);
                                    data.add(info);
                                }
                            }
                        }
                    }
                }
                // Called once per response, with an empty list when the request failed or held no
                // rows.
                view.showHelpMen(data);
            }
        });
    }
}
