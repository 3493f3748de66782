/*
 * Fragment for a failed payment that handles clicks; onCreateView calls initViews and
 * initListeners, then returns actionView, and both of those methods and onClick have empty bodies.
 */
package com.lanvatia.commlib.yellowpage.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvatia.nflib.base.BaseFragment;

/**
 * 功能：支付失败页面
 */
public class VillagePayFailFragment extends BaseFragment implements View.OnClickListener {
    private View actionView;
    private View tipsView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initViews();
        initListeners();
        return actionView;
    }

    private void initViews() {
    }

    private void initListeners() {
    }

    @Override
    public void onClick(View view) {
    }
}
