/*
 * Lists household members. Each row sums up name, relation, sex and age, then shows ID card,
 * health, work or schooling, and change notes with fixed labels. getView binds one
 * PovertyFamily.ListBean and attaches a click handler. Head-of-household rows fetch poverty info
 * from PovertyApi behind a loading dialog, turn it into a PoorManInfo, post it as a sticky event
 * and open the first poor-info page. Other rows open the member edit page directly. Every row
 * shares one poorManInfo field, which holds the result of the latest fetch.
 */
package com.lanvatia.poverty.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.widget.LoadingDialog2;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.common.PovertyNavigator;
import com.lanvatia.poverty.model.PoorManInfo;
import com.lanvatia.poverty.model.PovertyFamily;
import com.lanvatia.poverty.net.PovertyApi;

import java.util.List;

public class PovertyFamilyAdapter extends BaseAdapter {
    /**
     * The list is read on every getCount and bind, so callers that change it must refresh the
     * adapter themselves.
     */
    public List<PovertyFamily.ListBean> families;
    public Context context;
    /**
     * Overwritten by each head-of-household fetch that succeeds, and then posted, so it holds only
     * the most recent household.
     */
    PoorManInfo poorManInfo;

    public PovertyFamilyAdapter(List<PovertyFamily.ListBean> families, Context context) {
        this.families = families;
        this.context = context;
    }

    @Override
    public int getCount() {
        return families.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the bean; callers must look the bean up in families.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FamilyViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_layoutfamily, null);
            holder = new FamilyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FamilyViewHolder) convertView.getTag();
        }
        if (families != null) {
            final PovertyFamily.ListBean bean = families.get(position);
            // The first line is built piece by piece. For example, name "A", familyStatusValue
            // "Son", sex "1" and age "30" give "A (Son)  男  30".
            StringBuilder nameSexAge = new StringBuilder();
            if (!CommonUtils.isEmptyValue(bean.name)) {
                nameSexAge.append(bean.name);
            }
            // A relation value takes priority over the head-of-household label, so at most one
            // bracketed part is appended.
            if (!CommonUtils.isEmptyValue(bean.familyStatusValue)) {
                nameSexAge.append(" (").append(bean.familyStatusValue).append(")");
            } else if (!CommonUtils.isEmptyValue(bean.isHuZhu)) {
                nameSexAge.append(" (").append("户主本人").append(")");
            }
            // Only "1" and "0" add a sex label; any other non-empty value adds nothing.
            if (!CommonUtils.isEmptyValue(bean.sex)) {
                if ("1".equals(bean.sex)) {
                    nameSexAge.append("  男");
                }
                if ("0".equals(bean.sex)) {
                    nameSexAge.append("  女");
                }
            }
            if (!CommonUtils.isEmptyValue(bean.age)) {
                nameSexAge.append("  " + bean.age);
            }

            holder.nameSexAgeText.setText(nameSexAge);
            // Each label is always written, and an empty value leaves only the prefix, so a
            // recycled row never shows the previous member's data.
            if (!CommonUtils.isEmptyValue(bean.idCard)) {
                holder.idCardText.setText("身份证号:" + bean.idCard);
            } else {
                holder.idCardText.setText("身份证号:");

            }
            if (!CommonUtils.isEmptyValue(bean.healthValue)) {
                holder.healthText.setText("健康状况:" + bean.healthValue);
            } else {
                holder.healthText.setText("健康状况:");
            }
            if (!CommonUtils.isEmptyValue(bean.migrantWorkersValue)) {
                holder.migrantText.setText("务工或就学情况:" + bean.migrantWorkersValue);
            } else {
                holder.migrantText.setText("务工或就学情况:");
            }
            if (!CommonUtils.isEmptyValue(bean.notes)) {
                holder.peopleChangeText.setText("人员变动情况:" + bean.notes);
            } else {
                holder.peopleChangeText.setText("人员变动情况:");
            }
            // A new listener replaces the old one on each bind, so a recycled row opens the member
            // it now shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The head of household opens the full poverty info, other members their own detail
                    if ("1".equals(bean.isHuZhu)) {
                        // The dialog is shown before the request and dismissed first thing in the
                        // callback, whatever resultCode comes back.
                        LoadingDialog2 loadingDialog2 = new LoadingDialog2(context);
                        loadingDialog2.show();
                        PovertyApi.fetchPovertyInfo(bean.id, new CachedStringCallback() {
                            @Override
                            public void onResponse(int resultCode, JSONObject resultObj, String error, int requestId) {
                                loadingDialog2.dismiss();
                                // The code goes on only for resultCode 0 with a non-empty
                                // "poverty" object; any other response just closes the dialog.
                                if (resultCode == 0) {
                                    JSONObject poverty = resultObj.getJSONObject("poverty");
                                    if (poverty != null && !poverty.isEmpty()) {
                                        poorManInfo = poverty.toJavaObject(PoorManInfo.class);
                                        if (poorManInfo.povertyReasonList != null && poorManInfo.povertyReasonList.size() > 0) {
                                            // The name is reset before the loop. Each reason id is
                                            // added to povertyReasonPostLists and the names are
                                            // joined with commas, so reasons named X and Y give
                                            // "X,Y".
                                            poorManInfo.povertyReasonName = "";

                                            for (PoorManInfo.PovertyReasonListBean bean : poorManInfo.povertyReasonList) {
                                                poorManInfo.povertyReasonPostLists.add(bean.id);
                                                if (CommonUtils.isEmptyValue(poorManInfo.povertyReasonName)) {
                                                    poorManInfo.povertyReasonName = bean.name;
                                                } else {
                                                    poorManInfo.povertyReasonName += "," + bean.name;
                                                }
                                            }
                                        }
                                        // Any earlier sticky PoorManInfo is removed before the new
                                        // one is posted, and both happen before navigation.
                                        EventBusUtils.removeSticky(PoorManInfo.class);
                                        EventBusUtils.postSticky(poorManInfo);
                                        PovertyNavigator.openPoorPageOne(context, true);
                                    }
                                }
                            }
                        });
                    } else {
                        // Other members open the edit page with their own id and the povertyId of
                        // their household.
                        PovertyNavigator.openPovertyFamilyEditInfo(context, bean.id, bean.povertyId);
                    }
                }
            });
        }
        return convertView;
    }

    static class FamilyViewHolder {
        public View itemView;
        public TextView nameSexAgeText, idCardText, healthText, migrantText, peopleChangeText, editText;

        public FamilyViewHolder(View itemView) {
            this.itemView = itemView;
            nameSexAgeText = (TextView) itemView.findViewById(R.id.tv_name_sex_age);
            idCardText = (TextView) itemView.findViewById(R.id.tv_idcard);
            healthText = (TextView) itemView.findViewById(R.id.tv_healthy);
            migrantText = (TextView) itemView.findViewById(R.id.tv_migrantWorkers);
            peopleChangeText = (TextView) itemView.findViewById(R.id.tv_peoplechange);
            editText = (TextView) itemView.findViewById(R.id.tv_edit);
        }
    }
}
