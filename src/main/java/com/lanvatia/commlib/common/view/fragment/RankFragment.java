/*
 * Shows a ranked statistics list taken from the fragment arguments: "type", a parcelable list
 * under "bean" and a string list under "channels". The root view is inflated once and reattached
 * on later onCreateView calls. The arguments are read and the list rebuilt in onResume, so content
 * appears only after the fragment resumes. A missing or empty list shows the no-data text instead
 * of the list.
 */
package com.lanvatia.commlib.common.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.ModuleStatisticsBean;
import com.lanvatia.commlib.common.view.adapter.StatisticsAdapter;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.widget.LinearLayoutForListView;

import java.util.ArrayList;
import java.util.List;

public class RankFragment extends BaseFragment {

    private View rootView;
    private LinearLayoutForListView listView;
    private TextView emptyText;

    private int type = 1;
    private List<ModuleStatisticsBean.Statistics> statistics;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates. The cached view is removed from its old parent before it
        // is returned, because a view can have only one parent.
        if (rootView == null) {
            rootView = View.inflate(getContext(), R.layout.frag_manager_index_rank, null);
            hostActivity = getActivity();
            initViews();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initViews() {
        listView = (LinearLayoutForListView) rootView.findViewById(R.id.lv_rank);
        emptyText = (TextView) rootView.findViewById(R.id.tv_nodata);
    }

    private void loadArguments() {
        // Runs on every resume. A missing "type" key yields 0, which matches no case in showRank,
        // so nothing is shown.
        type = getArguments().getInt("type");
        statistics = getArguments().getParcelableArrayList("bean");
        // A missing "bean" list shows the no-data text and skips building any adapter.
        if (statistics == null) {
            emptyText.setVisibility(View.VISIBLE);
            return;
        }
        showRank();
    }


    @Override
    public void onResume() {
        super.onResume();
        loadArguments();
    }

    public void showRank() {
        // The channel list is handed to each adapter through setAllowedTypes.
        ArrayList<String> channels = getArguments().getStringArrayList("channels");
        // Types 1, 2 and 3 all build the same StatisticsAdapter over the same list, and any other
        // type leaves the view untouched.
        switch (type) {
            case 1:
                if (statistics.size() == 0) {
                    emptyText.setVisibility(View.VISIBLE);
                    return;
                }
                StatisticsAdapter visitAdapter = new StatisticsAdapter(getActivity(), statistics);
                visitAdapter.setAllowedTypes(channels);
                listView.setAdapter(visitAdapter);
                break;
            case 2:
                if (statistics.size() == 0) {
                    emptyText.setVisibility(View.VISIBLE);
                    return;
                }
                StatisticsAdapter registerAdapter = new StatisticsAdapter(getActivity(), statistics);
                registerAdapter.setAllowedTypes(channels);
                listView.setAdapter(registerAdapter);
                break;
            case 3:
                if (statistics.size() == 0) {
                    emptyText.setVisibility(View.VISIBLE);
                    return;
                }
                StatisticsAdapter publishAdapter = new StatisticsAdapter(getActivity(), statistics);
                publishAdapter.setAllowedTypes(channels);
                listView.setAdapter(publishAdapter);
                break;
        }
    }

    @Override
    public void onClick(View v) {

    }
}
