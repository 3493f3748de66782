/*
 * Screen where a merchant edits the promotion text for a circle while a paged list of that
 * circle's goods is shown in edit mode. onCreateView binds the views, then initData reads the
 * "circle" argument, attaches the adapter over goodsList and starts two requests: the business
 * detail, which fills the text box with any existing promotion, and page 1 of the goods. Pulling
 * up loads the next page, and a page shorter than pageSize turns further loading off. Submitting
 * first applies the promotion; only if that succeeds is the business record saved, a sticky
 * EditLifeInfoEvent posted and the activity closed. A result with request code 1001 and RESULT_OK
 * reloads the goods from page 1.
 */
package com.lanvatia.commlib.yellowpage.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.yellowpage.api.YellowPageApi;
import com.lanvatia.commlib.yellowpage.model.LifeGoods;
import com.lanvatia.commlib.yellowpage.model.event.EditLifeInfoEvent;
import com.lanvatia.commlib.yellowpage.view.adapter.LifeGoodsAdapter;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.ShopBusinesses;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.LoadingDialog2;
import com.lanvatia.nflib.widget.NFRefreshLayout;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

public class VillageIncrementEditFragment extends BaseFragment implements View.OnClickListener {
    View rootView;
    private NFRefreshLayout refreshLayout;
    private LinearLayout putLayout;//提交的布局
    private TextView putButton;//提交
    private EditText contentEdit;//文字编辑
    private ListView listView;// 商品信息列表
    private LifeGoodsAdapter goodsAdapter;// 商品信息适配器
    /**
     * Shared with goodsAdapter by reference; loadGoods changes this list in place and then
     * notifies the adapter.
     */
    private List<LifeGoods> goodsList = new ArrayList<>();// 本地商品数据集合
    /**
     * Page numbers start at 1; onLoadMore raises this before each request and onActivityResult
     * resets it to 1.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    private ImageView loadingBar;
    LoadingDialog2 loadingDialog3;
    /**
     * Set only when loadBusiness succeeds; submitPromotion reads its promotionid and saveBusiness
     * sends it, so both depend on that load.
     */
    ShopBusinesses business;//要申请优惠促销的商家
    String circleId;//圈子id
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_village_increment_edit, container, false);
        initViews(rootView);
        // initData must follow initViews because it uses listView and, through the loads,
        // contentEdit and refreshLayout.
        initData();
        return rootView;
    }
    private void initViews(View view) {
        refreshLayout = (NFRefreshLayout) view.findViewById(R.id.refresh_layout);
        contentEdit = (EditText) view.findViewById(R.id.et_content);
        listView = (ListView) view.findViewById(R.id.listview);
        loadingBar = (ImageView) view.findViewById(R.id.loading_bar);
        putButton = (TextView) view.findViewById(R.id.btn_put);
        putLayout = (LinearLayout) view.findViewById(R.id.ll_put);
        putLayout.setOnClickListener(this);
        // The ListView shows this layout while the adapter reports zero items.
        listView.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.empty_layout, null));
        // Pull-down refresh is off, so loading more by pulling up is the only refresh gesture.
        refreshLayout.setEnableRefresh(false);// 关闭下拉刷新
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // The page is raised before the request, so after page 1 the next pull asks for
                // page 2.
                pageNum++;
                loadGoods();
            }
        });
    }
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_put) {
            submitPromotion();
        }
    }
    private void initData() {
        // The arguments must be set; a missing "circle" key leaves circleId null, which
        // loadBusiness checks before doing anything.
        circleId = getArguments().getString("circle");
        loadingDialog3 = new LoadingDialog2(getContext());
        // false puts the adapter in edit mode, so row clicks open the goods edit screen.
        goodsAdapter = new LifeGoodsAdapter(getActivity(), goodsList, circleId, false);
        listView.setAdapter(goodsAdapter);
        loadBusiness();
        loadGoods();
    }

    /**
     * 加载商家信息
     */
    private void loadBusiness() {
        if(CommonUtils.isEmptyValue(circleId)){
            return;
        }
        loadingDialog3.show();
        YellowPageApi.getBusinessDetail(new String[]{circleId},new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject result, String message, int extra) {
                // The dialog is closed for every response code, not only on success.
                loadingDialog3.dismiss();
                if (code == 0) {
                    try {
                        // Expects an "info" object in the result; any parse failure is caught and
                        // logged, leaving business as it was.
                        business = result.getJSONObject("info").toJavaObject(ShopBusinesses.class);
                        // Existing text is only replaced when the business has a promotion.
                        if(business.promotion!=null){
                            contentEdit.setText(business.promotion);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    // 加载商品列表
    private void loadGoods() {
        YellowPageApi.listComments( circleId, pageNum + "", pageSize + "", new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject result, String message, int extra) {
                // The load-more indicator is stopped on every response, whether or not it
                // succeeded.
                refreshLayout.finishLoadmore();
                if (code == 0) {
                    try {
                        List<LifeGoods> goods = JSONArray.parseArray(result.getString("list"), LifeGoods.class);
                        if (goods != null) {
                            // Page 1 replaces the list, both on first load and after a reload,
                            // while later pages are appended.
                            if (pageNum == 1) {
                                goodsList.clear();
                            }
                            goodsList.addAll(goods);
                            goodsAdapter.notifyDataSetChanged();
                            // With pageSize 20, a page of 7 items ends paging, while a full page
                            // of 20 keeps it on and the next page may come back empty.
                            if (goods.size() < pageSize) {
                                refreshLayout.setAutoLoadMore(false);
                                refreshLayout.setEnableLoadmore(false);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    // 提交
    private void submitPromotion() {
        // Text is trimmed first, so input made only of spaces counts as empty.
        String content = contentEdit.getText().toString().trim();
        if (CommonUtils.isEmptyValue(content)) {
            ToastUtils2.show("请填写优惠促销内容");
            return;
        }
        // On success the business record is saved next; on any other code only the server message
        // is shown and nothing is saved.
        YellowPageApi.applyPromotion(business.promotionid,content, UserSession.getUserId(),circleId, (StringCallback) new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject result, String message, int extra) {
                if (code == 0) {
                    saveBusiness();
                }else{
                    ToastUtils2.show(message);
                }
            }
        });
    }
    // 保存商家信息
    private void saveBusiness() {
        // Copies longitude into x and latitude into y before sending the business record.
        business.x = business.longitude;
        business.y = business.latitude;
        YellowPageApi.addBusiness(business, new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject result, String message, int extra) {
                if (code == 0) {
                    // The older sticky event is removed first, so subscribers only see this newest
                    // one, which has isPutAndEdit set to "1".
                    EventBusUtils.removeStickyEvent(EditLifeInfoEvent.class);
                    EditLifeInfoEvent infoEvent = new EditLifeInfoEvent();
                    infoEvent.isPutAndEdit ="1";
                    EventBusUtils.postSticky(infoEvent);
                    ToastUtils2.show("保存成功");
                    getActivity().finish();
                } else if(code ==41020){
                    ToastUtils2.show(message);
                }else{
                    ToastUtils2.show(message);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
        // 1001 is the request code checked here; on success the list restarts from page 1, which
        // clears it before the new items are added.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {// 刷新商品列表
            pageNum = 1;
            loadGoods();
        }
    }
}
