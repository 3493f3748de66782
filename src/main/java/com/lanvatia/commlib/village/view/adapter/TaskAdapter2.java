/*
 * Lists per-area task statistics: each row shows the area name, the uploaded count, the rule total
 * and the finish rate of one task bean. The list is supplied through setTasks after construction
 * and the adapter reports no rows until then; rows are inflated through the context's layout
 * inflater, so the context must be an Activity.
 */
package com.lanvatia.commlib.village.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.village.model.TaskBeans;

import java.util.List;

public class TaskAdapter2 extends BaseAdapter {
    private Context context;
    private List<TaskBeans.TaskBean> tasks;

    public TaskAdapter2(Context context) {
        this.context = context;
    }

    public void setTasks(List<TaskBeans.TaskBean> tasks) {
        // The list is stored as given; an attached view redraws only after the host calls
        // notifyDataSetChanged.
        this.tasks = tasks;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the widget can be shown before setTasks is called.
        return tasks != null ? tasks.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return tasks != null ? tasks.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        TaskViewHolder holder;
        if (view == null) {
            holder = new TaskViewHolder();
            view = ((Activity) context).getLayoutInflater().inflate(R.layout.item_life_statics, null);
            bindViews(holder, view);
        } else {
            holder = (TaskViewHolder) view.getTag();
        }
        TaskBeans.TaskBean bean = (TaskBeans.TaskBean) getItem(position);
        holder.areaNameView.setText(bean.areaname);
        holder.uploadView.setText("" + bean.finishSize);
        // The total shows ruleSize as text, and a zero ruleSize shows as "0".
        if (bean.ruleSize != 0) {
            holder.totalView.setText(bean.ruleSize + "");

        } else {
            holder.totalView.setText("0");
        }
        holder.finishedPercentView.setText(bean.finishRate);
        return view;
    }

    private void bindViews(TaskViewHolder holder, View view) {
        holder.areaNameView = (TextView) view.findViewById(R.id.tv_district);
        holder.totalView = (TextView) view.findViewById(R.id.tv_total);
        holder.uploadView = (TextView) view.findViewById(R.id.tv_upload);
        holder.finishedPercentView = (TextView) view.findViewById(R.id.tv_finished_percent);
        // Storing the holder as the tag lets a reused row skip the four findViewById lookups.
        view.setTag(holder);
    }

    static class TaskViewHolder {
        TextView areaNameView, totalView, uploadView, finishedPercentView;
    }

}
