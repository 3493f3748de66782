/*
 * Shows one news-style list row from a FriendListBean: create inflates the row layout, the
 * constructor caches its views, and bind fills them. Depending on how many cover images the bean
 * has, bind shows an image grid, a single thumbnail or no image at all. Every tap target it wires
 * calls RouteNavigator.openWeb with the detail URL for bean.id. Because holders are recycled, bind
 * sets the text or visibility of each view on every call instead of relying on what a previous
 * bind left behind.
 */
package com.lanvatia.commlib.common.view.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.links.VillageUrls;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.widget.CmsImageLayout;

public class CmsVH extends RecyclerView.ViewHolder {
    public TextView titleTv;
    public ImageView singleImg;
    public CmsImageLayout imageGrid;
    public TextView nameTv;
    public TextView timeTv;
    public TextView areaTv;
    public ImageView videoIcon;
    /**
     * Kept so bind can attach the whole-row click listener.
     */
    private View itemView;
    private Context context;

    public static CmsVH create(Context context, ViewGroup parent){
        View view = LayoutInflater.from(context).inflate(R.layout.item_cms_layout, parent, false);
        return new CmsVH(context, view);
    }

    public CmsVH(Context context, View view) {
        super(view);
        this.context = context;

        titleTv = view.findViewById(R.id.tv_title);
        singleImg = view.findViewById(R.id.iv_single);
        imageGrid = view.findViewById(R.id.village_grid);
        nameTv = view.findViewById(R.id.tv_name);
        timeTv = view.findViewById(R.id.tv_time);
        areaTv = view.findViewById(R.id.tv_area);
        videoIcon = view.findViewById(R.id.iv_video);
        itemView = view;
    }

    public void bind(FriendListBean bean){
        // addtime is a string holding a numeric timestamp, and a non-numeric value makes
        // Long.valueOf throw NumberFormatException. An empty value clears the text so a recycled
        // row shows no stale time.
        if (!CommonUtils.isEmptyValue(bean.addtime))
            timeTv.setText(DateUtils.formatDateTime(Long.valueOf(bean.addtime)));
        else
            timeTv.setText("");
        // Three or more covers go to the grid; for example, 5 covers all fill CmsImageLayout,
        // while 2 covers take the next branch and only coverimg.get(0) is shown.
        if (bean.coverimg != null && bean.coverimg.size() > 2) {
            singleImg.setVisibility(View.GONE);
            imageGrid.setVisibility(View.VISIBLE);
            CmsImageLayout.ImageAdapter imageAdapter = new CmsImageLayout.ImageAdapter(context, bean.coverimg);
            imageGrid.setAdapter(imageAdapter);
            imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    RouteNavigator.openWeb(VillageUrls.getCmsDetailUrl(bean.id), "");
                }
            });
        } else if (bean.coverimg != null && (bean.coverimg.size() == 1 || bean.coverimg.size() == 2)) {
            singleImg.setVisibility(View.VISIBLE);
            singleImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteNavigator.openWeb(VillageUrls.getCmsDetailUrl(bean.id), "");
                }
            });
            imageGrid.setVisibility(View.GONE);
            ImageLoader2.loadThumb600(context,bean.coverimg.get(0), singleImg);
        } else {
            singleImg.setVisibility(View.GONE);
            imageGrid.setVisibility(View.GONE);
        }
        // The play icon appears only when cmsinfotype is exactly "video"; any other value, or an
        // empty one, hides it.
        if (!CommonUtils.isEmptyValue(bean.cmsinfotype) && bean.cmsinfotype.equals("video")) {
            videoIcon.setVisibility(View.VISIBLE);
        } else {
            videoIcon.setVisibility(View.GONE);
        }
        if (!CommonUtils.isEmptyValue(bean.addname)) {
            nameTv.setText(bean.addname);
        } else {
            // A missing author name falls back to a fixed placeholder name.
            nameTv.setText("佚名");
        }
        if (!CommonUtils.isEmptyValue(bean.areaname)) {
            areaTv.setText(bean.areaname);
        } else {
            areaTv.setText("");
        }

        if (!CommonUtils.isEmptyValue(bean.title))
            titleTv.setText(bean.title);
        else
            titleTv.setText("");
        // The listener is replaced on each bind, so a tap always opens the detail page of the bean
        // currently bound.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteNavigator.openWeb(VillageUrls.getCmsDetailUrl(bean.id), "");
            }
        });
    }

}
