/*
 * Shows a resume's education records in a ListView and lets the user edit or remove each one. Each
 * row is a map read by the keys "txtTitle", "txtTime", "txtWork" and "id". The constructor
 * attaches an item click listener to the given ListView, which opens the education editor for that
 * row's id. The delete button asks for confirmation in an action sheet and posts the row's id with
 * type "school" through UserApi. On success, the host activity reloads its list through
 * loadSchools.
 */
package com.lanvatia.commlib.resume.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.resume.intent.ResumeNavigator;
import com.lanvatia.commlib.resume.view.activity.ResumeModifyStuListActivity;
import com.lanvatia.commlib.user.api.UserApi;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.utils.ToastUtils;

import java.util.List;
import java.util.Map;

/**
 * 简历编辑
 */

public class ResumeStuAdapter extends BaseAdapter {
    private ListView listView;
    private ResumeModifyStuListActivity activity;
    private List<Map<String, String>> items;
    private String resumeId;

    /**
     * The Context must be a ResumeModifyStuListActivity, or the cast throws ClassCastException;
     * building a second adapter on the same ListView replaces the click listener bound here.
     */
    public ResumeStuAdapter(Context activity, List<Map<String, String>> items, ListView listView,String resumeId) {

        this.activity = (ResumeModifyStuListActivity) activity;
        this.items = items;
        this.listView = listView;
        this.resumeId = resumeId;
        this.bindItemClick();
    }

    private void bindItemClick()

    {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long l) {
                // Reads items at click time, so after setItems the position indexes the new list;
                // "1" is the ischange flag for editing an existing record.
                ResumeNavigator.openModifyStu(activity, resumeId,items.get(position).get("id"),"1");
            }
        });
    }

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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ResumeStuViewHolder holder;
        // Reuse relies on the tag holding a ResumeStuViewHolder; every view this method inflates
        // gets one before it is returned.
        if (view == null) {
            holder = new ResumeStuViewHolder();
            view = activity.getLayoutInflater().inflate(
                    R.layout.item_resume_modifystu_list, null);
            holder.titleText = (TextView) view.findViewById(R.id.txt_resume_work_item_name);
            holder.timeText = (TextView) view.findViewById(R.id.txt_resume_work_item_time);
            holder.contentText = (TextView) view.findViewById(R.id.txt_resume_work_item_context);
            holder.deleteButton  = (TextView) view.findViewById(R.id.txt_resume_work_item_btn);
            view.setTag(holder);
        } else {
            holder = (ResumeStuViewHolder) view
                    .getTag();
        }
        // recycled rows must point at the current position
        holder.deleteButton.setTag(i);
        holder.titleText.setText(items.get(i).get("txtTitle"));
        holder.timeText.setText(items.get(i).get("txtTime"));
        holder.contentText.setText(items.get(i).get("txtWork"));
        final ResumeStuViewHolder theHolder = holder;
        // A fresh listener is set on each getView call, replacing the one the reused row had for
        // its previous position.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the activity theme to the ActionSheet library's iOS7 style just before
                // the sheet is built.
                activity.setTheme(com.baoyz.actionsheet.R.style.ActionSheetStyleiOS7);
                ActionSheet.createBuilder(activity,activity.getSupportFragmentManager())
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles(new String[] {"确认删除"})
                        .setCancelableOnTouchOutside(true)
                        .setListener(new ActionSheet.ActionSheetListener() {
                            @Override
                            public void onOtherButtonClick(ActionSheet actionSheet, int i) {
                                // The position comes from the button's tag at confirmation time,
                                // not from the captured i. For example, a view first shown at
                                // position 5 and reused at position 2 carries tag 2, so the id of
                                // items.get(2) is sent. The sheet has one other button, so its
                                // index is not checked.
                                UserApi.postTypedRecord(items.get((int)theHolder.deleteButton.getTag()).get("id"), "school", new CachedStringCallback() {
                                    @Override
                                    public void onResponse(int errorNo, com.alibaba.fastjson.JSONObject object, String msg, int cachedType) {
                                        // errorNo 0 counts as success; any other value only shows
                                        // the failure toast and leaves the list as it was.
                                        if (errorNo == 0) {
                                            ToastUtils.show(activity, "删除成功");
                                            // The adapter's own list is not edited here; the
                                            // refresh depends on the activity's loadSchools.
                                            activity.loadSchools();
                                        } else {
                                            ToastUtils.show(activity, "删除失败");
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onDismiss(ActionSheet actionSheet, boolean b) {

                            }
                        }).show();
            }
        });
        return view;
    }

    /**
     * Only swaps the reference. getView, the item click listener and the delete callback all read
     * the field when they run, so they pick up the new list, but nothing here redraws the
     * ListView.
     */
    public void setItems(List<Map<String, String>> items) {
        this.items = items;
    }

    static class ResumeStuViewHolder {
        TextView titleText;
        TextView timeText;
        TextView contentText;
        TextView deleteButton;
    }
}
