/*
 * Screen that hosts three tabs, data entry, photos and result, each a fragment swapped into one
 * container. On start it loads the current user's acceptance detail. In showDetail, a null record
 * or buildStatus 0 opens the data tab. Otherwise the record is handed to the commit presenter's
 * model and the result tab opens, or the data tab when the intent asks for editing. A successful
 * commit jumps to the result tab, and the commit presenter is exposed through getPresenter.
 */
package com.lanvatia.commlib.village.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.village.contract.AcceptingCommitContract;
import com.lanvatia.commlib.village.contract.AcceptingDetailContract;
import com.lanvatia.commlib.village.presenter.AcceptingCommitPresenter;
import com.lanvatia.commlib.village.presenter.AcceptingDetailPresenter;
import com.lanvatia.commlib.village.view.fragment.AcceptingCameraFragment;
import com.lanvatia.commlib.village.view.fragment.AcceptingDataFragment;
import com.lanvatia.commlib.village.view.fragment.AcceptingResultFragment;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.AcceptingDetailModel;
import com.lanvatia.nflib.widget.HeaderView;

/**
 * 验收
 */

public class AcceptingApplyActivity extends BaseActivity implements AcceptingCommitContract.View2, AcceptingDetailContract.View2 {
    private TextView dataTv;
    private TextView cameraTv;
    private TextView reviewTv;
    /**
     * Fragment currently shown. It is null until the first switch, so that switch hides nothing.
     */
    private Fragment currentFragment;
    private AcceptingDataFragment dataFragment;
    private Fragment cameraFragment;
    private Fragment resultFragment;

    /**
     * Two presenters: this one commits the application, while the one below loads the existing
     * detail that decides the first tab.
     */
    private AcceptingCommitPresenter acceptingPresenter;
    private AcceptingDetailPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_accepting_apply);
        initViews();
    }

    protected void initViews() {
        HeaderView headerView = (HeaderView) findViewById(R.id.headview);
        // Uses the title extra when it is non-empty, otherwise a default title.
        String title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            headerView.setTitle("建设验收");
        } else {
            headerView.setTitle(getIntent().getStringExtra("title"));
        }
        headerView.setAllClickListeners(this);
        headerView.setLeftIcon(R.mipmap.title_back);
        acceptingPresenter = new AcceptingCommitPresenter(this);
        presenter = new AcceptingDetailPresenter(this);
        dataTv = (TextView) findViewById(R.id.data_tv);
        cameraTv = (TextView) findViewById(R.id.camera_tv);
        reviewTv = (TextView) findViewById(R.id.review_tv);
        // All three fragments are created up front and reused, so switchFragment adds each one
        // only the first time it is shown.
        dataFragment = new AcceptingDataFragment();
        cameraFragment = new AcceptingCameraFragment();
        resultFragment = new AcceptingResultFragment();
        // No tab is shown yet. The loading dialog closes and a tab is picked in showDetail.
        showLoadingWithMessage("加载中");
        presenter.loadDetail(UserSession.getInfoId());
    }

    /**
     * Hides the current fragment, then shows the target, or adds it under its class simple name as
     * the tag when not yet added. commitAllowingStateLoss lets this run even after state is saved.
     * executePendingTransactions applies it at once, so isAdded is accurate on the next switch.
     */
    private void switchFragment(Fragment targetFragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        if (targetFragment.isAdded()) {
            transaction.show(targetFragment);
        } else {
            transaction.add(R.id.fl_container, targetFragment, targetFragment.getClass().getSimpleName());
        }
        transaction.commitAllowingStateLoss();
        fm.executePendingTransactions();
        currentFragment = targetFragment;
    }

    public AcceptingCommitPresenter getPresenter() {
        return acceptingPresenter;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.txt_header_left) {
            finish();
        }
    }

    /**
     * Hides the soft keyboard as the screen closes.
     */
    @Override
    public void finish() {
        super.finish();
        hideSoftInput();
    }

    /**
     * Index 0, 1 and 2 map to the data, camera and result tabs. The chosen label gets price_color
     * and the other two get the grey colour. Any other index changes nothing.
     */
    public void selectTab(int index) {
        if (index == 0) {
            dataTv.setTextColor(getResources().getColor(R.color.price_color));
            cameraTv.setTextColor(getResources().getColor(R.color.color_7B828B));
            reviewTv.setTextColor(getResources().getColor(R.color.color_7B828B));
            switchFragment(dataFragment);
        } else if (index == 1) {
            dataTv.setTextColor(getResources().getColor(R.color.color_7B828B));
            cameraTv.setTextColor(getResources().getColor(R.color.price_color));
            reviewTv.setTextColor(getResources().getColor(R.color.color_7B828B));
            switchFragment(cameraFragment);
        } else if (index == 2) {
            dataTv.setTextColor(getResources().getColor(R.color.color_7B828B));
            cameraTv.setTextColor(getResources().getColor(R.color.color_7B828B));
            reviewTv.setTextColor(getResources().getColor(R.color.price_color));
            switchFragment(resultFragment);
        }
    }

    /**
     * Forwards every result to the camera fragment, whatever the request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        cameraFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCommitSuccess() {
        // 提交完成后直接切换到结果
        selectTab(2);
    }

    /**
     * Hands the received string to ItemRouter.callPhone.
     */
    @Override
    public void onCityLoaded(String city) {
        ItemRouter.callPhone(activity, city);
    }

    /**
     * Checking model and model.verify for null first keeps the buildStatus read from throwing. The
     * record is injected into the commit model before a tab is chosen, so the tab shown can find
     * it. For example, buildStatus 2 without isEdit opens the result tab, and with isEdit true it
     * opens the data tab.
     */
    @Override
    public void showDetail(AcceptingDetailModel model) {
        dismissLoadingDialog();
        if (model == null || model.verify == null || model.verify.buildStatus == 0) {
            selectTab(0);
        } else {
            acceptingPresenter.getModel().injectForDetailModel(model);
            if (getIntent().getBooleanExtra("isEdit", false)) {
                selectTab(0);
            } else {
                selectTab(2);
            }
        }

    }
}
