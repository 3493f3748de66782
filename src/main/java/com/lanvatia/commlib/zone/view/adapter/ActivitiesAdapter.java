/*
 * List adapter that turns DetailActivities into rows with a cover image, a date range, a theme and
 * up to three buttons. The button labels, visibility and click targets are chosen together from
 * listType (0, 1 or 2) and the admin flag. Clicks either navigate through ActivityNavigator,
 * enroll through ZoneApi, or open a ShareDialog. setActivities only swaps the list, so the caller
 * must call notifyDataSetChanged afterwards.
 */
package com.lanvatia.commlib.zone.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.zone.api.ZoneApi;
import com.lanvatia.commlib.zone.navigation.ActivityNavigator;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.links.PartyActivityUrls;
import com.lanvatia.nflib.model.DetailActivities;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ScreenUtils2;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.ShareDialog;

import java.util.List;

public class ActivitiesAdapter extends BaseAdapter {

    private Context context;
    private boolean admin;
    /**
     * Recomputed on every getView and read when the row is clicked to build the showBtn query
     * value.
     */
    private boolean showButton;
    /**
     * Selects the button layout; values 0, 1 and 2 have their own branches below.
     */
    private int listType;
    private List<DetailActivities> activities;

    public ActivitiesAdapter(Context context, int listType, boolean admin) {
        this.context = context;
        this.admin = admin;
        this.listType = listType;
    }

    public void setActivities(List<DetailActivities> activities) {
        this.activities = activities;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getItem is never reached with a null list.
        if (activities != null) {
            return activities.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (activities != null) {
            return activities.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ActivitiesViewHolder vh = null;
        if (convertView == null) {
            vh = new ActivitiesViewHolder();
            // The context is cast to Activity to reach its inflater, so the adapter must be built
            // with an Activity.
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_acitivties_no_begin, null);
            bindViews(vh, convertView);
        } else {
            // Recycled views carry their holder in the tag set by bindViews.
            vh = (ActivitiesViewHolder) convertView.getTag();
        }
        DetailActivities activity = (DetailActivities) getItem(position);
        try {
            // With no attachments the image is hidden; otherwise only the first attachment URL is
            // shown.
            if (activity.attachid == null || activity.attachid.size() <=0) {
                vh.faceImage.setVisibility(View.GONE);
            } else {
                vh.faceImage.setVisibility(View.VISIBLE);
                ImageLoader2.loadUrl(activity.attachid.get(0), context, vh.faceImage);
                //更改图片尺寸
                int screen_width = ScreenUtils2.getScreenWidth(context);
                LinearLayout.LayoutParams para;
                para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // The height is two fifths of the screen width, e.g. 1080 px wide gives 1080 * 2 /
                // 5 = 432 px.
                para.height = screen_width * 2 / 5;
                vh.faceImage.setLayoutParams(para);
            }
            vh.timeText.setText("时间：" + DateUtils.formatDate(activity.starttime) + "至" + DateUtils.formatDate(activity.endtime));
            // Net effect: showButton is true only when listType is 1; both 0 and 2 give false.
            if (listType == 0) {
                showButton = false;
            } else {
                showButton = (listType == 1);
            }
            vh.themeText.setText("主题：" + activity.subject);
            // Admin rows: listType 1 shows post-update plus complete, 0 shows post-update plus
            // edit, 2 shows only a primary post-update button; non-admin rows show post-update
            // plus enroll, with enroll hidden for listType 2.
            if (listType == 1 && admin) {
                vh.secondaryButton.setVisibility(View.VISIBLE);
                vh.primaryButton.setVisibility(View.VISIBLE);
                vh.secondaryButton.setText("发动态");
                vh.primaryButton.setText("完  成");
            } else if (listType == 0 && admin) {
                vh.secondaryButton.setVisibility(View.VISIBLE);
                vh.primaryButton.setVisibility(View.VISIBLE);
                vh.secondaryButton.setText("发动态");
                vh.primaryButton.setText("修  改");
            } else if (listType == 2 && admin) {
                vh.secondaryButton.setVisibility(View.GONE);
                vh.primaryButton.setText("发动态");
                vh.primaryButton.setVisibility(View.VISIBLE);
            } else if (!admin) { //user
                vh.primaryButton.setText("发动态");
                vh.secondaryButton.setText("报  名");
                if (listType == 2) {
                    vh.secondaryButton.setVisibility(View.GONE);
                } else {
                    vh.secondaryButton.setVisibility(View.VISIBLE);
                }
            }
        }catch (Exception e){
            // A binding failure is only printed; the row is still returned and its listeners are
            // still set below.
            e.printStackTrace();
        }

        // Listeners are replaced on every bind, so a recycled row acts on the activity captured
        // for its current position.
        vh.primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Branches mirror the label setup: complete opens the report summary with a fixed
                // theme string, edit opens creation for this subject, post-update opens the
                // dynamic screen.
                if (listType == 1 && admin) {
                    ActivityNavigator.openReportSummary(context, activity.id, "每周一村", activity.subject);
                } else if (listType == 0 && admin) {
                    ActivityNavigator.openCreateActivityForSubject(context, activity.id);
                } else if (listType == 2 && admin) {
                    ActivityNavigator.openPutDynamic(context, activity.id, activity.subject);
                } else if (!admin) {
                    ActivityNavigator.openPutDynamic(context, activity.id, activity.subject);
                }
            }
        });
        vh.secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For admins on list 0 or 1 the secondary button is post-update; in every other
                // case it enrolls the current user.
                if (admin && (listType == 1 || listType == 0)) {
                    ActivityNavigator.openPutDynamic(context, activity.id, activity.subject);
                } else {
                    ZoneApi.enrollActivity(activity, new CachedStringCallback() {
                        @Override
                        public void onResponse(int code, JSONObject json, String msg, int cacheCode) {
                            // Code 0 counts as success; any other code shows the server's message.
                            if (code == 0) {
                                ToastUtils.show("报名成功");
                            } else {
                                ToastUtils.show(msg);
                            }
                        }
                    });
                }
            }
        });
        vh.detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share link is always built for the "operating_activities" type.
                showDetailDialog("operating_activities", activity);
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Includes the session user id, unlike the share link, and appends the current
                // showButton value.
                String url = PartyActivityUrls.operationDetailUrl("operating_activities", activity.id, UserSession.getUserId()) + "&showBtn=" + showButton;
                ActivityNavigator.openDetailWeb(context, url, "活动详情");
            }
        });

        return convertView;
    }

    private void showDetailDialog(String type, DetailActivities activity) {
        // The user id is passed empty, so a shared link carries no user.
        String url = PartyActivityUrls.operationDetailUrl(type, activity.id, "");
        ShareDialog shareDialog = new ShareDialog(context, "", url, activity.subject, activity.content);
        shareDialog.show();
    }


    private void bindViews(ActivitiesViewHolder vh, View convertView) {
        vh.primaryButton = (TextView) convertView.findViewById(R.id.txt_1);
        vh.secondaryButton = (TextView) convertView.findViewById(R.id.txt_2);
        vh.detailButton = (TextView) convertView.findViewById(R.id.txt_3);
        vh.faceImage = (ImageView) convertView.findViewById(R.id.img_userface);
        vh.timeText = (TextView) convertView.findViewById(R.id.txt_content);
        vh.themeText = (TextView) convertView.findViewById(R.id.txt_theme);

        // Storing the holder in the tag is what lets getView reuse it for recycled views.
        convertView.setTag(vh);
    }


    static class ActivitiesViewHolder {

        TextView timeText;
        TextView primaryButton, secondaryButton;
        TextView detailButton;
        ImageView faceImage;
        TextView themeText;
    }
}
