/*
 * Renders a list of feature groups, each with a title and an inner grid of selectable children
 * backed by LightItemAdapter. Child taps flip the isSelect flag on the shared ResultBean objects,
 * which both the inner adapter and submitSelection read, so these flags are the only selection
 * state. In single-select mode a tap first clears every flag across all groups. submitSelection
 * later gathers the flagged children and posts them over the event bus.
 */
package com.lanvatia.nflib.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatia.nflib.R;
import com.lanvatia.nflib.model.PolicyMatchZidian;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.widget.NoScrollGridView;

import java.util.List;

public class PolicyFeatureAdapter extends BaseAdapter {
    Activity activity;
    public List<PolicyMatchZidian.DicListBean> groups;
    /**
     * False with the two-argument constructor, which lets any number of children be selected at
     * once.
     */
    boolean singleSelect;

    public PolicyFeatureAdapter(List<PolicyMatchZidian.DicListBean> groups, Activity activity) {
        this.groups = groups;
        this.activity = activity;
    }

    public PolicyFeatureAdapter(List<PolicyMatchZidian.DicListBean> groups, Activity activity, boolean singleSelect) {
        this.groups = groups;
        this.activity = activity;
        this.singleSelect = singleSelect;
    }


    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the group.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PolicyFeatureHolder policyFeatureHolder;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_policyfeature, viewGroup, false);
            policyFeatureHolder = new PolicyFeatureHolder(view);
            view.setTag(policyFeatureHolder);
        } else {
            policyFeatureHolder = (PolicyFeatureHolder) view.getTag();
        }
        PolicyMatchZidian.DicListBean dic = groups.get(i);

        // A null group, or one with no child list, collapses both title and grid and leaves an
        // empty row.
        if (dic == null || dic.chid == null) {
            policyFeatureHolder.grid.setVisibility(View.GONE);
            policyFeatureHolder.title.setVisibility(View.GONE);
        } else {
            policyFeatureHolder.grid.setVisibility(View.VISIBLE);
            policyFeatureHolder.title.setVisibility(View.VISIBLE);
            policyFeatureHolder.title.setText(dic.name);

            // A new inner adapter is built on every bind over the group's own chid list, so the
            // selection flags survive rebuilds while the adapter instances do not.
            LightItemAdapter adapter = new LightItemAdapter(activity, dic.chid);
            policyFeatureHolder.grid.setAdapter(adapter);

            // The listener captures this bind's adapter and child list; it is replaced on each
            // bind so a recycled row never toggles another group.
            policyFeatureHolder.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    toggleSelect(position, dic.chid, adapter);
                }
            });
        }

        return view;
    }

    private void toggleSelect(int index, List<ZiDian.ResultBean> dataSet, LightItemAdapter adapter) {
        // Single-select clears every flag and refreshes this adapter, which rebuilds the inner
        // adapters. The tapped item is then toggled from false, so it always ends up selected:
        // tapping an item that is already selected keeps it selected. A group with a null chid
        // is skipped here.
        if (singleSelect) {
            for (PolicyMatchZidian.DicListBean item : groups) {
                if (item.chid == null) continue;
                for (ZiDian.ResultBean inner : item.chid) {
                    inner.isSelect = false;
                }
            }
            notifyDataSetChanged();
        }


        // Flips only the tapped child; in multi-select mode tapping it twice deselects it.
        dataSet.get(index).isSelect = !dataSet.get(index).isSelect;
        adapter.notifyDataSetChanged();
    }

    /**
     * Collects the selected children across all groups in group order and posts them as one
     * ZiDian. Groups with a null chid are skipped, as in getView.
     */
    public void submitSelection() {
        ZiDian ziDian = new ZiDian();
        for (PolicyMatchZidian.DicListBean item : groups) {
            if (item.chid == null) continue;
            for (ZiDian.ResultBean inner : item.chid) {
                if (inner.isSelect)
                    ziDian.result.add(inner);
            }
        }
        // Posts even when nothing is selected, giving an empty result list.
        EventBusUtils.post(ziDian);
    }

    /**
     * Looks up the row's title and inner grid once when the row is inflated, and keeps the root
     * view.
     */
    public static class PolicyFeatureHolder {
        public View root;
        public TextView title;
        public NoScrollGridView grid;

        public PolicyFeatureHolder(View root) {
            this.root = root;
            title = root.findViewById(R.id.tv_type_name);
            grid = root.findViewById(R.id.grid_light);
        }
    }
}
