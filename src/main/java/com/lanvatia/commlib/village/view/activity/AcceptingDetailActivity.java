/*
 * Read-only screen showing one entry's acceptance record, fetched by the infoId intent extra.
 * initViews starts the load, then binds views with editing disabled and gives the photo adapter
 * the presenter's attachment list. When the detail arrives, showDetail fills every field and
 * redraws that list. A new intent reloads using its own infoId. When the record belongs to the
 * signed-in user, the session reports the info applied and buildStatus is 1, the header shows a
 * modify text, and the right header action opens the apply screen.
 */
package com.lanvatia.commlib.village.view.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.village.contract.AcceptingDetailContract;
import com.lanvatia.commlib.village.presenter.AcceptingDetailPresenter;
import com.lanvatia.commlib.village.view.adapter.AcceptingCameraAdapter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.AcceptingDetailModel;
import com.lanvatia.nflib.utils.DateUtil;
import com.lanvatia.nflib.utils.ToastUtil;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.InputView;

public class AcceptingDetailActivity extends BaseActivity implements AcceptingDetailContract.View2 {
    private TextView infoNameTv;
    private TextView classifyTv;
    private InputView contactView;
    private InputView serviceView;
    private InputView serviceAddressView;
    private InputView responsibleView;
    private InputView mobileView;
    private InputView dateView;
    private InputView statusView;
    private TextView locationTv;
    private TextView descTv;
    private AcceptingCameraAdapter cameraAdapter;

    private AcceptingDetailPresenter presenter;

    private HeaderView headerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_accepting_detail);
        initViews();
    }

    /**
     * A missing infoId shows a toast and calls finish. finish does not return early, so the rest
     * of this setup still runs.
     */
    protected void initViews() {
        presenter = new AcceptingDetailPresenter(this);
        showLoadingWithMessage("加载中");
        if (TextUtils.isEmpty(getIntent().getStringExtra("infoId"))) {
            ToastUtil.show("信息社ID不存在");
            finish();
        } else {
            presenter.loadDetail(getIntent().getStringExtra("infoId"));
        }
        headerView = (HeaderView) findViewById(R.id.headview);
        if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            headerView.setTitle("验收详情");
        } else {
            headerView.setTitle(getIntent().getStringExtra("title"));
        }
        headerView.setAllClickListeners(this);
        headerView.setLeftIcon(R.mipmap.title_back);
        classifyTv = (TextView) findViewById(R.id.classify_code_Name_tv);
        infoNameTv = (TextView) findViewById(R.id.info_name);
        contactView = (InputView) findViewById(R.id.contact_view);
        // Every InputView here is made non-editable because the screen only displays data.
        contactView.setEtEnable(false);
        serviceView = (InputView) findViewById(R.id.service_view);
        serviceView.setEtEnable(false);
        serviceAddressView = (InputView) findViewById(R.id.service_address_view);
        serviceAddressView.setEtEnable(false);
        responsibleView = (InputView) findViewById(R.id.responsible_view);
        responsibleView.setEtEnable(false);
        mobileView = (InputView) findViewById(R.id.mobile_view);
        mobileView.setEtEnable(false);
        dateView = (InputView) findViewById(R.id.date_view);
        dateView.setEtEnable(false);
        statusView = (InputView) findViewById(R.id.status_view);
        statusView.setEtEnable(false);
        locationTv = (TextView) findViewById(R.id.location_tv);
        // The copy button is routed through onClick, which copies the description text.
        findViewById(R.id.copy_tv).setOnClickListener(this);
        descTv = (TextView) findViewById(R.id.desc_tv);
        RecyclerView cameraRv = (RecyclerView) findViewById(R.id.recycler_view);
        cameraRv.setLayoutManager(new LinearLayoutManager(this));
        cameraRv.setNestedScrollingEnabled(false);
        // The adapter reads presenter.getAttaches() directly, so showDetail only has to call
        // notifyDataSetChanged to redraw it.
        cameraAdapter = new AcceptingCameraAdapter(this, R.layout.item_accepting_camera, presenter.getAttaches());
        // Upload mode is turned off on this display screen.
        cameraAdapter.setUploadMode(false);
        cameraRv.setAdapter(cameraAdapter);
    }

    /**
     * Reloads with the new intent's infoId. The header title keeps the first intent's value, and
     * no loading dialog is shown for this reload.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (TextUtils.isEmpty(intent.getStringExtra("infoId"))) {
            ToastUtil.show("信息社ID不存在");
            finish();
        } else {
            presenter.loadDetail(intent.getStringExtra("infoId"));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.txt_header_left) {
            finish();
        } else if (v.getId() == R.id.copy_tv) {
            // Copies the trimmed description under the clip label nf_label, then confirms with a
            // toast.
            ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText("nf_label", descTv.getText().toString().trim()));
            ToastUtil.show("复制成功");
        } else if (v.getId() == R.id.txt_header_right) {
            ItemRouter.openAcceptingApply(this);
        }
    }

    /**
     * Expects model, model.friendactivity and model.verify to be non-null. The date is formatted
     * from verify.addtime by DateUtil, and the status label comes from verify.getBuildStatus().
     */
    @Override
    public void showDetail(AcceptingDetailModel model) {
        dismissLoadingDialog();
        cameraAdapter.notifyDataSetChanged();
        classifyTv.setText(model.friendactivity.classifyCodeName);
        infoNameTv.setText(model.friendactivity.businessName);
        contactView.setContent(model.friendactivity.name);
        locationTv.setText(model.friendactivity.address);
        serviceView.setContent(model.verify.builderName);
        serviceAddressView.setContent(model.verify.builderAddress);
        responsibleView.setContent(model.verify.builderManager);
        mobileView.setContent(model.verify.builderMobile);
        dateView.setContent(DateUtil.formatDate(model.verify.addtime));
        statusView.setContent(model.verify.getBuildStatus());
        descTv.setText(model.verify.builderIntroduction);
        // All three conditions must hold: the record id equals the session's info id, the session
        // reports the info applied, and buildStatus is 1. equals is called on friendactivity.id,
        // so that id must be non-null.
        if (model.friendactivity.id.equals(UserSession.getInfoId()) && UserSession.isInfoApplied() && model.verify.buildStatus == 1) {
            headerView.setRightSecondText("修改");
        }
    }
}
