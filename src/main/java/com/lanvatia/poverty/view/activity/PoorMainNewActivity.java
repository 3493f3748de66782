/*
 * Home screen of the poverty-relief module, reached through the "/poverty/main" route.
 * PoorMainPresenter owns the data: the adapter is built on presenter.getModel(), and the activity
 * asks the presenter to load cadre info, paged list data and clock groups. The presenter answers
 * through the MainView callbacks refreshItem, notifySectionRangeChanged, finishRefresh,
 * finishLoadMore and setInVillage. The adapter reports range choices, button clicks, menu picks
 * and item clicks back here, where they become presenter calls or navigation. A scroll listener
 * moves a menu into a floating container once the list is scrolled down, and a VerifyEvent reloads
 * the cadre info.
 */
package com.lanvatia.poverty.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baoyz.actionsheet.ActionSheet;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.common.model.ConfigMenu;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.common.view.adapter.MenuAdapter;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.common.baseadapter.MultiItemTypeAdapter;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.SelectionListener;
import com.lanvatia.nflib.utils.ToastHelper;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.MessageDialog;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.common.PovertyNavigator;
import com.lanvatia.poverty.contract.SettingContract;
import com.lanvatia.poverty.model.VerifyEvent;
import com.lanvatia.poverty.presenter.PoorMainPresenter;
import com.lanvatia.poverty.view.adapter.PoorMainAdapter;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Calendar;

import org.greenrobot.eventbus.Subscribe;

/**
 * 脱贫首页
 */
@Route(path = "/poverty/main")
public class PoorMainNewActivity extends BaseActivity implements MenuAdapter.OnMenuSelectListener,
        MultiItemTypeAdapter.OnItemClickListener,
        SelectionListener,
        SettingContract.MainView {
    private HeaderView headerView;
    private NFRcyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private PoorMainAdapter adapter;
    private PoorMainPresenter presenter;
    private FrameLayout floatContainer;
    /**
     * type is the value passed to presenter.loadData(); only onSelect(int) changes it.
     */
    private int type = 0;
    /**
     * Labels for the range action sheet; onOtherButtonClick maps indexes 0 to 3 to presenter types
     * 5, 4, 3 and 2.
     */
    private String[] typeNames = {"本村(社区)", "本乡镇(街道)", "本县(区)", "本市(本州)"};
    MessageDialog confirmDialog;
    /**
     * Phone number found in the service_center dictionary. It persists across clicks and is read
     * by the dialog's dial button.
     */
    String phone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_poormain);
        // Registered before the views and presenter exist, so VerifyEvent checks the presenter for
        // null.
        EventBusUtils.register(this);
        initViews();
    }

    private void initViews() {
        floatContainer = (FrameLayout) findViewById(R.id.fl_container);
        headerView = (HeaderView) findViewById(R.id.head_view);
        headerView.setLeftIcon(R.mipmap.title_back);
        String infoTitle = getIntent().getStringExtra("title");
        if (CommonUtils.isEmptyValue(infoTitle)) {
            headerView.setTitle(activity.getResources().getString(R.string.fupin));
        } else {
            headerView.setTitle(infoTitle);
        }
        headerView.setAllClickListeners(this);
        // The presenter must exist before initList(), because the adapter is built on
        // presenter.getModel().
        initPresenter();
        initList();
    }

    private void initList() {
        recyclerView = (NFRcyclerView) findViewById(R.id.rv_list);
        adapter = new PoorMainAdapter(this, presenter.getModel());
        adapter.setRangeListener(this);
        adapter.setButtonClickListener(this);
        adapter.setMenuListener(this);
        adapter.setItemClickListener(this);

        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh resets the presenter's paging and clears any no-more state left from
                // an earlier end of list. It then reloads the cadre info and the first page.
                presenter.reset();
                recyclerView.setNoMore(false);
                presenter.loadGanbuInfo(UserSession.getMobile());
                presenter.loadData(type);

            }

            @Override
            public void onLoadMore() {
                // While hasMore() is true, nextPage() advances the presenter's page and the same
                // type is loaded. Once it is false, setNoMore(true) shows the end of the list
                // without a request.
                if (presenter.hasMore()) {
                    presenter.nextPage();
                    presenter.loadData(type);
                } else {
                    recyclerView.setNoMore(true);
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Past the threshold the menu is moved into the floating container, and before it
                // back into the list; any exception is printed and kept inside the scroll
                // callback.
                try {
                    // Position 2 is the threshold for showing floatContainer. refreshItem
                    // scrolls back to this same position.
                    if (layoutManager.findFirstVisibleItemPosition() >= 2) {
                        floatContainer.setVisibility(View.VISIBLE);
                        adapter.moveMenu(true, floatContainer);
                    } else {
                        floatContainer.setVisibility(View.GONE);
                        adapter.moveMenu(false, floatContainer);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The first load runs without a pull: cadre info, the data for the current type, and the
        // clock-group check all start on creation.
        presenter.loadGanbuInfo(UserSession.getMobile());
        presenter.loadData(type);
        presenter.checkClockGroups();
    }

    @Subscribe
    public void VerifyEvent(VerifyEvent event) {
        if (presenter != null) {
            presenter.loadGanbuInfo(UserSession.getMobile());
        }
    }

    @Override
    public void setInVillage(boolean message) {
        // Both branches set the second header text, which onClick checks before opening the
        // clock-group screen.
        if (message && BaseApplication.appChannel.equals("android_yueyang")) {
            headerView.setRightSecondText("打卡");
        } else {
            headerView.setRightSecondText("打卡");
        }
    }

    @Override
    public void refreshItem(int section) {
        // Section 0 redraws everything. A negative section scrolls back to position 2 when the
        // list is past it, then redraws everything. A positive one redraws only that item; for
        // example, refreshItem(3) calls notifyItemChanged(3).
        if (section == 0) {
            adapter.notifyDataSetChanged();
        } else if (section < 0) {
            if (layoutManager.findFirstVisibleItemPosition() >= 2) {
                layoutManager.scrollToPosition(2);
                recyclerView.scrollToPosition(2);
            }
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemChanged(section);
        }
    }

    @Override
    public void notifySectionRangeChanged(int section) {
        // Marks every item from section onward as changed, using the full item count as the range
        // length.
        adapter.notifyItemRangeChanged(section, adapter.getItemCount());
    }

    @Override
    public void finishRefresh() {
        // recyclerView is assigned in initList(), after the presenter is created, so these
        // callbacks skip it while it is still null.
        if (recyclerView != null) {
            recyclerView.refreshComplete();
        }
    }

    @Override
    public void finishLoadMore() {
        if (recyclerView != null) {
            recyclerView.loadMoreComplete();
        }
    }


    public void initPresenter() {
        presenter = new PoorMainPresenter(this, this);
    }

    @Override
    public void onSelect(final TextView textView) {
        // The theme is set before the builder runs so the sheet is created with that style.
        activity.setTheme(com.lanvatia.commlib.R.style.ActionSheetStyleiOS7_NF);
        ActionSheet.createBuilder(activity, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles(typeNames)
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancle) {

                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // This local shadows the type field. Example: index 1 gives 4, and if the
                        // presenter already has 4, nothing happens.
                        int type = 0;
                        if (index == 0) {
                            type = 5;
                        } else if (index == 1) {
                            type = 4;
                        } else if (index == 2) {
                            type = 3;
                        } else if (index == 3) {
                            type = 2;
                        }
                        if (type == presenter.getType()) {
                            return;
                        }
                        // The chosen value reaches the presenter through setType(), while
                        // loadData() still receives the activity's own type field.
                        presenter.setType(type);
                        textView.setText(typeNames[index]);
                        presenter.reset();
                        presenter.loadData(PoorMainNewActivity.this.type);
                    }
                }).show();
    }

    @Override
    public void onSelect(int type) {
        // Choosing the current type again is ignored, so no reset or reload occurs.
        if (this.type == type) {
            return;
        }
        this.type = type;
        presenter.reset();
        presenter.loadData(this.type);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_ganbu_edit) {
            PovertyNavigator.openVerify(activity);
            return;
        } else if (id == R.id.txt_header_right) {
            // The clock-group screen opens only when setInVillage has set the second header text.
            if (!CommonUtils.isEmptyValue(headerView.getRightSecondText())) {
                ItemRouter.openClockGroup();
            }
            return;
        } else if (id == R.id.ll_invillagestatisc) {
            // Calendar.MONTH is zero-based, so 1 is added; in January the month sent is "1". Both
            // values are passed as strings.
            int year = Calendar.getInstance().get(Calendar.YEAR);
            int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
            PovertyNavigator.openInVillageMyList(activity, year + "", month + "");
        } else if (id == R.id.ll_helpRecorder) {
            int year = Calendar.getInstance().get(Calendar.YEAR);
            PovertyNavigator.openHelpRecordMyList(activity, year + "");
        } else if (id == R.id.btn_toQuestion) {
            RouteNavigator.openNews("zhengcefagui", false, "", UserSession.getAreaId(), false, "0");
        } else if (id == R.id.btn_toSuugest) {
            // The dialog is built only once a phone number has been found. Until then each tap
            // requests the dictionary again; afterwards taps only reshow the dialog.
            if (confirmDialog == null) {
                ApiClient.getDictionary("service_center", (StringCallback) new CachedGenericCallback<ZiDian>(true, 60 * 60 * 24 * 7) {
                    @Override
                    public void onResult(int ret, ZiDian data, String massage, int cache) {
                        if (ret == 0) {
                            String city_code = AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE);
                            if (data != null && data.result != null) {
                                for (ZiDian.ResultBean item : data.result
                                        ) {
                                    // Entries whose code equals the stored city code set phone;
                                    // the loop does not stop, so the last match wins.
                                    if (item.code.equals(city_code)) {
                                        try {
                                            phone = item.name;
                                        } catch (Exception e) {
                                            ToastHelper.show("电话号码错误");
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                // If no entry matched the city, a second pass looks for a fixed
                                // code.
                                if (CommonUtils.isEmptyValue(phone)) {
                                    for (ZiDian.ResultBean item : data.result
                                            ) {
                                        if (item.code.equals("430900000000")) {
                                            try {
                                                phone = item.name;
                                            } catch (Exception e) {
                                                ToastHelper.show("电话号码错误");
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }
                            // Without a number no dialog is built and nothing is shown.
                            if (!CommonUtils.isEmptyValue(phone)) {
                                confirmDialog = new MessageDialog(activity, MessageDialog.STYLE_WEIXIN);
                                confirmDialog.setMessage("要认证扶贫干部请联系当地驻村办或者直接拨打客服电话" + phone);
                                confirmDialog.setYesButton("确定",
                                        new MessageDialog.YesClickListener() {
                                            @Override
                                            public void onYesClick() {
                                                // ACTION_DIAL opens the dialer with the number
                                                // filled in and does not place the call itself.
                                                Intent intent = new Intent(
                                                        Intent.ACTION_DIAL,
                                                        Uri.parse("tel:" + phone));
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                activity.startActivity(intent);
                                            }

                                        });
                                if (!confirmDialog.isShowing()) {
                                    confirmDialog.show();
                                }
                            }
                        } else {
                            ToastHelper.show(massage);

                        }
                    }
                });
            } else if (!confirmDialog.isShowing()) {
                confirmDialog.show();
            }
        }
    }

    @Override
    public void onMenuSelect(ConfigMenu.ListBean bean) {
        // Navigation for a picked menu entry is handed to PovertyNavigator.
        PovertyNavigator.navigateByMenu(activity, bean);
    }

    @Override

    protected void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onItemClick2(View view, RecyclerView.ViewHolder holder, int position) {
        // Position 0 reloads the cadre info and position 2 reloads the data for the current type;
        // other positions do nothing.
        if (position == 0) {
            presenter.loadGanbuInfo(UserSession.getMobile());
        }
        if (position == 2) {
            presenter.loadData(type);
        }
    }

    @Override
    public void onSelect(int position, String value) {}

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Returning false leaves long presses unconsumed.
        return false;
    }
}
