/*
 * Lists task groups, one row per group, each row holding a header with the group name and count
 * and a nested list of that group's tasks. getView binds a group by setting header visibility from
 * its count and wiring the "more" text to open the full task list for that group through
 * PartyNavigator. It also gives the nested NoScrollListView a fresh PartyTaskAdapter built from
 * the group's task list and status.
 */
package com.lanvatia.commlib.party.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.party.navigation.PartyNavigator;
import com.lanvatia.commlib.party.model.PartyTaskBean;
import com.lanvatia.nflib.widget.NoScrollListView;

import java.util.List;

/**
 * 任务分组列表的适配器，每组内嵌一个任务列表
 */
public class PartyTaskAdapter2 extends BaseAdapter {
    /**
     * Read directly with no null check, so the list passed to the constructor must be non-null.
     */
    List<PartyTaskBean> tasks;
    Context context;

    public PartyTaskAdapter2(Context context, List<PartyTaskBean> list) {
        this.context = context;
        this.tasks = list;
    }

    @Override
    public int getCount() {
        return tasks.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the group object.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_task_layout_parent, null, false);
            TaskViewHolder taskViewHolder = new TaskViewHolder(convertView);
            convertView.setTag(taskViewHolder);
        }
        TaskViewHolder taskViewHolder = (TaskViewHolder) convertView.getTag();

        PartyTaskBean task = tasks.get(i);
        if (task != null) {
            // More than three tasks shows the "more" text and arrow: a count of 4 shows them and a
            // count of 3 hides them. Both branches set visibility because rows are recycled and
            // would otherwise keep the previous group's state.
            if (task.count > 3) {
                taskViewHolder.moreText.setVisibility(View.VISIBLE);
                taskViewHolder.arrowImage.setVisibility(View.VISIBLE);
                taskViewHolder.headLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            } else {
                taskViewHolder.moreText.setVisibility(View.GONE);
                taskViewHolder.arrowImage.setVisibility(View.GONE);
                taskViewHolder.headLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            }
            // Name and count are separated by two spaces, so a name "X" with count 5 gives "X
            // (5)".
            taskViewHolder.nameText.setText(task.name + "  (" + task.count + ")");
            // A count of zero or less hides the whole header, leaving only the nested list.
            if (task.count <= 0) {
                taskViewHolder.headLayout.setVisibility(View.GONE);
            } else {
                taskViewHolder.headLayout.setVisibility(View.VISIBLE);
            }
            taskViewHolder.moreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes this group's name and status so the opened list is limited to that
                    // group.
                    PartyNavigator.openTaskList(context, task.name, task.status);
                }
            });
            // A new inner adapter is made on every bind, so the nested list reflects the group now
            // shown in a recycled row.
            PartyTaskAdapter taskAdapter = new PartyTaskAdapter(context, task.TaskStatuslists, task.status);
            taskViewHolder.listView.setAdapter(taskAdapter);
        }

        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row rather than on every
     * bind.
     */
    public static class TaskViewHolder {
        public View rootView;
        public TextView moreText;		//“更多”
        public TextView nameText;  	//  名称和数量
        public ImageView arrowImage;	//  是否展开全部的图标
        public RelativeLayout headLayout;
        public NoScrollListView listView;			//显示任务内容

        public TaskViewHolder(View rootView) {
            this.rootView = rootView;
            this.moreText = (TextView) rootView.findViewById(R.id.tv_more);
            this.nameText = (TextView) rootView.findViewById(R.id.tv_name);
            this.arrowImage = (ImageView) rootView.findViewById(R.id.iv_jiantou);
            this.headLayout = (RelativeLayout) rootView.findViewById(R.id.rl_head);
            this.listView = (NoScrollListView) rootView.findViewById(R.id.list_view);
        }
    }

}
