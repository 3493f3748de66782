/*
 * Lays out a vertical timeline of resume-viewing records, one row per map with keys txtTime,
 * txtWork, txtTitle and txtContext. The constructor fixes the wrap width for the content text from
 * the screen width, and getView fills each row and measures its texts. It then stretches the row's
 * timeLine view to the height of that content, so the line spans the whole entry.
 */
package com.lanvatia.commlib.resume.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.utils.AlxTextView;
import com.lanvatia.nflib.utils.Logger;

import java.util.List;
import java.util.Map;

public class ResumeLookAdapter extends BaseAdapter {

    private Activity activity;
    private List<Map<String, String>> items;

    public ResumeLookAdapter(Activity activity, List<Map<String, String>> items) {
        this.activity = activity;
        this.items = items;
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // The width is the screen width minus 65dp of margins (15 + 15 + 35); for example, a
        // 1080px screen at density 3 gives 1080 - 195 = 885px.
        itemWidth = wm.getDefaultDisplay().getWidth() - dp2px(activity, (15 + 15 + 35));
    }

    /**
     * Set once in the constructor and not recomputed if the display size changes.
     */
    private int itemWidth;

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        final ResumeLookViewHolder holder;
        Logger.warn("test", "循环测试");
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.list_resume_look_item, null);
            holder = new ResumeLookViewHolder();
            holder.layoutFlag = (LinearLayout) convertView.findViewById(R.id.resume_layout_flag);
            holder.timeLine = convertView.findViewById(R.id.view_time);
            holder.timeText = (TextView) convertView.findViewById(R.id.txt_resume_look_time);
            holder.workText = (TextView) convertView.findViewById(R.id.txt_resume_look_work);
            holder.titleText = (TextView) convertView.findViewById(R.id.txt_resume_look_title);
            holder.contextText = (TextView) convertView.findViewById(R.id.txt_resume_look_context);
            // The tag keeps the holder so a recycled row skips the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ResumeLookViewHolder) convertView.getTag();
        }


        try {
            holder.timeText.setText(items.get(position).get("txtTime"));
            holder.workText.setText(items.get(position).get("txtWork"));
            holder.titleText.setText(items.get(position).get("txtTitle"));
            holder.contextText.setText(items.get(position).get("txtContext"));

            // measure(0, 0) uses an unspecified spec, so these heights assume the text does not
            // wrap; the content text is measured next at the real width.
            holder.timeText.measure(0, 0);
            holder.contextText.measure(0, 0);
            holder.titleText.measure(0, 0);

            // Only index 1 of the result is read below, as the wrapped height of the content text
            // at itemWidth.
            int[] textHeight = AlxTextView.measureWidthHeight(holder.contextText, items.get(position).get("txtContext"), itemWidth, 100);

            int finalHei;
            // A map without txtContext makes equals throw; the catch then leaves the line at the
            // height the recycled row already had.
            if (!items.get(position).get("txtContext").equals("")) {
                // A recycled row may have hidden the text for an earlier empty item
                holder.contextText.setVisibility(View.VISIBLE);
                // The last row adds 14dp of padding and other rows add 24dp, so the line stops
                // sooner after the final entry; at density 2 that is 28px against 48px.
                if (items.size() == (position + 1)) {
                    finalHei = textHeight[1] + holder.timeText.getMeasuredHeight() + holder.titleText.getMeasuredHeight() + dp2px(activity, 14);
                } else {
                    finalHei = textHeight[1] + holder.timeText.getMeasuredHeight() + holder.titleText.getMeasuredHeight() + dp2px(activity, 24);
                }
            } else {
                holder.contextText.setVisibility(View.GONE);
                finalHei = holder.timeText.getMeasuredHeight() + holder.titleText.getMeasuredHeight() + dp2px(activity, 14);
            }
            // The cast needs timeLine to sit inside a LinearLayout.
            LinearLayout.LayoutParams wlp = (LinearLayout.LayoutParams) holder.timeLine.getLayoutParams();
            wlp.height = finalHei;
            holder.timeLine.setLayoutParams(wlp);


        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    static class ResumeLookViewHolder {
        LinearLayout layoutFlag;
        TextView workText;
        TextView timeText;
        TextView titleText;
        TextView contextText;
        View timeLine;
    }

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // The added 0.5 rounds to the nearest pixel: 15dp at density 1.5 gives 22.5 + 0.5,
        // truncated to 23.
        return (int) (dp * density + 0.5f);
    }

}
