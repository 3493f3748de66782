/*
 * Shows a fixed screen with two buttons, and each click sends a MessageDispatcher message and then
 * closes the host activity. onCreateView inflates the layout only once and reuses it after that,
 * and onClick tells the two buttons apart by view id.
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

public class AuthenCommitFrag extends BaseFragment {
    /**
     * The inflated root view is kept across onCreateView calls, so the same view and click
     * listeners are reused when the fragment's view is created again.
     */
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_authen_commit, null);
            bindClickListeners();
        }
        // A view can have only one parent, so the cached view is removed from any earlier
        // container before it is returned.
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
            MessageDispatcher.getInstance().send(10038);
            getActivity().finish();
        }
    }
}
