/*
 * Binds expert accounts into rows whose layout the caller chooses, through CommonAdapter's
 * per-item convert step. Each row gets the avatar image, the name, and a fan count formatted by
 * CommonUtils.formatCountPlain with the "人关注" suffix.
 */
package com.lanvatia.commlib.question.view.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.user.model.VipAccount;
import com.lanvatia.nflib.common.baseadapter.CommonAdapter;
import com.lanvatia.nflib.common.baseadapter.ViewHolder;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.List;

public class ExpertAdapter extends CommonAdapter<VipAccount.ListBean> {

    public ExpertAdapter(Context context, int layoutId, List<VipAccount.ListBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(final ViewHolder holder, final VipAccount.ListBean dataBean, int position) {
        ImageView headView = (ImageView) holder.findView(R.id.avatar_img);
        TextView textView = (TextView) holder.findView(R.id.name_tv);
        TextView fansView = (TextView) holder.findView(R.id.fans_tv);
        // The context used here is the one CommonAdapter holds, the same one passed to this
        // constructor.
        ImageLoader2.loadAvatar(context, dataBean.getAvatarImgUrl(), headView);
        textView.setText(dataBean.getName());
        fansView.setText(CommonUtils.formatCountPlain(dataBean.getFans())+"人关注");
    }
}
