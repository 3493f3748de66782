/*
 * Shows one partner's help records as image tiles with a date, followed by a final add tile.
 * Tapping a record opens its monthly record page, and tapping the add tile opens record entry with
 * the partner's ID card and name. The constructor's position and the signAddress and remark
 * setters are read when a click happens, not at bind time, so values set after binding still reach
 * the next click.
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

public class RvHelpRecordItemAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * This may be null or have a null list; then getItemCount gives 1 and only the add tile shows.
     */
    KqSignBean.PartneredlistBean partner;
    /**
     * This is separate from onBindViewHolder's position argument. Both click handlers pass this
     * constructor value as a string, so 2 becomes "2".
     */
    private int position;
    private String signAddress;
    private String remark;
    private int signType;

    /**
     * The record click handler reads this when the tile is tapped.
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    public RvHelpRecordItemAdapter(Context context, KqSignBean.PartneredlistBean partner, int position) {
        this.context = context;
        this.partner = partner;
        this.position = position;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_put_recordsign, parent, false);
        ViewHolder viewHolder = new ViewHolder(layout);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The extra last item is the "add record" entry
        if (partner == null || partner.list == null || position >= partner.list.size()) {
            viewHolder.contentImage.setVisibility(View.GONE);
            viewHolder.timeText.setVisibility(View.GONE);
            viewHolder.putText.setVisibility(View.VISIBLE);
            viewHolder.putIcon.setVisibility(View.VISIBLE);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The constructor position and the current date are passed as strings,
                        // together with the fixed value "1" and the partner's idcard and name.
                        PovertyNavigator.openPutRecordSignByPoverty(context, "" + RvHelpRecordItemAdapter.this.position, "1", "" + DateUtils.getCurrentDate(), partner.idcard, partner.name);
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
            try {
                final KqSignBean.ListBean listBean = partner.list.get(position);
                // Only an addtime longer than 10 characters is reformatted with formatDateOnly;
                // shorter values leave the date blank.
                if (listBean.addtime.length() > 10) {
                    viewHolder.timeText.setText(DateUtils.formatDateOnly(listBean.addtime));
                } else {
                    viewHolder.timeText.setText("");
                }
                // The first attachment id is loaded as a thumbnail, and a record with no
                // attachments shows the image_holder placeholder.
                if (listBean.attachid != null && listBean.attachid.size() > 0) {
                    ImageLoader2.loadThumb400(context, listBean.attachid.get(0), viewHolder.contentImage);
                } else {
                    viewHolder.contentImage.setImageResource(R.mipmap.image_holder);
                }
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // addtime is reformatted with formatDateTime only on tap, and signAddress
                        // and remark are the field values at that moment.
                        PovertyNavigator.openRecordByPovertyMonth(context, "help", "" + RvHelpRecordItemAdapter.this.position, DateUtils.formatDateTime(listBean.addtime), signAddress, remark);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        // The add tile takes the index after the records, so 3 records give 4 items with index 3
        // as the add tile, and a null partner or list gives just 1.
        if (partner != null && partner.list != null) {
            return partner.list.size() + 1;
        } else {
            return 1;
        }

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

    public void setSignAddress(String signAddress) {
        this.signAddress = signAddress;
    }

}
