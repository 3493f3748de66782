/*
 * Renders duty activity rows. The fixed type chooses the layout and the texts: 0 is an upcoming
 * duty with a day countdown, 1 is a current duty, and any other value is shown as a past duty.
 * manageable and type together decide the labels on the two buttons and what each click does:
 * report summary, edit, share, or a question route. Tapping the row opens the detail web page,
 * with a showBtn flag that is true only for type 1. Tapping the avatar or the name opens the
 * member's home page. The Context must be an Activity.
 */
package com.lanvatia.nw.zhengxiecloud.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.commlib.question.model.ZhengXieListBean;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.links.PartyActivityUrls;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.widget.ShareDialog;
import com.lanvatia.nw.R;
import com.lanvatia.nw.zhengxiecloud.navigation.ZhengXieNavigator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Adapter for Zhengxie activity items.
 */
public class ZhengXieActivityAdapter extends BaseAdapter {

    private Context context;
    private List<ZhengXieListBean.DetailActivities> items;
    private boolean manageable;
    /**
     * Fixed per adapter, so every recycled row already has the layout that matches its type.
     */
    private int type;
    /**
     * Written on each bind according to type and appended to the detail URL on row click; because
     * type never changes, it is true only when type is 1.
     */
    private boolean showButton;

    /**
     * Items stay null until setItems is called, and getCount returns 0 until then.
     */
    public ZhengXieActivityAdapter(Context context, int type, boolean manageable) {
        this.context = context;
        this.manageable = manageable;
        this.type = type;
    }

    public void setItems(List<ZhengXieListBean.DetailActivities> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (items != null) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView;
        ActivityViewHolder holder;
        if (convertView == null) {
            holder = new ActivityViewHolder();
            if (type == 0) {
                rowView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_zhengxie_acitivties_no_begin, null);
            } else {
                rowView = ((Activity)context).getLayoutInflater().inflate(R.layout.item_zhengxie_acitivties, null);
            }
            bindViews(holder, rowView);
        } else {
            rowView = convertView;
            // The holder was stored in the tag by bindViews when this view was first inflated.
            holder = (ActivityViewHolder)convertView.getTag();
        }

        final ZhengXieListBean.DetailActivities activity = (ZhengXieListBean.DetailActivities)getItem(position);
        // Date parsing can throw ParseException; the catch logs it and leaves the rest of this
        // row's text unchanged, but the click listeners below are still attached.
        try {
            if (activity.studiouser != null && !CommonUtils.isEmptyValue(activity.studiouser.photo)) {
                ImageLoader2.loadUrl(activity.studiouser.photo, context, holder.faceImage);
            } else {
                holder.faceImage.setImageResource(R.mipmap.default_face_man);
            }
            // When studiouser is missing, placeholder texts are shown instead of the member
            // details.
            if (activity.studiouser != null) {
                if (CommonUtils.isEmptyValue(activity.studiouser.name)) {
                    holder.nameText.setText("无名");
                } else {
                    holder.nameText.setText(activity.studiouser.name);
                }
                holder.delegationText.setVisibility(View.GONE);
                if (CommonUtils.isEmptyValue(activity.studiouser.organize)) {
                    holder.organizeText.setText("无");
                } else {
                    holder.organizeText.setText(activity.studiouser.organize);
                }
                if (CommonUtils.isEmptyValue(activity.studiouser.resume)) {
                    holder.resumeText.setText("无介绍");
                } else {
                    holder.resumeText.setText(activity.studiouser.resume);
                }
            } else {
                holder.nameText.setText("无名");
                holder.organizeText.setText("无");
                holder.resumeText.setText("无介绍");
            }
            if (type == 0) {
                showButton = false;
                holder.contentText.setText("时间：" + DateUtils.formatDate(activity.starttime) + "至" + DateUtils.formatDate(activity.endtime));
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                Date cuDate = df.parse(DateUtils.getCurrentDate());
                // Both dates are parsed as yyyy-MM-dd, so they fall at the start of their day and
                // the difference divides into whole days; a start two days after today gives
                // 172800000 / 86400000 = 2.
                long time = (df.parse(DateUtils.formatDate(activity.starttime)).getTime() - cuDate.getTime()) / (1000 * 60 * 60 * 24);
                // The countdown is only written when the start is after today; on the start day or
                // later, timeText is cleared.
                if (time > 0) {
                    holder.timeText.setText("将于" + time + "天后开始值班");
                } else {
                    holder.timeText.setText("");
                }
            } else if (type == 1) {
                showButton = true;
                holder.contentText.setText(activity.content);
                holder.timeText.setText(DateUtils.formatDate(activity.starttime) + "至" + DateUtils.formatDate(activity.endtime));
            } else {
                holder.contentText.setText( activity.content );
                showButton = false;
                holder.timeText.setText(DateUtils.formatDate(activity.starttime) + "至" + DateUtils.formatDate(activity.endtime));
            }
            holder.themeText.setText("主题：" + activity.subject);
            // Button labels by case: type 1 manageable gets edit and finish; type 0 manageable
            // gets share and edit; type 2 manageable shows only share; the not-manageable cases
            // follow below.
            if (type == 1 && manageable) {
                holder.secondaryButton.setVisibility(View.VISIBLE);
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.secondaryButton.setText("修改");
                holder.actionButton.setText("完成");
            } else if (type == 0 && manageable) {
                holder.secondaryButton.setVisibility(View.VISIBLE);
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.secondaryButton.setText("分享");
                holder.actionButton.setText("修改");
            } else if (type == 2 && manageable) {
                holder.secondaryButton.setVisibility(View.GONE);
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.actionButton.setText("分享");
            } else if (!manageable) {
                // For not-manageable types 0 and 2, only the label is set, and the visibility of
                // both buttons is left as the layout or the recycled row had it.
                if (type == 0 || type == 2) {
                    holder.actionButton.setText("分享");
                } else {
                    holder.secondaryButton.setVisibility(View.VISIBLE);
                    holder.secondaryButton.setText("分享");
                    holder.actionButton.setText("提问");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The click handling mirrors the labels set above: finish opens the report summary, edit
        // opens the create screen with this id, share opens the dialog, and a not-manageable type
        // 1 row opens the question route.
        holder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1 && manageable) {
                    // Empty strings are passed when the activity has no studiouser.
                    String theme = "";
                    String name = "";
                    if (activity.studiouser != null) {
                        theme = activity.studiouser.delegation;
                        name = activity.studiouser.name;
                    }
                    ZhengXieNavigator.openReportSummary(context, activity.id, theme, activity.subject, name);
                } else if (type == 0 && manageable) {
                    ZhengXieNavigator.openActivitiesCreate(context, activity.id);
                } else if (type == 2 && manageable) {
                    showShareDialog("zhengxieyun", activity);
                } else if (!manageable) {
                    if (type == 0 || type == 2) {
                        showShareDialog("zhengxieyun", activity);
                    } else {
                        RouteNavigator.openPutVillage("zhexieweiyuanminqing", activity.id, activity.subject);
                    }
                }
            }
        });

        // When manageable, type 0 shares and every other type opens the edit screen; the button is
        // hidden for type 2. When not manageable, it always shares.
        holder.secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (manageable) {
                    if (type == 0) {
                        showShareDialog("zhengxieyun", activity);
                    } else {
                        ZhengXieNavigator.openActivitiesCreate(context, activity.id);
                    }
                } else {
                    showShareDialog("zhengxieyun", activity);
                }
            }
        });

        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail URL carries the current user's id, and showBtn is appended as a
                // further query parameter.
                String url = PartyActivityUrls.civicDetailUrl("zhengxieyun", activity.id, UserSession.getUserId());
                url = url + "&showBtn=" + showButton;
                ZhengXieNavigator.openWebUrl(context, url, "值班详情");
            }
        });

        // The avatar and the name both open the member's home page by studioMemberid, and do
        // nothing when studiouser is null.
        holder.faceImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity.studiouser != null) {
                    String url = PartyActivityUrls.committeeHomeUrl(activity.studiouser.studioMemberid);
                    ZhengXieNavigator.openWebUrl(context, url, "个人主页");
                }
            }
        });

        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity.studiouser != null) {
                    String url = PartyActivityUrls.committeeHomeUrl(activity.studiouser.studioMemberid);
                    ZhengXieNavigator.openWebUrl(context, url, "个人主页");
                }
            }
        });
        return rowView;
    }

    /**
     * The share link is built with an empty user id, unlike the row click, which passes the
     * current user's id; the subject and content become the dialog's title and description.
     */
    private void showShareDialog(String module, ZhengXieListBean.DetailActivities activities) {
        String shareUrl = PartyActivityUrls.civicDetailUrl(module, activities.id, "");
        new ShareDialog(context, "", shareUrl, activities.subject, activities.content).show();
    }

    /**
     * Stores the holder in the tag, which the recycle branch of getView depends on.
     */
    private void bindViews(ActivityViewHolder holder, View rowView) {
        holder.actionButton = (TextView)rowView.findViewById(R.id.txt_1);
        holder.secondaryButton = (TextView)rowView.findViewById(R.id.txt_2);
        holder.faceImage = (ImageView)rowView.findViewById(R.id.img_userface);
        holder.contentText = (TextView)rowView.findViewById(R.id.txt_content);
        holder.themeText = (TextView)rowView.findViewById(R.id.txt_theme);
        holder.nameText = (TextView)rowView.findViewById(R.id.txt_name);
        holder.organizeText = (TextView)rowView.findViewById(R.id.txt_organize);
        holder.delegationText = (TextView)rowView.findViewById(R.id.txt_delegation);
        holder.resumeText = (TextView)rowView.findViewById(R.id.txt_resume);
        holder.timeText = (TextView)rowView.findViewById(R.id.tv_time);
        rowView.setTag(holder);
    }

    static class ActivityViewHolder {
        ImageView faceImage;
        TextView contentText;
        TextView themeText;
        TextView nameText;
        TextView organizeText;
        TextView delegationText;
        TextView resumeText;
        TextView actionButton;
        TextView secondaryButton;
        TextView timeText;
    }
}
