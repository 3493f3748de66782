/*
 * Page shown after a successful payment: onCreateView inflates the layout, binds the two tip text
 * views, then sets the first tip from the "type" argument passed in. Any other type leaves the
 * text from the layout unchanged.
 */
package com.lanvatia.commlib.yellowpage.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.base.BaseFragment;

/**
 * 功能：支付成功页面
 */
public class VillagePaySucFragment extends BaseFragment {
    private View rootView;
    private TextView tips1Text;// 第一个提示文字
    private TextView tips2Text;// 第二个提示文字

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_village_pay_suc, container, false);
        initViews();
        // Must run after initViews, since it writes to tips1Text.
        showTips();
        return rootView;
    }

    private void initViews() {
        tips1Text = (TextView) rootView.findViewById(R.id.tv_tips1);
        tips2Text = (TextView) rootView.findViewById(R.id.tv_tips2);
    }

    // 根据不同支付方式显示不同提示文字
    private void showTips() {
        // The arguments must be set; a missing "type" gives null, which the check below treats
        // like any other type.
        String payType = getArguments().getString("type");
        // equals is called on the literal, so a null type is safe here; only "offline_pay" changes
        // the first tip, and the second tip is never changed.
        if ("offline_pay".equals(payType)) {
            tips1Text.setText("请耐心等待后台审核");
        }
    }

    /**
     * This public method has an empty body and is not an override, since this class does not
     * implement a click listener.
     */
    public void onClick(View view) {

    }
}
