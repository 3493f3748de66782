/*
 * Shows a failure screen with two buttons that send MessageDispatcher messages, plus an optional
 * reason text read from the fragment arguments. The layout is inflated once, initViews binds the
 * listeners and fills in the reason, and onClick picks the action by view id. Only the back button
 * also finishes the host activity.
 */
package com.lanvatia.commlib.authentication.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.event.MessageDispatcher;
import com.lanvatia.nflib.utils.CommonUtils;

public class AuthenFailFrag extends BaseFragment {
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_authen_fail, null);
            initViews();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initViews() {
        rootView.findViewById(R.id.btn_send_msg).setOnClickListener(this);
        rootView.findViewById(R.id.btn_back_main).setOnClickListener(this);
        TextView textView = rootView.findViewById(R.id.tv_reason);
        // This reads a "description" entry from the fragment arguments. The reason line, prefixed
        // with "Rejection reason:", appears only when that value is non-empty and is hidden
        // otherwise, so a bare label is never shown.
        String desc = getArguments().getString("description");
        if (!CommonUtils.isEmptyValue(desc)) {
            textView.setText("拒绝原因:" + desc);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back_main) {
            MessageDispatcher.getInstance().send(10039);
            getActivity().finish();
        } else if (id == R.id.btn_send_msg) {
            // Unlike the back button, this one sends its message and leaves the activity open.
            MessageDispatcher.getInstance().send(10040);
        }
    }
}
