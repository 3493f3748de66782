/*
 * Shows a list of DetailActivities in a RecyclerView, each cell with the studiouser photo and
 * name, and opens a web page for the activity on tap. The page URL is built at tap time from the
 * activity id and the session's user id. It also carries a showBtn flag that depends on the
 * activity's status.
 */
package com.lanvatia.commlib.question.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.question.model.ZhengXieListBean;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.links.PartyActivityUrls;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class ZhengXieListAdapter extends RecyclerView.Adapter {
    private List<ZhengXieListBean.DetailActivities> items = new ArrayList<>();
    private Context context;

    public ZhengXieListAdapter(Context context, List<ZhengXieListBean.DetailActivities> items) {
        // The caller's list replaces the empty default and is read directly by getItemCount and
        // onBindViewHolder.
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is a single view type, so every cell uses the same label layout.
        View view = LayoutInflater.from(context).inflate(R.layout.item_popular_lable, parent, false);
        return new LableViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final LableViewHolder mHolder = (LableViewHolder) holder;
        try {
            final ZhengXieListBean.DetailActivities activity = items.get(position);
            // A null photo falls back to the placeholder image; a null studiouser throws, and the
            // catch prints it while the cell keeps its prior content.
            if (activity.studiouser.photo != null) {
                ImageLoader2.loadUrlPlain(activity.studiouser.photo, context, mHolder.photo);
            } else {
                mHolder.photo.setImageResource(R.mipmap.image_holder);
            }
            mHolder.name.setText(activity.studiouser.name);
            // The count view of the shared label layout is hidden on every bind.
            mHolder.count.setVisibility(View.GONE);
            mHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A status equal to "2" sends showBtn=false; any other status, null included,
                    // sends showBtn=true, because equals is called on the literal.
                    boolean isMine = "2".equals(activity.status);
                    // UserSession.getUserId is read on each tap, so the URL carries the session's
                    // user id at that moment.
                    RouteNavigator.openZhengxieWeb(PartyActivityUrls.civicDetailUrl("zhengxieyun", activity.id, UserSession.getUserId()) + "&showBtn=" + !isMine, "值班详情");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // items must be non-null; its size is the cell count.
        return items.size();
    }

    class LableViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView photo;
        TextView name;
        TextView count;

        public LableViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            photo = itemView.findViewById(R.id.iv_lable);
            name = itemView.findViewById(R.id.tv_lable);
            count = itemView.findViewById(R.id.tv_lable_count);
        }
    }
}
