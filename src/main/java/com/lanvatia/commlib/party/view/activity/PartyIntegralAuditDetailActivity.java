/*
 * Shows the full detail of one points application and hands it on to the review screen. The record
 * from the intent supplies only the id. The full record is then fetched with
 * PartyApi.loadPartyDetail and written into the views by showDetail, including a picture grid. The
 * pass and not-pass buttons close this screen and open PartyIntegralAuditActivity with state 1 or
 * 2.
 */
package com.lanvatia.commlib.party.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.party.api.PartyApi;
import com.lanvatia.commlib.party.navigation.PartyNavigator;
import com.lanvatia.commlib.party.model.IntegralsBean;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NineGridLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面功能: 审核积分详情
 */

public class PartyIntegralAuditDetailActivity extends BaseActivity implements View.OnClickListener {
    private NineGridLayout imageGrid;
    /**
     * Kept from the intent, not from the fetched result, and this object is what the review screen
     * receives.
     */
    private IntegralsBean.IntegralBean integralBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_party_integral_audit_detail);
        initHeader();
        initData();
    }

    /**
     * 初始化头部
     */
    private void initHeader() {
        HeaderView headerView = (HeaderView) findViewById(R.id.headview);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("审核详情");
        headerView.setHeaderClickListener(this);
    }

    private void initData() {
        findViewById(R.id.btn_pass).setOnClickListener(this);
        findViewById(R.id.btn_nopass).setOnClickListener(this);
        integralBean = (IntegralsBean.IntegralBean) getIntent().getSerializableExtra("detail_integral");
        // Without the extra nothing is fetched, the views stay empty, and the buttons forward a
        // null record, which the review screen replaces with an empty one.
        if (integralBean != null) {
            showLoadingDialog();
            // The loading dialog is closed on every reply; only errCode 0 fills the views, and
            // otherwise the server message is shown.
            PartyApi.loadPartyDetail(integralBean.id, new CachedGenericCallback<IntegralsBean.IntegralBean>() {
                @Override
                public void onResult(int errCode, IntegralsBean.IntegralBean result, String errMsg, int totoal) {
                    dismissLoadingDialog();
                    if(errCode == 0){
                        showDetail(result);
                    }else{
                        ToastUtils.show(errMsg);
                    }
                }
            });
        }
    }

    /**
     * Fills each text view straight from the fetched record, and the time is formatted through
     * DateUtils.
     */
    private void showDetail(IntegralsBean.IntegralBean integralBean) {
        if (integralBean != null) {
            if (!CommonUtils.isEmptyValue(integralBean.headimg)) {
                ImageLoader2.loadUrl(integralBean.headimg, this, (ImageView) findViewById(R.id.img_userface));
            }
            ((TextView) findViewById(R.id.txt_username)).setText(integralBean.username);
            ((TextView) findViewById(R.id.txt_partyBranchname)).setText(integralBean.partyBranchname);//党组织
            ((TextView) findViewById(R.id.txt_integral_address)).setText(integralBean.address);//地址
            ((TextView) findViewById(R.id.txt_integral_source)).setText(integralBean.ruleName);//事项
            ((TextView) findViewById(R.id.txt_integral_time)).setText(DateUtils.formatDate(integralBean.time));//时间
            ((TextView) findViewById(R.id.txt_integral_memo)).setText(integralBean.dscription);//备注说明
            ((TextView) findViewById(R.id.tv_score)).setText(integralBean.ruleValue);//得分
            // The grid is set up only when there is at least one attachment, so an empty or null
            // list leaves it untouched.
            if (integralBean.attacheid != null && integralBean.attacheid.size() > 0) {
                showImages(integralBean.attacheid);
            }
        }
    }

    /**
     * Each tap opens the gallery at the tapped position over the same list; the gallery call takes
     * an ArrayList, hence the cast.
     */
    private void showImages(final List<String> images) {

        imageGrid = (NineGridLayout) findViewById(R.id.grid_view);
        NineGridLayout.ImageAdapter imageAdapter = new NineGridLayout.ImageAdapter(activity, images);
        imageGrid.setAdapter(imageAdapter);
        imageGrid.setOnItemClickListerner(new NineGridLayout.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                RouteNavigator.openImageGallery(position, (ArrayList<String>) images);
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_pass) {//通过
            // 1 and 2 match the pass and not-pass states that PartyIntegralAuditActivity uses, and
            // this screen closes first so going back skips it.
            finish();
            PartyNavigator.openIntegralAudit(this,integralBean,1);
        } else if (id == R.id.btn_nopass) {//不通过
            finish();
            PartyNavigator.openIntegralAudit(this,integralBean,2);
        } else if (id == R.id.txt_header_left) {//返回
            finish();
        }
    }
}
