/*
 * Shows task categories in the same row layout as the life statistics list, mapping name, total
 * rule count, finished count and finish rate onto the district, total, upload and percent views.
 * The list arrives through setTaskCategories, and until then there are zero rows. Row views are
 * looked up once by bindViews and kept in a holder in the view's tag for reuse.
 */
package com.lanvatia.commlib.village.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.village.model.TaskCategoryBeans;

import java.util.List;

/**
 * 任务类型adapter
 */
public class TaskCategoryAdapter extends BaseAdapter {

    /**
     * Must be an Activity, because getView casts it to reach the layout inflater.
     */
    private Context context;

    public TaskCategoryAdapter(Context context) {
        this.context = context;
    }

    private List<TaskCategoryBeans.TaskCategoryBean> taskCategories;

    /**
     * Only swaps the reference and sends no notification, so notifyDataSetChanged is needed before
     * an attached list redraws.
     */
    public void setTaskCategories(List<TaskCategoryBeans.TaskCategoryBean> taskCategories) {
        this.taskCategories = taskCategories;
    }

    @Override
    public int getCount() {
        if (taskCategories != null) {
            return taskCategories.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // A null list yields null here, but getCount is then 0, so getView never binds such a row.
        if (taskCategories != null) {
            return taskCategories.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    static class TaskCategoryViewHolder {
        TextView nameView;
        TextView totalView;
        TextView finishedView;
        TextView rateView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TaskCategoryViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new TaskCategoryViewHolder();
            // Reuses the life statistics row layout, which is why bindViews reads tv_district,
            // tv_upload and the other ids under this adapter's own meanings.
            convertView = view = ((Activity) context).getLayoutInflater().inflate(R.layout.item_life_statics, null);
            bindViews(holder, view);
        } else {
            holder = (TaskCategoryViewHolder) convertView.getTag();
            view = convertView;
        }
        TaskCategoryBeans.TaskCategoryBean category = (TaskCategoryBeans.TaskCategoryBean) getItem(position);
        holder.nameView.setText(category.name);
        // Concatenating with "" turns the number into text; an int passed straight to setText
        // would be looked up as a string resource id.
        holder.finishedView.setText("" + category.finishSize);
        if (category.ruleSize != 0) {
            holder.totalView.setText("" + category.ruleSize);
        } else {
            holder.totalView.setText("" + 0);
        }
        // The finish rate is shown as supplied, with nothing computed here, unlike the percentage
        // in LifeStaticsAdapter.
        holder.rateView.setText(category.finishRate);
        return view;
    }

    private void bindViews(TaskCategoryViewHolder holder, View view) {
        holder.nameView = (TextView) view.findViewById(R.id.tv_district);
        holder.totalView = (TextView) view.findViewById(R.id.tv_total);
        holder.finishedView = (TextView) view.findViewById(R.id.tv_upload);
        holder.rateView = (TextView) view.findViewById(R.id.tv_finished_percent);

        view.setTag(holder);
    }
}
