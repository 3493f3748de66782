/*
 * Shows village sign records as image tiles with a time, capped at residencyKqStandard tiles,
 * where the last tile can be an add entry. Tapping a record opens its details with the record id
 * and "5". Tapping the add tile opens the monthly record-sign page with the area code, village id
 * and village name from the constructor. signBean and its list must be non-null, since binding and
 * counting read them directly.
 */
package com.lanvatia.poverty.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.common.PovertyNavigator;
import com.lanvatia.poverty.model.KqSignBean;

public class RvInVillageAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * Both list and residencyKqStandard are read on every count and bind, so the tile count
     * follows them after a refresh.
     */
    KqSignBean signBean;
    private String areaCode;
    private String villageId;
    private String villageName;

    public RvInVillageAdapter(Context context, KqSignBean signBean, String areaCode, String villageId, String villageName) {
        this.context = context;
        this.signBean = signBean;
        this.areaCode = areaCode;
        this.villageId = villageId;
        this.villageName = villageName;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_put_recordsign, parent, false);
        ViewHolder viewHolder = new ViewHolder(layout);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        // The extra last item is the "add sign" entry
        if (position >= signBean.list.size()) {
            viewHolder.contentImage.setVisibility(View.GONE);
            viewHolder.timeText.setVisibility(View.GONE);
            viewHolder.putText.setVisibility(View.VISIBLE);
            viewHolder.putIcon.setVisibility(View.VISIBLE);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        PovertyNavigator.openPutRecordSignMonthly(context, areaCode, villageId, villageName);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            viewHolder.contentImage.setVisibility(View.VISIBLE);
            viewHolder.timeText.setVisibility(View.VISIBLE);
            viewHolder.putText.setVisibility(View.GONE);
            viewHolder.putIcon.setVisibility(View.GONE);
            final KqSignBean.ListBean item = signBean.list.get(position);
            // The listener is set before the try block, so a record whose time or image fails to
            // bind can still be tapped.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PovertyNavigator.openRecordDetails(context, item.id, "5");
                }
            });
            try {

                // Only an addtime longer than 10 characters is reformatted with formatShortTime;
                // otherwise the time is blank.
                if (item.addtime.length() > 10) {
                    viewHolder.timeText.setText(DateUtils.formatShortTime(item.addtime));
                } else {
                    viewHolder.timeText.setText("");
                }
                // The first attachment is shown as a thumbnail, and a record with no attachments
                // gets the image_holder placeholder.
                if (item.attachid != null && item.attachid.size() > 0) {
                    ImageLoader2.loadThumb400(context, item.attachid.get(0), viewHolder.contentImage);
                } else {
                    viewHolder.contentImage.setImageResource(R.mipmap.image_holder);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public int getItemCount() {
        // The count is the list size plus one, capped at residencyKqStandard. With a standard of
        // 4, 2 records give 3 tiles including the add tile, 3 records give 4 tiles, and 4 or more
        // give 4 record tiles with no add tile. So adding is offered only while records are fewer
        // than the standard.
        return signBean.list.size() + 1 > signBean.residencyKqStandard ? signBean.residencyKqStandard : signBean.list.size() + 1;

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public ImageView contentImage, putIcon;
        public TextView timeText, putText;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            putIcon = (ImageView) itemView.findViewById(R.id.iv_put);
            contentImage = (ImageView) itemView.findViewById(R.id.iv_content);
            putText = (TextView) itemView.findViewById(R.id.tv_put_text);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);

        }
    }

}
