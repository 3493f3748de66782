/*
 * Shows comment rows, each with avatar, nickname, date and text. When a comment replies to another
 * user (userB set), the text becomes a styled run of the reply label, the target's nickname and
 * the content. Rows keep their views in a RemarkViewHolder tag for reuse. Binding sits in a try
 * block, so an exception is printed and the row is returned with whatever was set before it.
 */
package com.lanvatia.poverty.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.widget.simplifyspan.SimplifySpanBuilder;
import com.lanvatia.nflib.widget.simplifyspan.unit.ClickableSpanText;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.model.RemarkListBean;

import java.util.List;

public class RemarkAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept as given; getCount reads it on every call, so it must be non-null.
     */
    private List<RemarkListBean.Remark> remarks;

    public RemarkAdapter(Context context, List<RemarkListBean.Remark> remarks) {
        this.context = context;
        this.remarks = remarks;
    }

    @Override
    public int getCount() {
        return remarks.size();
    }

    @Override
    public Object getItem(int position) {
        // There is no item lookup or id; callers must index the remark list themselves.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RemarkViewHolder viewHolder;
        final View view;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_remark_list, null);
            viewHolder = new RemarkViewHolder(view);

            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (RemarkViewHolder) view.getTag();
        }
        try {
            final RemarkListBean.Remark remark = remarks.get(position);
            // An empty avatar uses the default face resource; either branch overwrites the image
            // left by a previous bind.
            if (CommonUtils.isEmptyValue(remark.useravatar)) {
                viewHolder.avatarView.setImageResource(R.mipmap.default_face_man);
            } else {
                ImageLoader2.loadImage(context, remark.useravatar, viewHolder.avatarView);
            }
            viewHolder.nameView.setText(remark.usernick);
            // The reply text has three spans: the label and the content in opaque dark grey
            // 0xFF1D1D1D, and the replied-to nickname in opaque blue 0xFF576B95.
            if (remark.userB != null) {
                SimplifySpanBuilder spanBuilder = new SimplifySpanBuilder(context,viewHolder.nameView);
                spanBuilder.appendSpan(new ClickableSpanText("回复:", 0xFF1D1D1D));
                spanBuilder.appendSpan(new ClickableSpanText(remark.userB.usernick, 0xFF576B95));
                spanBuilder.appendSpan(new ClickableSpanText(remark.content, 0xFF1D1D1D));
                viewHolder.contentView.setText(spanBuilder.build());
            } else {
                // Plain content replaces any span text left on a reused row.
                viewHolder.contentView.setText(remark.content);
            }

            // The 1000L makes the product a long, so a seconds value such as 1600000000 becomes
            // 1600000000000 without int overflow.
            viewHolder.dateView.setText(DateUtils.format(remark.addtime * 1000L));

            viewHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Looks up the four row views once per inflated row.
     */
    class RemarkViewHolder {
        public ImageView avatarView;
        public TextView nameView, contentView, dateView;

        public RemarkViewHolder(View rootView) {
            this.avatarView = (ImageView) rootView.findViewById(R.id.iv_head);
            this.nameView = (TextView) rootView.findViewById(R.id.tv_name);
            this.contentView = (TextView) rootView.findViewById(R.id.tv_content);
            this.dateView = (TextView) rootView.findViewById(R.id.tv_date);
        }
    }
}
