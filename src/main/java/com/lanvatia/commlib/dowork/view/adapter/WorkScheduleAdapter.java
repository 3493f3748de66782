/*
 * Feeds a list with one row per WorkSchedule, showing its result name, start time and explanation
 * beside a vertical time line. The constructor computes a text width from the screen width once.
 * getView then uses that width to measure the explanation and sizes each row's time line block to
 * the combined height of its texts, so the line spans the whole row. dpToPx turns dp values into
 * pixels for both steps.
 */
package com.lanvatia.commlib.dowork.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.dowork.model.WorkSchedule;
import com.lanvatia.nflib.utils.AlxTextView;

import java.util.List;

/**
 * Description:进度派单
 */
public class WorkScheduleAdapter extends BaseAdapter {
    /**
     * The list is held by reference and read live by getCount and getView, so callers must notify
     * the adapter after they change it.
     */
    private List<WorkSchedule> schedules;
    private Activity activity;
    private int contentWidth;


    public WorkScheduleAdapter(Activity activity, List<WorkSchedule> schedules) {
        this.schedules = schedules;
        this.activity = activity;

        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // Width left for the explanation text is the screen width minus 100dp. For example, 1080px
        // at density 3 gives 1080 - 300 = 780px.
        contentWidth = width - dpToPx(activity, 100);
    }

    @Override
    public int getCount() {
        return schedules.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder2 holder;
        // Rows are reused by the list, and the holder stored as the tag saves repeated
        // findViewById calls on recycled rows.
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.item_work_schedule, null);
            holder = new ViewHolder2();

            holder.timeLayout = view.findViewById(R.id.view_time);
            holder.dealResultView = (TextView) view.findViewById(R.id.txt_dealResults);
            holder.startTimeView = (TextView) view.findViewById(R.id.txt_startTime);
            holder.dealExplainView = (TextView) view.findViewById(R.id.txt_dealExplain);
            holder.timeLine = view.findViewById(R.id.time);


            view.setTag(holder);
        } else {
            holder = (ViewHolder2) view.getTag();
        }

        String finishName = schedules.get(position).finishName;
        holder.dealResultView.setText(finishName);
        holder.startTimeView.setText(schedules.get(position).startTime);
        holder.dealExplainView.setText(schedules.get(position).dealExplain);

        if (position == 0) {
            holder.timeLine.setBackgroundColor(activity.getResources().getColor(R.color.white));
        }

        // measure(0, 0) passes an UNSPECIFIED spec, so each TextView reports its natural size
        // through getMeasuredHeight for the height sum below.
        holder.dealResultView.measure(0, 0);
        holder.dealExplainView.measure(0, 0);
        holder.startTimeView.measure(0, 0);

        int[] widthHegiht = AlxTextView.measureWidthHeight(holder.dealExplainView, schedules.get(position).dealExplain, contentWidth, 100);
        // An empty explanation is hidden and adds -10px in place of its measured height, which
        // shortens the time line block.
        if (schedules.get(position).dealExplain.equals("")) {
            holder.dealExplainView.setVisibility(View.GONE);
            widthHegiht[1] = -10;
        } else {
            holder.dealExplainView.setVisibility(View.VISIBLE);
        }

        // 时间线高度跟随本项文字高度，最后一项不画线
        int height = 0;
        // Every row except the last gets a height. For example, an explanation of 60px, a result
        // of 40px, a start time of 30px and 28dp at density 2 (56px) give 186px, while the last
        // row's block stays at 0.
        if (schedules.size() != position + 1) {
            height = widthHegiht[1] + holder.dealResultView.getMeasuredHeight() + holder.startTimeView.getMeasuredHeight() + dpToPx(activity, 28);
        }
        LinearLayout.LayoutParams lpr = (LinearLayout.LayoutParams) holder.timeLayout.getLayoutParams();

        lpr.height = height;
        holder.timeLayout.setLayoutParams(lpr);

        return view;
    }


    static class ViewHolder2 {
        View timeLayout, timeLine;
        TextView dealResultView, startTimeView;
        TextView dealExplainView;
    }

    /**
     * Rounds to the nearest pixel: 3dp at density 1.5 is 4.5 + 0.5 = 5px.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * 获取审核状态文字
     *
     * @param status 审核状态  0 审核中，1审核通过，其他审核未通过
     */
    private String getAuditState(String api, String status, String role) {
        if (status.equals("0")) {//审核中
            return "审核中";
        } else if (status.equals("1")) {//通过
            return "审核通过";
        } else {//不通过
            return "审核未通过";
        }
    }

}
