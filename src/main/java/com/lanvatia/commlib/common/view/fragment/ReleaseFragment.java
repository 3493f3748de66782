/*
 * Lists the menu groups a user can publish under, using a JSON list passed in the arguments or one
 * fetched for the session's area through MiscApi with caching. Fetched menus are grouped by
 * ConfigMenu.rankByParentCode and get a leading recently-used group built from codes kept in
 * AppPrefs. Menus from arguments are shown as given. An empty result or a failed fetch shows the
 * empty layout, and on failure its text retries the load when tapped. A RouterHostEvent reruns the
 * load, and the header's left button finishes the host activity.
 */
package com.lanvatia.commlib.common.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.ConfigMenu;
import com.lanvatia.commlib.common.view.adapter.MenuAdapter;
import com.lanvatia.nflib.api.MiscApi;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.eventbean.RouterHostEvent;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.widget.HeaderView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class ReleaseFragment extends BaseFragment {
    public final static String SHOW_BACK = "showBack";
    public final static String RELEASE_DATA = "releaseData";
    private View rootView;
    private TextView emptyText;
    private View emptyLayout;
    private ListView listView;

    private List<ConfigMenu> menuList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_release, null);
            hostActivity = getActivity();
            initViews();
            loadMenus();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        EventBusUtils.register(this);
        return rootView;
    }

    private void loadMenus() {
        // Menus passed in RELEASE_DATA take priority over the network and are shown without the
        // recently-used group.
        if (menuList != null && menuList.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            MenuAdapter menuAdapter = new MenuAdapter(hostActivity, menuList, 0);
            listView.setAdapter(menuAdapter);
        } else {
            MiscApi.getConfigMenu(UserSession.getAreaId(), "5", new CachedGenericCallback<ConfigMenu>(true, CachedStringCallback.INDEX_CACHETIME) {
                @Override
                public void onResult(int code, ConfigMenu data, String msg, int cachetype) {
                    if (code == 0) {
                        // A successful but empty reply shows a fixed message and returns without
                        // setting an adapter.
                        if (data == null || data.list == null || data.list.size() == 0) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            emptyText.setText("没有配置发布字典");
                            return;
                        }
                        emptyLayout.setVisibility(View.GONE);
                        List<ConfigMenu> configMenus = ConfigMenu.rankByParentCode(data.list);
                        addRecentlyUsed(configMenus);
                        MenuAdapter menuAdapter = new MenuAdapter(hostActivity, configMenus, 0);
                        listView.setAdapter(menuAdapter);
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyText.setText("加载失败，重新加载");
                        // On an error code the empty text becomes a retry button that calls
                        // loadMenus again.
                        emptyText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadMenus();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * 添加最近使用的
     */
    private void addRecentlyUsed(List<ConfigMenu> configMenuList) {
        // Builds a group from the codes stored under "commonly_used" as a JSON array, kept in
        // stored order: stored ["b","a"] with "a" in group 1 and "b" in group 2 yields [b, a]. The
        // break only ends the scan of one group, so a code found in several groups adds one item
        // per group, while contains stops the same bean being added twice.
        List<ConfigMenu.ListBean> lists = new ArrayList<>();
        String menuCodes = AppPrefs.getInstance().getCreativeString("commonly_used", "");
        if (TextUtils.isEmpty(menuCodes)) {
            return;
        }
        JSONArray jsonArr = JSON.parseArray(menuCodes);
        if (jsonArr.size() == 0) {
            return;
        }
        for (int i = 0; i < jsonArr.size(); i++) {
            for (ConfigMenu config : configMenuList) {
                for (ConfigMenu.ListBean bean : config.list) {
                    if (jsonArr.get(i).equals(bean.code) && !lists.contains(bean)) {
                        lists.add(bean);
                        break;
                    }
                }
            }
        }
        // The group is prepended even when no stored code matched, which gives an empty first
        // group; its title comes from parentBean.
        ConfigMenu configMenu = new ConfigMenu();
        configMenu.list = lists;
        ConfigMenu.ListBean bean = new ConfigMenu.ListBean();
        bean.name = "最近使用";
        configMenu.parentBean = bean;
        configMenuList.add(0, configMenu);
    }

    private void initViews() {
        HeaderView headerView = rootView.findViewById(R.id.header);
        headerView.setTitle("发布");
        headerView.setAllClickListeners(this);
        // SHOW_BACK adds a back icon to the header and hides the v_status view.
        if (getArguments() != null) {
            if (getArguments().getBoolean(SHOW_BACK, false)) {
                headerView.setLeftIcon(R.mipmap.title_back);
                rootView.findViewById(R.id.v_status).setVisibility(View.GONE);
            }
            // RELEASE_DATA is parsed with Gson into the menu list that loadMenus uses instead of
            // making a request.
            String stringArray = getArguments().getString(RELEASE_DATA);
            if (!TextUtils.isEmpty(stringArray)) {
                Gson gson = new Gson();
                menuList = gson.fromJson(stringArray, new TypeToken<List<ConfigMenu>>() {
                }.getType());
            }
        }
        listView = rootView.findViewById(R.id.lv);
        emptyText = rootView.findViewById(R.id.empty_text);
        emptyLayout = rootView.findViewById(R.id.empty_layout);
    }

    @Override
    public void onClick(View v) {
        // Header clicks reach here through setAllClickListeners; only the left item acts.
        if (v.getId() == R.id.txt_header_left) {
            getActivity().finish();
        }
    }

    /**
     * Reloads when a RouterHostEvent arrives; a menu list from the arguments is simply bound
     * again.
     */
    @Subscribe
    public void MainAddressUpdate(RouterHostEvent event) {
        loadMenus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }
}
