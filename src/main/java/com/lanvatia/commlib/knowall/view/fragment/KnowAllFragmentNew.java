/*
 * Shows a pull-to-refresh, paged list of KnowAll posts filtered by a category code (selectedCode)
 * and an area code (areaCode), with a drop-down bar to pick both and a floating menu for posting.
 * Each reload goes through refreshLayout.startRefresh(): its onRefresh resets page to 1 and
 * requests page 1 from KnowAllListPresenter, while onLoadMore requests the next page. The
 * presenter answers through onKnowAllPageLoaded or onKnowAllLoaded, and both end in handleResult,
 * which rebinds the adapter and stops the spinner. EventBus strings, BstDelEvent, CommentEvent and
 * MessageDispatcher code 10019 change the filters or patch loaded items in place.
 */
package com.lanvatia.commlib.knowall.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.github.clans.fab.FloatingActionMenu;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.knowall.contract.KnowAllListContract;
import com.lanvatia.commlib.knowall.model.KnowAll;
import com.lanvatia.commlib.knowall.model.event.BstDelEvent;
import com.lanvatia.commlib.knowall.model.event.CommentEvent;
import com.lanvatia.commlib.knowall.navigation.KnowAllNavigator;
import com.lanvatia.commlib.knowall.presenter.KnowAllListPresenter;
import com.lanvatia.commlib.knowall.view.adapter.KnowAllAdapter;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.event.MessageDispatcher;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.AddressPickerPopup;
import com.lanvatia.nflib.widget.DropDownSelectView;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LableView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class KnowAllFragmentNew extends BaseFragment implements Handler.Callback, KnowAllListContract.View2, DropDownSelectView.OnSelectListener, LableView.OnTabSelectListener {

    /**
     * The inflated tree is cached so that onCreateView builds the views, list and presenter only
     * once; later calls detach this same tree and return it.
     */
    protected View rootView;

    private ListView listView;
    private KnowAllAdapter adapter;
    private View emptyLayout;
    private TwinklingRefreshLayout refreshLayout;
    /**
     * Area code sent with every page request; initHeader overwrites this default, and the area
     * picker, the arguments, setAreaCode and message 10019 change it later.
     */
    public String areaCode = UserSession.DEFAULT_AREA_ID;
    /**
     * Starts as the same literal shown in the drop view's second slot and is replaced by a bean's
     * code when a category is chosen.
     */
    public String
            selectedCode = "全部";
    private DropDownSelectView dropView;
    private HeaderView headerView;
    AddressPickerPopup areaPicker;

    /**
     * Page size passed to the presenter as a string, twenty rows per request.
     */
    private static final String PAGE_SIZE = "20";
    /**
     * Current rows. onKnowAllPageLoaded swaps in the presenter's list, so the adapter has to be
     * handed the new reference in handleResult; onKnowAllLoaded appends to whatever list is here.
     */
    private List<KnowAll> items = new ArrayList<>();
    private KnowAllListPresenter presenter;
    /**
     * 1-based index of the last requested page; raised before a load-more request and lowered
     * again when that request fails.
     */
    private int page = 1;
    /**
     * Page count reported with the first page; onLoadMore stops once page equals it.
     */
    private int totalPages;
    /**
     * True while a load-more request is in flight, so a second pull before the answer arrives does
     * not skip a page.
     */
    private boolean loadingMore;

    /**
     * Categories shown in the drop view; selectArea clears the selection flag on them and
     * onTabSelected2 indexes into them by position.
     */
    private List<ZiDian.ResultBean> areaBeans = new ArrayList<>();

    private FloatingActionMenu floatingMenu;

    /**
     * Static, so the last newInstance call sets it for every instance; it decides the status bar,
     * the header's back icon and whether the back click closes the activity.
     */
    private static boolean standalone;

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState) {
        // Order matters: initViews creates refreshLayout and listView, which initList and every
        // later load use.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_knowall_main_detail, null);
            initViews();
            initList();
            initPresenter();
        }
        // A cached tree still attached to the previous container must be detached before it is
        // returned, since Android refuses to add a view that already has a parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Reloads only while nothing is loaded, so returning to this fragment keeps the rows
        // already shown.
        loadIfEmpty();
        return rootView;
    }

    /**
     * 创建实例
     *
     * @param selectPosition 未使用
     * @param flag           保存到静态字段 standalone，影响标题栏与状态栏的显示
     */
    public static KnowAllFragmentNew newInstance(int selectPosition, boolean flag) {
        KnowAllFragmentNew fragment = new KnowAllFragmentNew();
        // Writes the static field rather than the new fragment, so it also affects instances
        // created earlier.
        standalone = flag;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus registration delivers posts to the @Subscribe methods below; the
        // MessageDispatcher registration routes code 10019 to handleMessage.
        EventBus.getDefault().register(this);
        MessageDispatcher.getInstance().register(this, 10019);
    }


    private void initViews() {
        initHeader();
        if (!standalone) {
            rootView.findViewById(R.id.v_status).setVisibility(View.GONE);
        }
        areaPicker = new AddressPickerPopup(getActivity());
        areaPicker.setShowAllItem(false);
        refreshLayout = (TwinklingRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        listView = (ListView) rootView.findViewById(R.id.lv);
        emptyLayout = rootView.findViewById(R.id.empty_layout);
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshLayout.startRefresh();
            }
        });
        ProgressLayout progressLayout = new ProgressLayout(getActivity());
        progressLayout.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(progressLayout);
        // Load more stays off until handleResult sees a successful answer.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onPullingDown(TwinklingRefreshLayout twinklingRefreshLayout, float bottomHeight) {
                super.onPullingDown(twinklingRefreshLayout, bottomHeight);
            }

            @Override
            public void onPullDownReleasing(TwinklingRefreshLayout twinklingRefreshLayout, float bottomHeight) {
                super.onPullDownReleasing(twinklingRefreshLayout, bottomHeight);
            }

            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Every full reload restarts at page 1 as request type 1, which the presenter
                // answers through onKnowAllPageLoaded.
                resetPage();
                presenter.loadKnowAllPage(selectedCode, areaCode, 1, page, PAGE_SIZE, true);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout twinklingRefreshLayout) {
                // Example: with totalPages 3 and page 3 the last page is already shown, so a toast
                // appears and the footer closes without a request; with page 2 the guard below
                // sets loadingMore, moves page to 3 and requests it as type 2.
                if (totalPages == page) {
                    ToastUtils2.showToast("没有更多了");
                    twinklingRefreshLayout.finishLoadmore();
                    return;
                }
                if (!loadingMore) {
                    loadingMore = true;
                    page++;
                    presenter.loadKnowAllPage(selectedCode, areaCode, 2, page, PAGE_SIZE, false);
                }
            }
        });
        // With arguments the host supplies the categories ("lables") and a preselected bean
        // ("selectBean"), so the presenter skips fetching categories; the bean is read without a
        // null check, so "selectBean" has to be present whenever arguments exist.
        if (getArguments() != null) {
            onCategoriesLoaded(getArguments().getParcelableArrayList("lables"));
            ZiDian.ResultBean ziDian = getArguments().getParcelable("selectBean");
            // Marks the bean as selected, copies its code into selectedCode and starts a refresh.
            selectArea(ziDian);
            dropView.setSecondText(ziDian.name, 0);
            if (getArguments().getBoolean("hideHeader")) {
                headerView.setVisibility(View.GONE);

            }
            if (getArguments().getBoolean("hidelable")) {
                dropView.setVisibility(View.GONE);
                FrameLayout.LayoutParams lparam = (FrameLayout.LayoutParams) refreshLayout.getLayoutParams();
                if (lparam != null) {
                    lparam.topMargin = 0;
                }
            }
            // level 小于 2 时直接返回，不再初始化悬浮菜单
            if (ziDian.level < 2) {
                return;
            }
            // Levels 2 to 4 cut the user's area id with truncateRegionCode at that level and level
            // 5 uses the full id; a level above 5 keeps the area code set by initHeader.
            if (ziDian.level == 5) {
                areaCode = UserSession.getAreaId();
            } else if (ziDian.level == 4) {
                areaCode = CommonUtils.truncateRegionCode(UserSession.getAreaId(), 4);
            } else if (ziDian.level == 3) {
                areaCode = CommonUtils.truncateRegionCode(UserSession.getAreaId(), 3);
            } else if (ziDian.level == 2) {
                areaCode = CommonUtils.truncateRegionCode(UserSession.getAreaId(), 2);
            }

        }

        // The floating menu is set up only when there are no arguments or the bean's level is at
        // least 2.
        floatingMenu = (FloatingActionMenu) rootView.findViewById(R.id.menu);
        floatingMenu.setIconAnimated(false);
        floatingMenu.setClosedOnTouchOutside(false);
        floatingMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                // Any toggle, opening or closing, starts navigation: a logged-in user with
                // arguments goes to posting with the preselected category's name and code, one
                // without arguments goes to category selection, and a guest goes to login.
                if (UserSession.isLoggedIn()) {
                    if (getArguments() != null) {
                        ZiDian.ResultBean ziDian = getArguments().getParcelable("selectBean");
                        KnowAllNavigator.startPutKnowAll(getActivity(), ziDian.name, ziDian.code);
                    } else {
                        KnowAllNavigator
                                .startLableSelect(getActivity(), "1", false, "");
                    }
                } else {
                    RouteNavigator.openLogin();
                }
            }
        });
    }

    private void initHeader() {
        // The default area is the user's area id truncated at level 3; areaName is a non-empty
        // literal, so only an empty areaCode triggers the fallback to the session's location
        // values.
        areaCode = CommonUtils.truncateRegionCode(UserSession.getAreaId(), 3);
        String areaName = "本区县";
        if (CommonUtils.isEmptyValue(areaCode) || CommonUtils.isEmptyValue(areaName)) {
            areaCode = UserSession.LOCATION_CITY_CODE;
            areaName = UserSession.LOCATION_CITY_ID;
        }
        headerView = (HeaderView) rootView.findViewById(R.id.header);
        if (!standalone) {
            headerView.setLeftIcon(R.mipmap.title_back);
        }
        headerView.setTitle("百事通");
        // Header and drop-view clicks all land in onClick, which dispatches on the view id.
        headerView.setAllClickListeners(this);
        dropView = (DropDownSelectView) rootView.findViewById(R.id.drop_view);
        dropView.setThirdText(areaName, 0);
        dropView.setSecondText("全部", 0);
        dropView.setOnClickListener(this);
        dropView.setSecondClickListener(this);
    }

    private void initList() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position past the end of items is logged and the click is ignored.
                try {
                    adapter.shareKnow(items.get(position));
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void loadIfEmpty() {
        // hideLoading starts the refresh animation, which runs onRefresh and thus a page-1
        // request.
        if (items == null || items.size() == 0) {
            hideLoading();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back closes the activity only outside standalone mode.
        if (id == R.id.txt_header_left) {
            if (!standalone) {
                getActivity().finish();
            }
        } else if (id == R.id.ll_more) {
            presenter.loadFriendClassify();
        } else if (id == R.id.txt_header_right) {
            if (checkLoginAndArea()) {
                KnowAllNavigator.startLableSelect(getActivity(), "1", false, "");
            }
        } else if (id == R.id.fl_third) {
            // Provinces are fetched once, on the first open of the picker.
            if (areaPicker.isProvincesEmpty()) {
                areaPicker.loadProvinces("", "", "");
            }
            areaPicker.showAt(dropView);
            // The listener is set again on every open; a chosen area replaces areaCode, fills the
            // third slot, closes drop-down item 2, dismisses the picker and reloads from page 1.
            areaPicker.setAreaListener(new AddressPickerPopup.OnAreaSelectedListener() {
                @Override
                public void onAreaSelected(String provinceName, String provinceCode) {
                    areaCode = "" + provinceCode;
                    dropView.setThirdText(provinceName, 0);
                    dropView.closeItem(2);
                    areaPicker.dismiss();
                    refreshLayout.startRefresh();
                }
            });
        }
    }

    public void initPresenter() {
        presenter = new KnowAllListPresenter(this);
        // With arguments the categories already came from "lables", so they are fetched only when
        // there are none.
        if (getArguments() == null) {
            presenter.loadFriendClassify();
        }
    }

    @Override
    public void onKnowAllPageLoaded(List<KnowAll> knowAlls, int count, String msg, int pages) {
        totalPages = pages;
        // Replaces the list reference; handleResult passes the new list to the adapter through
        // setItems.
        items = knowAlls;
        handleResult(count, msg, 1);
    }

    @Override
    public void onKnowAllLoaded(List<KnowAll> knowAlls, int count, String s) {
        // Appends to the list installed by the last first-page answer.
        items.addAll(knowAlls);
        handleResult(count, s, 2);
    }

    @Override
    public void clearList() {
        // Shows the empty layout, which reloads when tapped, turns load more off and unbinds the
        // adapter; handleResult rebinds it when rows come back.
        emptyLayout.setVisibility(View.VISIBLE);
        refreshLayout.setEnableLoadmore(false);
        listView.setAdapter(null);

    }

    @Override
    public void showLoading() {
        // Only hides the empty layout; handleResult calls it once rows exist.
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void onCategoriesLoaded(List<ZiDian.ResultBean> list) {
        areaBeans = list;
        dropView.setListDatas(list);
    }

    @Override
    public void hideLoading() {
        // Starts a full reload rather than hiding anything; callers use it to refetch page 1 with
        // the current filters.
        refreshLayout.startRefresh();
    }

    public void resetPage() {
        page = 1;
    }

    /**
     * Code 0 is success: load more is turned on, and the adapter is created on first use or else
     * rebound if clearList unbound it and given the new list. Code -1 empties the screen when no
     * rows remain, then falls through to the default branch. There a failed load-more (type 2)
     * undoes its page increment and shows msg, while a failed first page shows no toast. Example:
     * a load-more of page 3 fails with code 5, so page returns to 2 and the next pull asks for 3
     * again.
     */
    private void handleResult(int code, String msg, int type) {
        int size = items.size();
        switch (code) {
            case 0:
                refreshLayout.setEnableLoadmore(true);
                refreshLayout.setAutoLoadMore(true);
                if (size == 0) {
                    clearList();
                    break;
                }
                showLoading();
                if (adapter == null) {
                    adapter = new KnowAllAdapter(getActivity(), items, R.layout.know2_all_type2);
                    listView.setAdapter(adapter);
                } else {
                    if (listView.getAdapter() == null) {
                        listView.setAdapter(adapter);
                    }
                    adapter.setItems(items);
                    adapter.notifyDataSetChanged();
                }
                break;
            case -1:
                if (size == 0) {
                    clearList();
                }
            default:
                if (type != 1) {
                    page--;
                    ToastUtils2.showToast(msg);
                }
        }
        // Type 1 scrolls to the top and ends the header spinner; type 2 ends the footer and clears
        // loadingMore so the next load-more can run.
        if (type == 1) {
            listView.smoothScrollToPosition(0);
            refreshLayout.finishRefreshing();
        } else {
            refreshLayout.finishLoadmore();
            loadingMore = false;
        }
    }

    private boolean checkLoginAndArea() {
        // Guests are sent to login; logged-in users must also pass hasAreaSelected.
        if (UserSession.isLoggedIn()) {
            return hasAreaSelected();
        } else {
            RouteNavigator.openLogin();
            return false;
        }
    }

    public boolean hasAreaSelected() {
        // Returns true only when both the session area id and the nickname are non-empty; a
        // missing area opens city selection, and a missing nickname opens login.
        String code = UserSession.getAreaId();
        String name = UserSession.getNickname();
        if (code == null || code.equals("")) {
            RouteNavigator.openSelectCity(getActivity(), "SelectArea", "选择地区");
            return false;
        }
        if (name == null || name.equals("")) {
            RouteNavigator.openLogin();
            return false;
        }
        return true;
    }

    @Override
    public void onTabSelected2(int selectedPosition, boolean reselected, int position) {
        selectMenuItem(position);
    }

    private void selectMenuItem(int position) {
        // Nothing happens while no categories are loaded.
        if (areaBeans != null && areaBeans.size() > 0) {
            ZiDian.ResultBean bean = areaBeans.get(position);
            selectArea(bean);
        }
    }

    public void selectArea(ZiDian.ResultBean bean) {
        // Stops at the first bean already selected, so at most one earlier flag is cleared; the
        // bean passed in may come from the arguments and need not be in areaBeans.
        for (ZiDian.ResultBean cb : areaBeans) {
            if (cb.isSelect) {
                cb.isSelect = false;
                break;
            }
        }
        bean.isSelect = true;
        selectedCode = bean.code;
        hideLoading();
    }

    private void refreshIfSelectChanged() {
        // Reloads with the user's full area id when the "isselect" preference equals "1" or the
        // header title is empty; the preference is not reset here, so each later 10019 message
        // reloads again while it stays "1".
        if (AppPrefs.getInstance().getCreativeString("isselect", "").equals("1") || TextUtils.equals(headerView.getTitle(), "")) {
            areaCode = UserSession.getAreaId();
            hideLoading();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only code 10019 is consumed; other codes return false and are left to other handlers.
        switch (msg.what) {
            case 10019:
                refreshIfSelectChanged();
                return true;
            default:
                return false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEvent(String event) {
        // "PutKnowAllActivity" reloads page 1; "id,value" marks that post as praised by the
        // current user; a numeric string removes the user's praise from the post with that id.
        // Only the first post with a matching id changes. Example: "17,5" puts userId→"5" into
        // post 17's kPraiseMap with requestCount 2, "17" removes it and sets requestCount 3, and
        // "17,5,1" splits into three parts and is not numeric, so it is ignored.
        switch (event) {
            case "PutKnowAllActivity":
                hideLoading();
                break;
            default:
                //KnowAll 点赞
                String[] split = event.split(",");
                if (split != null && split.length == 2) {
                    for (KnowAll knowAll : items) {
                        if (TextUtils.equals(knowAll.id, split[0])) {
                            knowAll.checked = true;
                            knowAll.kPraiseMap.put(UserSession.getUserId(), split[1]);
                            knowAll.requestCount = 2;
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                } else if (isNumeric(event)) {
                    //KnowAll 取消点赞
                    for (KnowAll knowAll : items) {
                        if (TextUtils.equals(knowAll.id, event)) {
                            knowAll.checked = false;
                            knowAll.kPraiseMap.remove(UserSession.getUserId());
                            knowAll.requestCount = 3;
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
                break;
        }
    }

    public static boolean isNumeric(String str) {
        // Accepts an optional leading sign followed by zero or more digits, so "", "-" and "+42"
        // all match while "4a" does not.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        return pattern.matcher(str).matches();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetBstDelEvent(BstDelEvent event) {
        // The sticky copy is removed so that later sticky subscribers do not receive the deletion
        // again.
        adapter.removeSelectedItem();
        EventBusUtils.removeStickyEvent(BstDelEvent.class);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetCommentEvent(CommentEvent event) {
        // The sticky copy is removed so the same comment count is not applied again through a
        // later sticky delivery.
        adapter.addCommentCount(event.commentCount);
        EventBusUtils.removeStickyEvent(CommentEvent.class);
    }

    @Override
    public void onCodeSelected(String code) {
        // Called by the drop view: the chosen category code replaces selectedCode and a page-1
        // reload starts.
        this.selectedCode = code;
        refreshLayout.startRefresh();
    }

    /**
     * 设置地区编码并刷新界面
     *
     * @param areaCode 地区编码
     */
    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
        hideLoading();
    }
}
