/*
 * Fragment that returns its rootView field from onCreateView and ignores every click in an empty
 * onClick; it holds no other state.
 */
package com.lanvatia.poverty.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvatia.nflib.base.BaseFragment;

public class PolicyMatchHistoryFragment extends BaseFragment {
    View rootView;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return rootView;
    }

    @Override
    public void onClick(View view) {

    }
}
