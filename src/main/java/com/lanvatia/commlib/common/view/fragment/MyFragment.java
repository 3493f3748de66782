/*
 * Shows the user's profile page: head image, nickname, hometown, four counters (focus, fans,
 * dynamic, active value) and a configurable menu list. The fragment is the view for MinePresenter.
 * It asks the presenter to load the menu and the counts, and the presenter answers through
 * showMenu or showLoadError and through showFansCount, showFocusCount, showDynamicCount and
 * showActiveValue. A loggedIn flag, set only in refreshUserInfo, decides what onResume and
 * reFreshHead display, while the click handlers ask UserSession directly. Login and logout events
 * from the event bus, pull-to-refresh and a tap on the empty view all rerun the loading steps.
 */
package com.lanvatia.commlib.common.view.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.common.model.ConfigMenu;
import com.lanvatia.commlib.common.model.ItemSpaceingObject;
import com.lanvatia.commlib.common.model.MyItemObject;
import com.lanvatia.commlib.common.model.MyLineObject;
import com.lanvatia.commlib.common.model.MyModel;
import com.lanvatia.commlib.common.model.eventbean.LoginOutEvent;
import com.lanvatia.commlib.common.model.eventbean.LoginSuccessEvent;
import com.lanvatia.commlib.common.model.eventbean.showPromotionDialogEvent;
import com.lanvatia.commlib.common.view.callback.MenuContract;
import com.lanvatia.commlib.common.view.adapter.MyAdapter;
import com.lanvatia.commlib.common.view.presenter.MinePresenter;
import com.lanvatia.commlib.user.api.UserNavigator;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.widget.InviteCodeDialog;
import com.lanvatia.nflib.widget.WeixinPromotionDialog;
import com.lanvatia.nflib.widget.nfempty.NFEmptyView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFragment extends BaseFragment implements MenuContract.MenuView {
    private MinePresenter presenter;
    private RoundedImageView headImage;
    private TextView userNameText;
    private TextView userAddressText;
    private ImageView qrCodeImage;
    private ImageView weixinCodeImage;
    private ImageView modifyImage;
    private TextView focusText;
    private TextView fansText;
    private TextView dynamicText;
    private TextView activeValueText;
    private TextView fansUnitText;
    private TextView focusUnitText;
    private TextView dynamicUnitText;
    private TextView activeUnitText;
    private RecyclerView recycler;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout focusLayout;
    private LinearLayout fansLayout;
    private LinearLayout dynamicLayout;
    private LinearLayout activeLayout;
    private MyAdapter adapter;
    /**
     * Backing list for the configured menu rows. The adapter is constructed with this list, and
     * showMenu clears and refills it.
     */
    private List<MyModel> models = new ArrayList<>();
    /**
     * Created on first use by showShareDialog and reused for every later show.
     */
    private WeixinPromotionDialog shareDialog;
    private InviteCodeDialog qrDialog;
    /**
     * Login state captured by refreshUserInfo. It changes only on creation, pull-to-refresh or a
     * login or logout event, because onResume and reFreshHead read this value instead of asking
     * UserSession again.
     */
    private boolean loggedIn;
    private NFEmptyView emptyView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my, container, false);
        // Registration is undone in onDestroyView, so each created view registers once. Events
        // arrive on the main thread, as the @Subscribe declarations specify.
        EventBusUtils.register(this);
        // The presenter must exist before initViews wires listeners that call it and before
        // loadData uses it. loadData in turn needs the views that initViews looks up, so these
        // three steps must run in this order.
        initPresenter();
        initViews(rootView);
        loadData();
        return rootView;
    }

    /**
     * Starts the menu request and refreshes the header. Results arrive later through showMenu or
     * showLoadError and through the counter callbacks.
     */
    private void loadData() {
        presenter.loadMenu();
        refreshUserInfo();
    }

    private void initViews(View root) {
        headImage = (RoundedImageView) root.findViewById(R.id.fragment_my_iv_head);
        userNameText = (TextView) root.findViewById(R.id.fragment_my_tv_user_name);
        userAddressText = (TextView) root.findViewById(R.id.fragment_my_tv_user_address);
        qrCodeImage = (ImageView) root.findViewById(R.id.fragment_my_iv_code);
        weixinCodeImage = (ImageView) root.findViewById(R.id.fragment_my_iv_code_weixin);
        modifyImage = (ImageView) root.findViewById(R.id.fragment_my_iv_modify);
        focusText = (TextView) root.findViewById(R.id.fragment_my_tv_focus);
        fansText = (TextView) root.findViewById(R.id.fragment_my_tv_fans);
        dynamicText = (TextView) root.findViewById(R.id.fragment_my_tv_dynamic);
        activeValueText = (TextView) root.findViewById(R.id.fragment_my_tv_active_value);
        recycler = (RecyclerView) root.findViewById(R.id.fragment_my_recycler);
        focusLayout = (LinearLayout) root.findViewById(R.id.ll_view_focus);
        fansLayout = (LinearLayout) root.findViewById(R.id.ll_view_fans);
        dynamicLayout = (LinearLayout) root.findViewById(R.id.ll_view_dynamic);
        activeLayout = (LinearLayout) root.findViewById(R.id.ll_view_active);
        activeUnitText = (TextView) root.findViewById(R.id.active_unit);
        dynamicUnitText = (TextView) root.findViewById(R.id.dynamic_unit);
        fansUnitText = (TextView) root.findViewById(R.id.fans_unit);
        focusUnitText = (TextView) root.findViewById(R.id.focus_unit);
        emptyView = (NFEmptyView) root.findViewById(R.id.my_empty_layout);
        // The empty view starts in its loading state and covers the list until showMenu hides it
        // or showLoadError switches it to the empty state.
        emptyView.setState(NFEmptyView.STATE_LOADING);
        // A tap on the empty view retries only the menu, not the user counters.
        emptyView.setEmptyOnclickListner(new NFEmptyView.OnEmptyClickListener() {
            @Override
            public void onEmptyClick(int state) {
                emptyView.setState(NFEmptyView.STATE_LOADING);
                presenter.loadMenu();
            }
        });

        initRefresh(root);
        // The adapter is built over the models list that showMenu later fills.
        adapter = new MyAdapter(getContext(), models);
        recycler.setAdapter(adapter);
        recycler.setNestedScrollingEnabled(false);
        recycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Each header view routes to onClick, which first requires a logged-in session.
        headImage.setOnClickListener(this);
        userNameText.setOnClickListener(this);
        userAddressText.setOnClickListener(this);
        qrCodeImage.setOnClickListener(this);
        weixinCodeImage.setOnClickListener(this);
        modifyImage.setOnClickListener(this);
        focusLayout.setOnClickListener(this);
        fansLayout.setOnClickListener(this);
        dynamicLayout.setOnClickListener(this);
        activeLayout.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hometown is re-read from UserSession on every resume, and the name too while logged in.
        // The text is replaced only when it differs.
        if (loggedIn && !userNameText.getText().toString().equals(UserSession.getNickname())) {
            userNameText.setText(UserSession.getNickname());
        }
        if (!userAddressText.getText().toString().equals(UserSession.getHomeTownName())) {
            userAddressText.setText(UserSession.getHomeTownName());
        }
        String headImg = UserSession.getHeadImg();
        // Uses the cached loggedIn flag. When logged out, or when the head image URL is empty, the
        // default face drawable is loaded instead.
        if (loggedIn && !CommonUtils.isEmptyValue(headImg)) {
            ImageLoader2.loadUrl(headImg, hostActivity, headImage);
        } else {
            ImageLoader2.loadResId(R.mipmap.default_face_man, getActivity(), headImage);
        }
        // Keeps the soft keyboard hidden whenever this page comes back to the front.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    private void refreshUserInfo() {
        // Caches the login state for onResume and reFreshHead.
        loggedIn = UserSession.isLoggedIn();
        if (loggedIn) {
            userNameText.setText(UserSession.getNickname());
            // Each request is answered through the matching show method, which sets the number and
            // the visibility of its unit label.
            presenter.loadFansCount();
            presenter.loadFocusCount();
            presenter.loadActiveValue();
            presenter.loadDynamicCount();
        } else {
            // When logged out, the page shows a placeholder name and zeroed counters and makes no
            // requests.
            userNameText.setText(R.string.tips_no_login);
            focusText.setText("0");
            fansText.setText("0");
            dynamicText.setText("0");
            activeValueText.setText("0");
        }
        // The hometown here comes from AppPrefs under home_town_name. onResume instead reads
        // UserSession.getHomeTownName() and replaces the text if the two differ.
        userAddressText.setText(AppPrefs.getInstance().getCreativeString("home_town_name", ""));
    }


    @Override
    public void onClick(View view) {
        // Any tap while logged out goes to the login screen, whatever view was tapped.
        if (!UserSession.isLoggedIn()) {
            RouteNavigator.toLogin();
            return;
        }
        int id = view.getId();
        if (id == R.id.fragment_my_tv_user_name || id == R.id.fragment_my_tv_user_address
                || id == R.id.fragment_my_iv_head || id == R.id.fragment_my_iv_modify) {
            RouteNavigator.openInfo();
        } else if (id == R.id.fragment_my_iv_code) {
            showQrDialog();
        } else if (id == R.id.fragment_my_iv_code_weixin) {
            showShareDialog();
        } else if (id == R.id.ll_view_focus) {
            // Focus, fans and dynamic pass 0, 1 and 2 respectively to UserNavigator.openUserPage,
            // each with the current user's id.
            UserNavigator.openUserPage(hostActivity, 0, UserSession.getUserId());
        } else if (id == R.id.ll_view_fans) {
            UserNavigator.openUserPage(hostActivity, 1, UserSession.getUserId());
        } else if (id == R.id.ll_view_dynamic) {
            UserNavigator.openUserPage(hostActivity, 2, UserSession.getUserId());
        } else if (id == R.id.ll_view_active) {
            // The link comes back asynchronously through openActiveLink.
            presenter.loadActiveLink();
        }
    }

    private void showShareDialog() {
        // The login check is repeated because the promotion event handler also calls this method
        // without going through onClick.
        if (!UserSession.isLoggedIn()) {
            RouteNavigator.toLogin();
            return;
        }
        if (shareDialog == null) {
            // requireNonNull throws when the fragment has no context, that is, when it is not
            // attached.
            shareDialog = new WeixinPromotionDialog(Objects.requireNonNull(getContext()));
        }
        shareDialog.show();
    }

    private void showQrDialog() {
        if (!UserSession.isLoggedIn()) {
            RouteNavigator.toLogin();
            return;
        }
        if (qrDialog == null) {
            // Created once with the host activity and reused for later taps.
            qrDialog = new InviteCodeDialog(hostActivity);
        }
        qrDialog.show();
    }

    @Override
    public void showMenu(ConfigMenu menu) {
        // Both branches stop the pull-to-refresh spinner and hide the loading or empty view.
        refreshLayout.setRefreshing(false);
        emptyView.setVisibility(View.GONE);
        if (menu == null || menu.list.size() == 0) {
            // A null or empty menu falls back to the presenter's own items. In this case models is
            // left unchanged.
            List<MyModel> defaultModels = presenter.getMineItems();
            adapter.setItems(defaultModels);
        } else {
            // Every entry is followed by a separator line. The last separator of each group is
            // swapped for a spacing row. Example: a group with A and B gives A, line, B, spacing.
            // Groups without entries are skipped, since the removal takes the separator added
            // for the group's last entry.
            models.clear();

            // Groups are taken in the order returned by ConfigMenu.getSortMenus.
            List<ConfigMenu> menus = ConfigMenu.getSortMenus(menu.list);
            for (ConfigMenu subMenu : menus) {
                List<ConfigMenu.ListBean> subList = subMenu.list;
                if (subList.isEmpty()) {
                    continue;
                }
                for (ConfigMenu.ListBean listBean : subList) {
                    ItemBean bean = new ItemBean();
                    bean.setCode(listBean.code);
                    // Only the first icon is used. With no icons, the item gets no icon string.
                    if (listBean.icon != null && listBean.icon.size() > 0) {
                        bean.setIcStr(listBean.icon.get(0));
                    }

                    bean.setName(listBean.name);
                    models.add(new MyItemObject(bean));
                    models.add(new MyLineObject());
                }
                models.remove(models.size() - 1);
                models.add(new ItemSpaceingObject());
            }
            adapter.setItems(models);
        }
    }


    @Override
    public void showFansCount(String fans) {
        // Example: "12345" shows the unit label and "9999" hides it. The number itself is
        // formatted by CommonUtils.formatCountPlain.
        if (isLargeNumber(fans))
            fansUnitText.setVisibility(View.VISIBLE);
        else
            fansUnitText.setVisibility(View.GONE);
        fansText.setText(CommonUtils.formatCountPlain(fans));
    }

    @Override
    public void showFocusCount(String focus) {
        // Same unit rule as showFansCount, applied to the focus counter.
        if (isLargeNumber(focus))
            focusUnitText.setVisibility(View.VISIBLE);
        else
            focusUnitText.setVisibility(View.GONE);
        focusText.setText(CommonUtils.formatCountPlain(focus));
    }

    @Override
    public void showActiveValue(String act) {
        // Same unit rule, applied to the active value.
        if (isLargeNumber(act))
            activeUnitText.setVisibility(View.VISIBLE);
        else
            activeUnitText.setVisibility(View.GONE);
        activeValueText.setText(CommonUtils.formatCountPlain(act));

    }

    @Override
    public void showDynamicCount(String dynamic) {
        // Same unit rule, applied to the dynamic counter.
        if (isLargeNumber(dynamic))
            dynamicUnitText.setVisibility(View.VISIBLE);
        else
            dynamicUnitText.setVisibility(View.GONE);
        dynamicText.setText(CommonUtils.formatCountPlain(dynamic));
    }


    @Override
    public void onLoadStart() {
        // The presenter calls this and onLoadFinish around its requests to show and dismiss the
        // loading dialog.
        showLoadingDialog();
    }

    @Override
    public void onLoadFinish() {
        dismissLoadingDialog();
    }

    @Override
    public void openActiveLink(String message) {
        // The presenter's reply to loadActiveLink is passed as the link to ItemRouter, with an
        // empty second argument.
        ItemRouter.openBannerItem(hostActivity, message, "");
    }

    @Override
    public void showLoadError() {
        // Puts the empty view into STATE_EMPTY, so its tap handler can retry the menu.
        refreshLayout.setRefreshing(false);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setState(NFEmptyView.STATE_EMPTY);
    }

    public void initPresenter() {
        presenter = new MinePresenter(this);
    }

    // counts from 10000 up are shown together with a unit label
    private Boolean isLargeNumber(String amountstr) {
        // amountstr must parse as an int. A null, non-numeric or out-of-range string makes
        // Integer.parseInt throw NumberFormatException.
        if (Integer.parseInt(amountstr) < 10000) {
            return false;
        }
        return true;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginSuccess(LoginSuccessEvent event) {
        // Reruns refreshUserInfo so the cached login flag, name and counters follow the new
        // session. Logout does the same below.
        refreshUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginOut(LoginOutEvent event) {
        refreshUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showWeChatInviteDialog(showPromotionDialogEvent event) {
        // Shows the promotion dialog when another part of the app asks for it. showShareDialog
        // still redirects to login when no one is logged in.
        showShareDialog();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reFreshHead(String url) {
        // The handler is subscribed to plain String events, so any String posted on the bus is
        // treated as a head image URL. The cached loggedIn flag decides between that URL and the
        // default face.
        if (loggedIn && !CommonUtils.isEmptyValue(url)) {
            ImageLoader2.loadUrl(url, hostActivity, headImage);
        } else {
            ImageLoader2.loadResId(R.mipmap.default_face_man, getActivity(), headImage);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so the bus holds no reference to this
        // fragment once its view is gone.
        EventBusUtils.unregister(this);
    }

    private void initRefresh(View root) {
        refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.nf_orange));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the menu and the user info. The spinner stops only when
                // showMenu or showLoadError is called.
                loadData();
            }
        });
    }
}
