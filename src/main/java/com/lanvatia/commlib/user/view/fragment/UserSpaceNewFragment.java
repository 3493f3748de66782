/*
 * Shows the user's profile tab: login panels, avatar, name and job, follow, fan and activity
 * counts, and a grid of menu entries for the current area. The root view is inflated once and
 * reused across onCreateView calls. Each onResume drives the refresh: refreshLoginState switches
 * the logged-in and logged-out panels and starts the count requests, loadMenu reloads the grid
 * only when the area code has changed since the last request, and a stored topic image is shown.
 * Clicks open login, registration, the user's profile, follow and fan lists, or a web page for the
 * activity score that is found through two chained column requests.
 */
package com.lanvatia.commlib.user.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.BaseTitleGridBean;
import com.lanvatia.commlib.common.model.ConfigMenu;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.common.view.adapter.IndexManageAdapter;
import com.lanvatia.commlib.user.api.UserApi;
import com.lanvatia.commlib.user.api.UserNavigator;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.api.InfoApi;
import com.lanvatia.nflib.api.ServiceRequests;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.common.AnalyticsEvents;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.model.MechanismBean;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.widget.HomeGridView;
import com.lanvatia.nflib.widget.InviteCodeDialog;
import com.lanvatia.nflib.widget.nfempty.NFEmptyView;

import java.util.ArrayList;
import java.util.List;

public class UserSpaceNewFragment extends BaseFragment
        implements View.OnClickListener {
    /**
     * Backing list of the menu grid, padded with empty entries to a multiple of three; the grid
     * click handler reads from it by position.
     */
    List<ItemBean> items = new ArrayList<>();
    private View rootView;
    private TextView fansView;
    private TextView partnerView;
    private TextView activeValueView;
    private HomeGridView gridView;
    private TextView followView;
    private InviteCodeDialog gridAdapter;
    private ImageView headView;
    private TextView userNameView;
    private TextView jobView;
    /**
     * Cached copy of the login state taken in refreshLoginState.
     */
    private boolean isLoggedIn;

    private NFEmptyView emptyView;
    /**
     * Area code of the last menu request; loadMenu skips the request while it matches, and the
     * empty view's retry clears it. Its initial null never equals an area code, so the first load
     * always runs.
     */
    private String lastAreaCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built and wired once; later calls return the same instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_new_user_space, null);
            setupViews();
        }
        // A view can have only one parent, so it is detached from the previous container before
        // being returned again; adding it while still attached would throw IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null)
            parent.removeView(rootView);
        return rootView;
    }

    private void setupViews() {
        bindViews();
        bindClickListeners();
        ensureDialog();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // hostActivity is kept for navigation, image loading and adapter creation in the methods
        // below.
        hostActivity = activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so counts and login panels reflect changes made on other screens.
        refreshLoginState();
        loadMenu();
        String creativeString = AppPrefs.getInstance().getCreativeString("topic", "");
        // An empty stored topic value leaves the topic image as it was.
        if (!CommonUtils.isEmptyValue(creativeString)) {
            ImageView head = (ImageView) rootView.findViewById(R.id.fl_topic);
            ImageLoader2.loadImage(creativeString, hostActivity, head);
        }
    }

    private void bindViews() {
        partnerView = (TextView) rootView.findViewById(R.id.tv_partener);
        fansView = (TextView) rootView.findViewById(R.id.tv_fans);
        followView = (TextView) rootView.findViewById(R.id.tv_follow);
        emptyView = (NFEmptyView) rootView.findViewById(R.id.nfempty);
        // Stays in the loading state until a menu response hides it or switches it to the error
        // state.
        emptyView.setState(NFEmptyView.STATE_LOADING);
        emptyView.setEmptyOnclickListner(new NFEmptyView.OnEmptyClickListener() {
            @Override
            public void onEmptyClick(int type) {
                // Clearing the stored area code forces loadMenu past its unchanged-area check.
                lastAreaCode = "";
                loadMenu();
            }
        });
        activeValueView = (TextView) rootView.findViewById(R.id.tv_active_value);
        userNameView = (TextView) rootView.findViewById(R.id.tv_user_name);
        headView = (ImageView) rootView.findViewById(R.id.iv_head);
        jobView = (TextView) rootView.findViewById(R.id.txt_user_job);
        gridView = (HomeGridView) rootView.findViewById(R.id.gv_user);
    }

    private void loadMenu() {
        final String areaCode = UserSession.getAreaCode();
        // lastAreaCode is updated before the response arrives, so a failed request is not retried
        // on later resumes unless the area changes or the user taps retry.
        if (!areaCode.equals(lastAreaCode)) {
            lastAreaCode = areaCode;
            ServiceRequests.loadConfigMenu(areaCode, "6", new CachedGenericCallback<ConfigMenu>(
                    true, CachedStringCallback.INDEX_CACHETIME) {
                @Override
                public void onResult(int errcode, ConfigMenu v, String msg, int flag) {
                    if (errcode == 0) {
                        // Cleared before rebuilding so the grid shows only the latest response.
                        items.clear();
                        emptyView.setVisibility(View.GONE);
                        for (ConfigMenu.ListBean bean : v.list) {
                            ItemBean bean1 = new ItemBean();
                            bean1.setCode(bean.code);
                            if (bean.icon != null && bean.icon.size() > 0)
                                bean1.setIcStr(bean.icon.get(0));
                            bean1.setName(bean.name);
                            items.add(bean1);
                        }
                        if (items.size() % 3 != 0) {//不足三的倍数补占位符
                            // For example 7 entries give margin 1, so 2 blank entries are added
                            // for 9; 9 entries are left as they are.
                            int margin = items.size() % 3;
                            for (int i = 0; i < 3 - margin; i++) {
                                ItemBean itemBean = new ItemBean("", "", 0);
                                items.add(itemBean);
                            }
                        }
                        // A new adapter is built for every successful load.
                        IndexManageAdapter adapter = new IndexManageAdapter(hostActivity, items);

                        gridView.setAdapter(adapter);
                        gridView.setFocusable(false);
                        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                ItemBean itemBean = items.get(position);
                                BaseTitleGridBean bean = new BaseTitleGridBean();

                                // Padding entries have an empty name and code, so tapping them
                                // does nothing.
                                if (CommonUtils.isEmptyValue(itemBean.getName()) || CommonUtils.isEmptyValue(itemBean.getCode()))
                                    return;
                                bean.TitleName = itemBean.getName();
                                bean.itemscode = itemBean.getCode();
                                ItemRouter.dispatchGridItem(hostActivity, bean);
                                AnalyticsEvents.onEventWithName("personal_lab_dic",itemBean.getName());
                            }
                        });
                    } else {
                        // On failure the error view appears only when nothing was loaded before;
                        // otherwise the previous grid stays.
                        if (items.size() == 0) {
                            emptyView.setState(NFEmptyView.STATE_ERROR);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }

    private void bindClickListeners() {
        // tv_login and tv_register get this listener in refreshLoginState instead.
        rootView.findViewById(R.id.ll_myfans).setOnClickListener(this);
        rootView.findViewById(R.id.ll_myfllow).setOnClickListener(this);
        rootView.findViewById(R.id.ll_active_value).setOnClickListener(this);
        rootView.findViewById(R.id.fl_logined).setOnClickListener(this);
        rootView.findViewById(R.id.rl_head).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The head and the logged-in panel both open the profile, or login when the user is signed
        // out.
        if (id == R.id.fl_logined || id == R.id.rl_head) {
            AnalyticsEvents.onEvent("personal_update");
            if (!UserSession.isLogin()) {
                RouteNavigator.openLogin();
            } else {
                UserNavigator.openUserInfo(hostActivity);
            }
        } else if (id == R.id.tv_login) {
            RouteNavigator.openLogin();
        } else if (id == R.id.tv_register) {
            UserNavigator.openRegist(hostActivity);
        } else if (id == R.id.ll_myfllow) {
            // The follow list passes 0 and the fan list below passes 1 to the same screen.
            UserNavigator.openMyFriends(hostActivity, 0, UserSession.getUserId());
            AnalyticsEvents.onEvent("personal_focus");
        } else if (id == R.id.ll_myfans) {
            UserNavigator.openMyFriends(hostActivity, 1, UserSession.getUserId());
            AnalyticsEvents.onEvent("personal_fans");
        } else if (id == R.id.ll_active_value) {
            AnalyticsEvents.onEvent("personal_active_value");
            // Dismissed on the first response whatever its code; the second request shows no
            // progress.
            showLoadingDialog();
            InfoApi.loadColumns("cunlifx", "setting", new CachedStringCallback(true, CachedStringCallback.INDEX_CACHETIME) {
                @Override
                public void onResponse(int code, JSONObject jObj, String msg, int flag) {
                    dismissLoadingDialog();
                    if (code == 0) {
                        JSONArray colomns = jObj.getJSONArray("colomns");
                        if (colomns != null && colomns.size() > 0) {//解析数据
                            try {
                                int len = colomns.size();
                                for (int i = 0; i < len; i++) {
                                    final JSONObject colomn = colomns.getJSONObject(i);
                                    // Every column with this alias sends its own request; the loop
                                    // does not stop at the first match.
                                    if ("gerenjifenshuoming".equals(colomn.getString("alias"))) {
                                        String colomnid = colomn.getString("id");
                                        InfoApi.loadInfoListByRegion("430900000000", colomnid,
                                                "gerenjifenshuoming", "cunlifx", "430900000000",
                                                new CachedStringCallback() {
                                                    @Override
                                                    public void onResponse(int code, JSONObject jObj, String msg, int flag) {
                                                        if (code == 0) {
                                                            JSONArray list = jObj.getJSONArray("list");
                                                            // Only the first entry's "url" is opened; an entry
                                                            // without it does nothing.
                                                            if (list.size() > 0) {
                                                                JSONObject h5Ojb = list.getJSONObject(0);
                                                                if (h5Ojb.containsKey("url")) {
                                                                    String h5Url = h5Ojb.getString("url");
                                                                    ItemRouter.openBannerItem(hostActivity, h5Url, "");
                                                                }
                                                            }
                                                        }
                                                    }
                                                });
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }

    private void loadUserInfo() {
        String creativeString = UserSession.getHeadImg();
        if (!CommonUtils.isEmptyValue(creativeString)) {
            ImageLoader2.loadAvatar(hostActivity, creativeString, headView);
        } else {
            // Without a stored avatar the default face image is shown.
            ImageLoader2.loadResId(R.mipmap.default_face_man, getActivity(), headView);
        }
        List<MechanismBean> myRoles = UserSession.getMechanisms();
        String jobString = "";
        // The job is taken from the first role whose area code equals the current area; if none
        // matches, the job view is hidden.
        for (MechanismBean mechanismBean : myRoles) {
            if (UserSession.getAreaCode().equals(mechanismBean.getAreacode())) {
                jobString = mechanismBean.getJob();
                break;
            }
        }
        if (CommonUtils.isEmptyValue(jobString)) {
            jobView.setVisibility(View.GONE);
        } else {
            jobView.setVisibility(View.VISIBLE);
            jobView.setText(jobString);
        }
    }

    private void refreshLoginState() {
        // Switches which of the logged-in and logged-out panels are visible and, when logged in,
        // starts three count requests.
        isLoggedIn = UserSession.isLogin();
        if (isLoggedIn) {// 已登录
            userNameView.setText(UserSession.getUserName());
            rootView.findViewById(R.id.ll_no_login).setVisibility(View.GONE);
            rootView.findViewById(R.id.fl_logined).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.ll_userbase).setVisibility(View.VISIBLE);
            loadUserInfo();
            // The partner field shows the stored hometown name, "" when none is stored.
            partnerView.setText(AppPrefs.getInstance().getCreativeString("home_town_name", ""));
            loadFansCount();
            loadFollowCount();
            loadActiveValue();

        } else {
            rootView.findViewById(R.id.ll_no_login).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.ll_userbase).setVisibility(View.GONE);
            rootView.findViewById(R.id.fl_logined).setVisibility(View.GONE);
            rootView.findViewById(R.id.tv_login).setOnClickListener(this);
            rootView.findViewById(R.id.tv_register).setOnClickListener(this);
        }
    }

    /**
     * 关注人数
     */
    public void loadFollowCount() {
        // Requests page 1 with size 1 since only the "total" field is read; an error or an empty
        // object shows "0".
        ApiClient.loadPagedData(UserSession.getUserId(), 1, 1, new CachedStringCallback(true) {
            @Override
            public void onResponse(int errcode, JSONObject jObj, String msg, int flag) {
                if (errcode == 0 && !jObj.isEmpty()) {
                    String total = jObj.getString("total");
                    followView.setText(total);
                } else {
                    followView.setText("0");
                }
            }
        });
    }

    /**
     * 粉丝数量
     */
    public void loadFansCount() {
        ApiClient.loadPagedDataByType(UserSession.getUserId(), 1, 1, new CachedStringCallback(true) {
            @Override
            public void onResponse(int errcode, JSONObject jObj, String msg, int flag) {
                if (errcode == 0 && !jObj.isEmpty()) {
                    // The fan count is also saved into UserSession for use elsewhere.
                    int total = jObj.getInteger("total");
                    fansView.setText(String.valueOf(total));
                    UserSession.setFansNumber(total);
                } else {
                    fansView.setText("0");
                }
            }
        });
    }

    /**
     * 活跃指数
     */
    public void loadActiveValue() {
        UserApi.loadByCode(UserSession.getUserId(), new CachedStringCallback() {
            @Override
            public void onResponse(int errcode, JSONObject jObj, String msg, int flag) {
                if (errcode == 0 && !jObj.isEmpty()) {
                    String total = jObj.getString("score");
                    activeValueView.setText(total);
                    // The score is also stored under "activevalue", and "0" is stored on failure
                    // so the stored value never keeps an older score.
                    AppPrefs.getInstance().setCreativeString("activevalue", total);
                } else {
                    activeValueView.setText("0");
                    AppPrefs.getInstance().setCreativeString("activevalue", "0");
                }
            }
        });
    }
}
