/*
 * Shows promotional poster cards in a horizontal carousel and lets the user share the centred
 * card. The posters come from two chained requests: the column list, then the info list of the
 * column whose alias matches the "column" extra. Shop details and a QR bitmap built from the
 * "serviceid" extra are handed to the adapter. Sharing hides the edit controls, renders the
 * centred card to a JPEG, uploads it, records the promotion and publishes an article before
 * sharing the file. Card titles can be changed through SignChangeTextEvent over EventBus, and
 * every step that touches a card finds it by layoutManager.getCurrentPosition() in items.
 */
package com.lanvatia.commlib.yellowpage.view.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;
import com.leochuan.CenterSnapHelper;
import com.leochuan.ScaleLayoutManager;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.signclock.model.SignChangeTextEvent;
import com.lanvatia.commlib.village.event.VillageRefreshEvent;
import com.lanvatia.commlib.village.model.CMSinfoben;
import com.lanvatia.commlib.yellowpage.api.YellowPageApi;
import com.lanvatia.commlib.yellowpage.view.adapter.CuxiaoListAdapter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AnalyticsEvents;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.links.VillageUrls;
import com.lanvatia.nflib.model.ShopBusinesses;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.api.InfoApi;
import com.lanvatia.nflib.api.ServiceRequests;
import com.lanvatia.nflib.utils.AppSessionUtils;
import com.lanvatia.nflib.utils.AppUtils;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ResourceUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

public class CuxiaoHaiBaoListActivity extends BaseActivity {
    private ScaleLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private String serviceId;
    /**
     * Created in setupAdapter with the items list; each change to items is followed by
     * notifyDataSetChanged.
     */
    CuxiaoListAdapter adapter;
    private TextView headerLeftText;
    /**
     * Filled only by loadCuxiaoList; an index here is the same as the layout manager's current
     * position.
     */
    List<CMSinfoben> items = new ArrayList<>();
    /**
     * Stays null until loadShopInfo succeeds, and recordPromotion skips its request while it is
     * null.
     */
    private ShopBusinesses shopBusinesses;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_cuxiaohaibaolist);
        // On API 19 and 20 the status bar can only be made translucent through a window flag.
        if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags |= (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        // From API 21 the content is laid out behind a fully transparent status bar instead.
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // Paired with the unregister call in onDestroy.
        EventBusUtils.register(this);
        serviceId = getIntent().getStringExtra("serviceid");
        // The order matters: initViews creates recyclerView, which setupAdapter needs, and the
        // adapter must exist before the two load callbacks call it.
        initViews();
        setupAdapter();
        loadCuxiaoList();
        loadShopInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe
    public void SignChangeTextEvent(SignChangeTextEvent event) {
        // Null events and empty text are ignored, so a title is never blanked.
        if (event == null || CommonUtils.isEmptyValue(event.text)) {
            return;
        }
        // The bounds check covers an empty list: position 0 with zero items fails 0 < 0, so
        // nothing is written.
        int currentItem = layoutManager.getCurrentPosition();
        if (currentItem < items.size()) {
            items.get(currentItem).title = event.text;
        }
        adapter.notifyDataSetChanged();
    }

    private void loadShopInfo() {
        showLoadingDialog();
        YellowPageApi.getBusinessDetail(new String[]{serviceId}, new CachedStringCallback() {
            @Override
            public void onResponse(int errcode, JSONObject result, String errmsg, int isCache) {
                dismissLoadingDialog();
                // Any error or empty result leaves shopBusinesses null and the adapter without a
                // shop.
                if (errcode == 0 && result != null && !result.isEmpty()) {

                    // Only the "info" object of the response is mapped onto ShopBusinesses through
                    // fastjson.
                    shopBusinesses = result.getJSONObject("info").toJavaObject(ShopBusinesses.class);
                    adapter.setShop(shopBusinesses);
                    // The posters may already be bound without the shop.
                    adapter.notifyDataSetChanged();
                }

            }
        });
    }

    private void setupAdapter() {
        adapter = new CuxiaoListAdapter(items, activity);
        // The QR code is made only when a service id was passed; without one the adapter gets no
        // QR bitmap.
        if (!CommonUtils.isEmptyValue(serviceId)) {
            int resourceId = ResourceUtils.getResourceId("app_logo");
            Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), resourceId);
            String chazhoubianVerifyUrl = VillageUrls.getChazhoubianVerifyNoUserUrl(serviceId);
            // Encodes the verify URL for this service as a 300 by 300 pixel image, with the
            // app_logo resource passed as the logo.
            Bitmap bitmap = CodeUtils.createImage(chazhoubianVerifyUrl, 300, 300, logoBitmap);
            adapter.setQrBitmap(bitmap);
        }

        recyclerView.setAdapter(adapter);
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        // Snaps whichever card is nearest the centre into the middle when scrolling stops.
        CenterSnapHelper centerSnapHelper = new CenterSnapHelper();
        centerSnapHelper.attachToRecyclerView(recyclerView);
        ScaleLayoutManager.Builder builder = new ScaleLayoutManager.Builder(activity, 0);
        // Cards away from the centre are drawn at 90 percent scale.
        builder.setMinScale(0.9f);
        layoutManager = builder.build();
        recyclerView.setLayoutManager(layoutManager);
        new CenterSnapHelper().attachToRecyclerView(recyclerView);
        headerLeftText = (TextView) findViewById(R.id.txt_header_left);
        Drawable deleteDrawable = ContextCompat.getDrawable(activity, R.mipmap.title_back);
        // setCompoundDrawables draws only within bounds set beforehand, so the back icon is given
        // bounds 5 dp smaller than its minimum size in each dimension.
        deleteDrawable.setBounds(0, 0, deleteDrawable.getMinimumWidth() - DensityUtil.dp2px(activity, 5), deleteDrawable.getMinimumHeight() -
                DensityUtil.dp2px(activity, 5));
        headerLeftText.setCompoundDrawables(deleteDrawable, null, null, null);
        // Both the back text and the share icon are handled in onClick.
        headerLeftText.setOnClickListener(this);
        findViewById(R.id.iv_shareActivity).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.iv_shareActivity) {
            showLoadingDialog();
            // Edit controls are hidden first so they are not part of the captured poster image.
            adapter.setEditHidden(true);
            adapter.notifyDataSetChanged();
            // The 500 ms delay gives the list time to redraw without the edit controls before the
            // card view is saved.
            headerLeftText.postDelayed(new Runnable() {
                @Override
                public void run() {


                    // The millisecond timestamp keeps each capture in its own file within the
                    // image directory.
                    final String imgPath = AppSessionUtils.getImageDir() + System.currentTimeMillis() + "cuxiao.jpg";
                    // Renders the view stored on the centred item to imgPath and returns the
                    // bitmap that gets uploaded.
                    Bitmap bitshare = com.lanvatia.nflib.utils.ImageUtils.saveViewToFile(items.get(layoutManager.getCurrentPosition()).view, imgPath);
                    ApiClient.uploadBitmapDirect(bitshare, 1, "促销海报图片", imgPath, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // On a network error only the dialog is dismissed.
                            dismissLoadingDialog();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            handleUploadResult(response, id);
                        }

                        private void handleUploadResult(String response, int id) {
                            JSONObject uploadResult = JSON.parseObject(response);
                            int errcode = uploadResult.getInteger("errcode");
                            if (errcode == 0) {
                                // The image key and URL sit two levels down, under data.data, in
                                // the upload response.
                                String imgKey = uploadResult.getJSONObject("data").getJSONObject("data").getString("imageKey");
                                String imgUrl = uploadResult.getJSONObject("data").getJSONObject("data").getString("imageUrl");
                                // The loading dialog stays up on this path until shareImage's
                                // callback dismisses it.
                                recordPromotion();
                                shareImage(imgKey, imgPath);
                            } else {
                                // A nonzero errcode dismisses the dialog and brings the edit
                                // controls back so the user can retry.
                                dismissLoadingDialog();
                                adapter.setEditHidden(false);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });

                }
            }, 500);
        }
    }

    //营销记录保存
    private void recordPromotion() {
        // Uses the title of the currently centred card. Skipped while shopBusinesses is not loaded. The
        // response is ignored.
        if (shopBusinesses == null) {
            return;
        }
        // The card is looked up again by the current position, so the recorded title is that of
        // whichever card is centred now.
        int currentItem = layoutManager.getCurrentPosition();
        String title = items.get(currentItem).title;
        // Sends the shop's promotion id, the card title, the current user and the service id.
        YellowPageApi.applyPromotion(shopBusinesses.promotionid, title, UserSession.getUserId(), serviceId, (StringCallback) new CachedStringCallback() {

            @Override
            public void onResponse(int errcode, JSONObject result, String errmsg, int isCache) {

            }
        });
    }

    /**
     * Publishes an article whose only image is the uploaded key and whose title is the centred
     * card's title, tagged with the user's area. On success it reports an analytics event, posts
     * VillageRefreshEvent for other screens, shares the local file at path to the timeline, opens
     * main page 0 and finishes; on failure it shows the server's errmsg.
     */
    private void shareImage(final String imageKey, final String path) {
        ArrayList<String> list = new ArrayList<String>();
        list.add(imageKey);
        final String userareacode = UserSession.getAreaId();
        int currentItem = layoutManager.getCurrentPosition();
        final String title = items.get(currentItem).title;
        ServiceRequests.publishPlanArticle("", "", "", userareacode, title, UserSession.getUserId(), list, null, "", "", "", "", "", new CachedStringCallback() {
            @Override
            public void onResponse(int errcode, JSONObject result, String errmsg, int isCache) {
                dismissLoadingDialog();
                if (errcode == 0) {
                    AnalyticsEvents.onEventWithName("cuxiaohaibao", "促销海报");
                    ToastUtils.showToast("分享成功");
                    dismissLoadingDialog();
                    // Lets other listeners on the event bus reload their content now that a new
                    // article exists.
                    EventBusUtils.post(new VillageRefreshEvent());
                    AppUtils.shareImageToTimeline(activity, title, path);
                    RouteNavigator.openMainPage(0);
                    finish();
                } else if (errcode == 41020) {
                    ToastUtils.showToast(errmsg);
                } else {
                    ToastUtils.showToast(errmsg);
                }
            }
        });
    }

    private void loadCuxiaoList() {
        // The alias to look for among the columns; the first column with this alias supplies the
        // id for the poster list.
        final String circleCode = getIntent().getStringExtra("column");
        showLoadingDialog();
        InfoApi.loadColumns("cunlifx", "guangaocuxiao", new CachedStringCallback() {
            @Override
            public void onResponse(int errcode, JSONObject result, String errmsg, int isCache) {
                if (errcode == 0) {
                    // With errcode 0 the cards are read only when the response contains this key.
                    if (result.containsKey("colomns")) {
                        JSONArray jsonArray = result.getJSONArray("colomns");
                        final int size = jsonArray.size();
                        if (size == 0) {
                            dismissLoadingDialog();
                        } else {
                            // A linear scan; the break after the first matching alias means only
                            // one list request is made.
                            for (int i = 0; i < size; i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                if (circleCode.equals(jsonObject.getString("alias"))) {
                                    // Asks for page "1" with "20" entries per page, so at most one
                                    // page of posters is loaded.
                                    InfoApi.loadInfoListPaged("430900000000", jsonObject.getString("id"), "guangaocuxiao", "cunlifx", "430900000000", "1", "20", new CachedStringCallback() {
                                        @Override
                                        public void onResponse(int errcode, JSONObject result, String errmsg, int isCache) {
                                            dismissLoadingDialog();
                                            if (errcode == 0) {
                                                if (result.containsKey("totalpage")) {
                                                    String totalpage = result.getString("totalpage");
                                                }
                                                if (result.containsKey("list")) {
                                                    JSONArray jsonArray = result.getJSONArray("list");
                                                    final int size = jsonArray.size();
                                                    if (size == 0) {
                                                        dismissLoadingDialog();
                                                    } else {
                                                        for (int i = 0; i < size; i++) {
                                                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                                                            CMSinfoben cmSinfoben = new CMSinfoben();
                                                            cmSinfoben.title = jsonObject.getString("title");
                                                            // coverimg arrives as a string that holds a JSON
                                                            // array, so it is parsed a second time into a list
                                                            // of strings.
                                                            cmSinfoben.coverimg = JSONArray.parseArray(jsonObject.getString("coverimg"), String.class);
                                                            items.add(cmSinfoben);
                                                        }
                                                        // The adapter is notified once, after every card
                                                        // from this page has been appended.
                                                        adapter.notifyDataSetChanged();
                                                    }
                                                } else {
                                                    dismissLoadingDialog();
                                                }
                                            }
                                        }
                                    });
                                    break;
                                }
                            }
                        }

                    }
                } else {
                    dismissLoadingDialog();
                }
            }
        });
    }
}
