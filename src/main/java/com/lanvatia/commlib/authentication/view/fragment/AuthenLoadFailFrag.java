/*
 * Shows a screen with two buttons that each send a MessageDispatcher message. The back button also
 * finishes the host activity, while the other button leaves it open. The root view and its
 * listeners are set up once and reused on later onCreateView calls.
 */
package com.lanvatia.commlib.authentication.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.event.MessageDispatcher;

public class AuthenLoadFailFrag extends BaseFragment {
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_authen_load_fail, null);
            bindClickListeners();
        }
        // The reused view is detached from any former parent, because Android lets a view have
        // only one parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void bindClickListeners() {
        rootView.findViewById(R.id.btn_send_msg).setOnClickListener(this);
        rootView.findViewById(R.id.btn_back_main).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back_main) {
            MessageDispatcher.getInstance().send(10039);
            getActivity().finish();
        } else if (id == R.id.btn_send_msg) {
            MessageDispatcher.getInstance().send(10041);
        }
    }
}
