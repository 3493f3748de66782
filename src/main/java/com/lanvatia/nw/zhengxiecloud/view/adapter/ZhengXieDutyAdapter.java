/*
 * Renders duty activity rows using the item_duty layout. The avatar comes from the member's photo,
 * then from the first attachment URL, then from a default drawable. The fixed mode sets the action
 * button's label, text colour and background. Tapping a row opens the detail web page through
 * RouteNavigator with showBtn always true. The Context must be an Activity because it is cast to
 * get the inflater.
 */
package com.lanvatia.nw.zhengxiecloud.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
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
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nw.R;

import java.util.List;

/**
 * Adapter for duty activity items.
 */
public class ZhengXieDutyAdapter extends BaseAdapter {

    private Context context;
    private List<ZhengXieListBean.DetailActivities> items;
    /**
     * 0 or 1 shows finish, 2 shows share, and any other value shows ask, styled as white text on
     * an orange background.
     */
    private int mode;

    /**
     * Items stay null until setItems is called, and getCount returns 0 until then.
     */
    public ZhengXieDutyAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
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
        DutyViewHolder holder;
        if (convertView == null) {
            holder = new DutyViewHolder();
            rowView = ((Activity)context).getLayoutInflater().inflate(R.layout.item_duty, null);
            bindViews(holder, rowView);
        } else {
            rowView = convertView;
            holder = (DutyViewHolder)rowView.getTag();
        }

        // The list is non-null here, since getCount returned a positive count.
        final ZhengXieListBean.DetailActivities activity = (ZhengXieListBean.DetailActivities)getItem(position);
        if (activity.studiouser != null && !CommonUtils.isEmptyValue(activity.studiouser.photo)) {
            ImageLoader2.loadUrl(activity.studiouser.photo, context, holder.faceImage);
        } else if (activity.attachid != null && activity.attachid.size() != 0) {
            ImageLoader2.loadUrl(activity.attachid.get(0), context, holder.faceImage);
        } else {
            holder.faceImage.setImageResource(R.mipmap.default_face_man);
        }
        holder.contentText.setText(activity.content);
        holder.themeText.setText("主题：" + activity.subject);
        // Every branch sets the label, the colour and the background, so a recycled row never
        // keeps another mode's styling.
        if (mode == 0 || mode == 1) {
            holder.actionButton.setText("完成");
            holder.actionButton.setTextColor(ContextCompat.getColor(context, R.color.resume_text2));
            holder.actionButton.setBackgroundResource(R.drawable.button_integral_autidt);
        } else if (mode == 2) {
            holder.actionButton.setText("分享");
            holder.actionButton.setTextColor(ContextCompat.getColor(context, R.color.resume_text2));
            holder.actionButton.setBackgroundResource(R.drawable.button_integral_autidt);
        } else {
            holder.actionButton.setText("提问");
            // An ARGB literal for opaque white.
            holder.actionButton.setTextColor(0xffffffff);
            holder.actionButton.setBackgroundResource(R.drawable.nf_orange_bg);
        }

        holder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike ZhengXieActivityAdapter, showBtn is always true here, and the page opens
                // through RouteNavigator without a Context.
                String url = PartyActivityUrls.civicDetailUrl("zhengxieyun", activity.id, UserSession.getUserId());
                url = url + "&showBtn=true";
                RouteNavigator.openWebUrl(url, "值班详情");
            }
        });
        return rowView;
    }

    /**
     * Caches the row's views in a holder and stores it in the tag, which the recycle branch of
     * getView depends on.
     */
    private void bindViews(DutyViewHolder holder, View rowView) {
        holder.actionButton = (TextView)rowView.findViewById(R.id.txt_1);
        holder.secondaryButton = (TextView)rowView.findViewById(R.id.txt_2);
        holder.faceImage = (ImageView)rowView.findViewById(R.id.img_userface);
        holder.contentText = (TextView)rowView.findViewById(R.id.txt_content);
        holder.themeText = (TextView)rowView.findViewById(R.id.txt_theme);
        holder.nameText = (TextView)rowView.findViewById(R.id.txt_name);
        holder.organizeText = (TextView)rowView.findViewById(R.id.txt_organize);
        holder.delegationText = (TextView)rowView.findViewById(R.id.txt_delegation);
        holder.resumeText = (TextView)rowView.findViewById(R.id.txt_resume);
        rowView.setTag(holder);
    }

    static class DutyViewHolder {
        ImageView faceImage;
        TextView contentText;
        TextView themeText;
        TextView nameText;
        TextView organizeText;
        TextView delegationText;
        TextView resumeText;
        TextView actionButton;
        TextView secondaryButton;
    }
}
