/*
 * Lists PartyTaskBean.TaskListBean tasks with a title, a start-to-end date line, points and a
 * status label. The constructor's type fixes the label's look and behaviour for the whole list.
 * Types 0, 3 and 4 show static labels. Types 1 and 2 show an orange button that opens the
 * completion application screen through PartyNavigator with the task's id and title. Type 2 also
 * shows a reason area filled from audit_description. Any other type leaves the label as the layout
 * or a reused view left it.
 */
package com.lanvatia.commlib.party.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.party.model.PartyTaskBean;
import com.lanvatia.commlib.party.navigation.PartyNavigator;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DateUtils;

import java.util.List;

public class PartyTaskAdapter extends BaseAdapter {

    Context context;
    private List<PartyTaskBean.TaskListBean> tasks;
    /**
     * Read on every getView call, so one adapter instance serves a single status kind.
     */
    int type;

    /**
     * 根据type返回适合的数据
     */
    public PartyTaskAdapter(Context context, List<PartyTaskBean.TaskListBean> taskList, int type) {
        this.context = context;
        this.tasks = taskList;
        this.type = type;
    }

    @Override
    public int getCount() {
        return tasks.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns the position itself, boxed, rather than the task; getItemId returns the
        // same index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PartyTaskHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_layout, null, false);
            holder = new PartyTaskHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PartyTaskHolder) convertView.getTag();
        }

        final PartyTaskBean.TaskListBean task = tasks.get(position);
        // A null task leaves the three texts as they were, but the status switch below still runs.
        if (task != null) {
            holder.titleText.setText(task.title);

            // Start and end are each formatted by DateUtils.formatDate and joined between fixed
            // label and connector text.
            holder.timeText.setText("时间: " + DateUtils.formatDate(task.starttime) + "至" + DateUtils.formatDate(task.endtime));

            // ruleValue is printed as given between a fixed prefix and suffix.
            holder.recordText.setText("可得积分: " + task.ruleValue + "分");

        }

        // the status button depends on the list type the adapter was created for
        switch (type) {
            case 0:
                holder.typeText.setText("已完成");
                holder.typeText.setBackgroundResource(R.color.white);
                holder.typeText.setTextColor(context.getResources().getColor(R.color.red));

                break;
            case 1:
                holder.typeText.setText("申请完成");
                holder.typeText.setBackgroundResource(R.drawable.nf_orange_bg);
                holder.typeText.setTextColor(context.getResources().getColor(R.color.white));
                // The listener captures the final task, so a tap acts on the task bound to this
                // view at that time.
                holder.typeText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        PartyNavigator.startApplyComplete(context, task.id, task.title);
                    }
                });

                break;
            case 2:
                // The reason area is made visible only in this case.
                holder.refuseLayout.setVisibility(View.VISIBLE);
                // An empty reason is written as "" so the text from another task does not remain.
                if (CommonUtils.isEmptyValue(task.audit_description)) {
                    holder.typeReasonText.setText("");
                } else {
                    holder.typeReasonText.setText(task.audit_description);
                }
                holder.typeText.setText("申请完成");
                holder.typeText.setBackgroundResource(R.drawable.nf_orange_bg);
                holder.typeText.setTextColor(context.getResources().getColor(R.color.white));
                holder.typeText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        PartyNavigator.startApplyComplete(context, task.id, task.title);
                    }
                });

                break;

            case 3:
                holder.typeText.setText("已结束");
                holder.typeText.setBackgroundResource(R.color.white);
                holder.typeText.setTextColor(context.getResources().getColor(R.color.text9B9E));

                break;
            case 4:
                holder.typeText.setText("已申请");
                holder.typeText.setBackgroundResource(R.color.white);
                holder.typeText.setTextColor(context.getResources().getColor(R.color.red));

                break;
        }


        return convertView;
    }

    static class PartyTaskHolder {

        public View itemView;
        public TextView titleText;
        public TextView timeText;
        public TextView recordText;
        public TextView typeText;
        public TextView typeReasonText;
        public RelativeLayout refuseLayout;


        public PartyTaskHolder(View itemView) {
            this.itemView = itemView;
            titleText = (TextView) itemView.findViewById(R.id.tv_task_name);
            timeText = (TextView) itemView.findViewById(R.id.tv_task_time);
            recordText = (TextView) itemView.findViewById(R.id.tv_task_record);
            typeText = (TextView) itemView.findViewById(R.id.tv_type);
            typeReasonText = (TextView) itemView.findViewById(R.id.tv_type_reason);
            refuseLayout = itemView.findViewById(R.id.rl_refuse);

        }
    }


}
