/*
 * Renders a list of remarks with avatar, nickname, content and a formatted time. When a remark has
 * userB set, the content becomes a reply line with userB's nickname colored through HTML markup;
 * otherwise the content is shown as plain text. Binding runs inside a try block, so an exception
 * on one row prints a stack trace and still returns the view with whatever had been set.
 */
package com.lanvatia.commlib.village.view.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.village.model.RemarkListBean;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.List;

/**
 * 评论适配器
 */
public class RemarkAdapter extends BaseAdapter {
    private Context context;
    private List<RemarkListBean.Remark> remarks;

    public RemarkAdapter(Context context,
                         List<RemarkListBean.Remark> remarks) {
        this.context = context;
        this.remarks = remarks;
    }

    @Override
    public int getCount() {
        // There is no null check, so the list passed to the constructor must be non-null.
        return remarks.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    class RemarkViewHolder {
        public ImageView avatarView;
        public TextView nameView;
        public TextView contentView;
        public TextView dateView;

        /**
         * The four views are looked up once per inflation, and the holder then rides in the tag
         * for reuse.
         */
        public RemarkViewHolder(View view) {
            avatarView = (ImageView) view.findViewById(R.id.iv_head);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            contentView = (TextView) view.findViewById(R.id.tv_content);
            dateView = (TextView) view.findViewById(R.id.tv_date);
        }
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        RemarkViewHolder holder;
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_remark_list, null);
            holder = new RemarkViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (RemarkViewHolder) convertView.getTag();
            view = convertView;
        }

        // A failure here, such as an out-of-range index or a null remark, leaves a recycled row
        // partly showing the earlier row's values.
        try {
            RemarkListBean.Remark remark = remarks.get(i);
            if (CommonUtils.isEmptyValue(remark.useravatar)) {
                holder.avatarView.setImageResource(R.mipmap.default_face_man);
            } else {
                // An empty avatar value gets the bundled default face, and any other value loads a
                // 200-size thumbnail.
                ImageLoader2.loadThumb200(context, remark.useravatar, holder.avatarView);
            }

            holder.nameView.setText(remark.usernick);

            if(remark.userB!=null){
                // Nickname and content are HTML-encoded before going into the markup, so
                // characters like "<" show as text. For example "a<b" becomes "a&lt;b" and
                // displays as "a<b". String.valueOf turns a null into the text "null".
                String content = "回复<font color='#576B95'>"+TextUtils.htmlEncode(String.valueOf(remark.userB.usernick))+"</font>:"+TextUtils.htmlEncode(String.valueOf(remark.content));
                holder.contentView.setText(Html.fromHtml(content));
            }else{
                // The plain branch does no HTML parsing, so markup characters in the content
                // appear literally.
                holder.contentView.setText(remark.content);
            }
            // addtime is in seconds and is scaled to milliseconds; the long literal makes the
            // product long, so a value such as 2,000,000,000 × 1000 cannot wrap around as it would
            // in int arithmetic.
            holder.dateView.setText(DateUtils.formatDateTime(remark.addtime*1000L));
            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }
}
