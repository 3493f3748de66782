/*
 * Shows one ride's details in a header block and, below it, a pull-to-refresh list of recommended
 * rides for that ride. The header block draws from the ride item delivered by a sticky EventBus
 * event (recom), the signed-in user's avatar and nickname, and the user's car fetched from the
 * server. The list rows come from CarApi.loadRideDetails in pages of 20. Tapping a row asks for
 * confirmation and then opens the dialer with that row's mobile number. The header's right button
 * shares a page URL built from the user id and ride id.
 */
package com.lanvatia.commlib.car.view.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.authentication.model.SeeRoute;
import com.lanvatia.commlib.car.api.CarApi;
import com.lanvatia.commlib.car.model.Car;
import com.lanvatia.commlib.car.model.ShunfengBean;
import com.lanvatia.commlib.car.view.adapter.RecyclerViewRecommedAdapter;
import com.lanvatia.commlib.car.view.fragment.IsPhoneDialogFragment;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.ShareDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CarRecomRoadActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private HeaderView header;
    private ImageView userImage;
    private TextView nameText;
    private TextView carInfoText;
    private ImageView classifyImage;
    private TextView startTimeText;
    private TextView startAddressText;
    private TextView endAddressText;
    private TextView remarkText;
    private TextView emptyView;
    private View remarkContainer;
    private LinearLayout remarkLayout;
    TwinklingRefreshLayout refreshLayout;
    /**
     * Holds only the rows from the most recent response; each response replaces it, and row clicks
     * index into it.
     */
    List<ShunfengBean.ListBean> list = new ArrayList<>();
    /**
     * Ride id taken from the "id" extra; it is sent with every list request and added to the share
     * URL.
     */
    String rideId = "";

    RecyclerViewRecommedAdapter adapter;
    ShareDialog shareDialog;
    Context context;
    ShunfengBean.ListBean recom;
    SeeRoute route;
    /**
     * Taken from the "type" extra; refreshInfo uses it to choose how startedTime is turned into a
     * date string.
     */
    int type = 0;
    /**
     * Base share page; onCreate appends the query string before share() uses it.
     */
    private String url = AppConfig.ApiHost.getUrl() + "/crm/recommend/recommend_list.html";
    /**
     * Page counter for load-more requests; onLoadMore advances it after each request.
     */
    int page = 1;
    /**
     * Row count reported by the server in "total"; load-more stops once the adapter holds this
     * many rows.
     */
    int total;
    IsPhoneDialogFragment phoneDialog;
    Car car = new Car();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.act_car_recommend);
        EventBusUtils.register(this);
        // The starting Intent must carry extras; Bundle.getInt returns 0 when "type" is missing,
        // which selects the convertDate branch in refreshInfo.
        rideId = getIntent().getExtras().getString("id");
        type = getIntent().getExtras().getInt("type");
        // With user id 42 and ride id r7, the URL becomes
        // ".../recommend_list.html?userid=42&rideid=r7".
        url = url + "?userid=" + UserSession.getUserId() + "&rideid=" + rideId;
        initViews();
        setupHeader();
        setupAdapter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    private void setupHeader() {
        header.setLeftIcon(R.mipmap.title_back);
        header.setTitle("行程推荐");
        header.setAllClickListeners(this);
        header.setTvRightTextLayoutBg(R.drawable.button_corner_whitestroke);
        header.setTvRightTextcolor(getResources().getColor(R.color.white));
        header.setTvRightText(" 分享 ");
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclev_recommend);
        header = (HeaderView) findViewById(R.id.head_recommend);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        userImage = (ImageView) findViewById(R.id.iv_user);
        nameText = (TextView) findViewById(R.id.tv_name);
        carInfoText = (TextView) findViewById(R.id.tv_carinfo);
        classifyImage = (ImageView) findViewById(R.id.iv_classify);
        startTimeText = (TextView) findViewById(R.id.tv_starttime);
        startAddressText = (TextView) findViewById(R.id.tv_startAddres);
        emptyView = (TextView) findViewById(R.id.tv_empty_view);
        endAddressText = (TextView) findViewById(R.id.tv_endAddres);
        remarkContainer = findViewById(R.id.remark_head_gone1);
        remarkLayout = (LinearLayout) findViewById(R.id.remark_head_gone2);
        remarkText = (TextView) findViewById(R.id.tv_remark);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        ProgressLayout headerView = new ProgressLayout(this);
        headerView.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(headerView);
        // Pull-up loading is switched off, so the list is normally filled only by pull-down
        // refresh.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // A refresh always asks for page 1 with 20 rows and passes method 0, so the
                // adapter's data is replaced rather than extended.
                loadRoutes(1, 20, refreshLayout, 0);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // When the adapter already holds total rows, only a toast is shown; otherwise the
                // current page is requested and the counter moves on.
                if (adapter.getItemCount() >= total) {
                    ToastUtils2.show("没有更多了");
                } else {
                    loadRoutes(page, 20, refreshLayout, 1);
                    page++;
                }
            }
        });
    }

    private void setupAdapter() {
        adapter = new RecyclerViewRecommedAdapter(context, list);
        adapter.setOnItemClickListener(new RecyclerViewRecommedAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped position is captured, and the dial intent is built only after the
                // user confirms; when the row's mobile is null, nothing is dialed.
                phoneDialog = IsPhoneDialogFragment.newInstance("确定拨打电话？");
                phoneDialog.show(getSupportFragmentManager(), "isphone");
                phoneDialog.setListener(new IsPhoneDialogFragment.DialogListener() {
                    @Override
                    public void onCommit(View view) {
                        phoneDialog.dismiss();
                        if (list.get(position).user.mobile != null) {
                            // ACTION_DIAL opens the dialer with the number filled in but does not
                            // place the call.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + list.get(position).user.mobile));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onCancel(View view) {
                        phoneDialog.dismiss();
                    }
                });
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        // startRefresh drives the onRefresh listener, which loads page 1; refreshInfo then fills
        // the header block from recom and the session without waiting for the network.
        refreshLayout.startRefresh();
        refreshInfo();
    }

    /**
     * Sends two independent requests. The first fetches a page of recommended rides, and method
     * picks replace (0) or append (any other value). The second fetches the user's car, copies it
     * into recom, and redraws the header block.
     */
    private void loadRoutes(int page, int pagesize, final TwinklingRefreshLayout mRefreshLayout, final int method) {
        CarApi.loadRideDetails(rideId, String.valueOf(page), String.valueOf(pagesize), new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject obj, String reason, int fromcache) {
                if (code == 0) {
                    ShunfengBean recoms = obj.toJavaObject(ShunfengBean.class);
                    // The total row count sits beside the list in the same response object and
                    // drives the load-more cut-off.
                    total = obj.getInteger("total");
                    list = recoms.list;
                    if (list.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    // Method 0 comes from refresh and swaps in the new page; other values come
                    // from load-more and add rows to the end.
                    if (method == 0) {
                        emptyView.setVisibility(View.GONE);
                        adapter.setData(list);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        adapter.appendItems(list);
                    }
                } else {
                    // Any non-zero code is treated as no recommendations: a toast is shown and the
                    // empty view becomes visible.
                    ToastUtils2.show("当前没有行程推荐");
                    emptyView.setVisibility(View.VISIBLE);
                }
                // Both finishing calls are made so that whichever gesture started the request is
                // closed.
                mRefreshLayout.finishRefreshing();
                mRefreshLayout.finishLoadmore();
            }
        });
        CarApi.loadUserCars(UserSession.getUserId(), new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject obj, String reason, int fromcache) {
                if (code == 0) {
                    // The car sits under the "car" key, and its four display fields are copied
                    // into a new CarBean on recom, replacing any car that came with the sticky
                    // event.
                    JSONObject carsobj = obj.getJSONObject("car");
                    car = carsobj.toJavaObject(Car.class);
                    if (car != null) {
                        recom.car = new ShunfengBean.ListBean.CarBean();
                        recom.car.carColors = car.carColors;
                        recom.car.carModels = car.carModels;
                        recom.car.carPlate = car.carPlate;
                        recom.car.carSeat = car.carSeat;
                    }
                } else if (code == -1) {
                    return;
                }
                refreshInfo();
            }
        });
    }

    /**
     * Redraws the header block from the session user and recom, so recom must already have been
     * set by getAddressRecom.
     */
    private void refreshInfo() {
        if (!CommonUtils.isEmptyValue(UserSession.getHeadImg())) {
            ImageLoader2.loadAvatar(context, UserSession.getHeadImg(), userImage);
        } else {
            userImage.setImageResource(R.mipmap.default_face_man);
        }
        nameText.setText(UserSession.getNickname());
        // Only an owner ride with a car shows car details; for example, plate A123, model X,
        // colour white and 4 seats give "A123 X white 4座". Otherwise a seat value of 3 shows
        // "3人乘坐".
        if (recom.car != null && recom.classify.equals("owner")) {
            String carInfo = recom.car.carPlate + " " +
                    recom.car.carModels + " " +
                    recom.car.carColors + " " + recom.car.carSeat + "座";
            carInfoText.setText(carInfo);
        } else {
            carInfoText.setText(recom.seat + "人乘坐");
        }
        // The classify value "owner" selects one icon, and any other value selects the other.
        if (recom.classify.equals("owner")) {
            classifyImage.setImageResource(R.mipmap.carfomman);
        } else {
            classifyImage.setImageResource(R.mipmap.manforcar);
        }
        // Both remark containers are shown or hidden together, and the text is cleared when the
        // remark is empty.
        if (!CommonUtils.isEmptyValue(recom.remark)) {
            remarkText.setText(recom.remark);
            remarkContainer.setVisibility(View.VISIBLE);
            remarkLayout.setVisibility(View.VISIBLE);
        } else {
            remarkText.setText("");
            remarkContainer.setVisibility(View.GONE);
            remarkLayout.setVisibility(View.GONE);
        }
        // For type 0, startedTime is first passed through convertDate before formatDate; for other
        // types, it goes straight to formatDate.
        if (type == 0) {
            startTimeText.setText(DateUtils.formatDate(DateUtils.convertDate(recom.startedTime)));
        } else {
            startTimeText.setText(DateUtils.formatDate(recom.startedTime));
        }
        startAddressText.setText(recom.startedAddress);
        endAddressText.setText(recom.finishedAddress);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The header's left view closes the screen, and its right view opens the share dialog.
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.txt_header_right) {
            share();
        }
    }

    /**
     * A sticky subscription on the main thread, so a ride item posted before this screen
     * registered is still delivered; a null item leaves the current recom in place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getAddressRecom(ShunfengBean.ListBean recom) {
        //此处为获取startaddress、finishaddress及车主信息,用于展示行程详情
        if (recom != null) {
            this.recom = recom;
        }
    }

    public void share() {
        // Shares the URL completed in onCreate, with an empty string as the second argument.
        shareDialog = new ShareDialog(context, "", url, context.getResources().getString(R.string.car_share_title), "点击可查看行程动态");
        shareDialog.show();
    }

}
