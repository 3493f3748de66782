/*
 * Builds avatar views for a flow layout of praises, reserving the last position as an entry icon
 * that opens the full praise list for targetId. The other positions show user avatars that open
 * each user's home page when tapped. Every call inflates a new view, and nothing is recycled.
 */
package com.lanvatia.commlib.village.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.widget.flowlayout.FlowLayout;
import com.lanvatia.nflib.widget.flowlayout.FlowTagAdapter;

import java.util.List;

/**
 * 点赞adapter
 */
public class PraiseFlowAdapter extends FlowTagAdapter<FriendListBean.PraiseListBean> {
    private Context context;

    private String targetId;

    public PraiseFlowAdapter(List<FriendListBean.PraiseListBean> datas, Context context, String targetId) {
        super(datas);
        this.context = context;
        this.targetId = targetId;
    }

    @Override
    public View getView(FlowLayout parent, final int position, final FriendListBean.PraiseListBean item) {
        // A new view is inflated on each call, since this getView receives no view to reuse.
        View convertView = View.inflate(context, R.layout.item_grid_village_info, null);
        ImageView faceView = (ImageView) convertView.findViewById(R.id.img_face);
        faceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is compared with getCount() at click time; with a count of 5,
                // positions 0 to 3 open users and position 4 opens the praise list in place of its
                // own item.
                if(position==getCount()-1){
                    ItemRouter.openPraiseList(context, targetId);
                }else{
                    if(item!=null)
                    RouteNavigator.openPersonHome(item.userId);
                }


            }
        });
        // 最后一个位置显示“全部点赞”入口
        if (position==getCount()-1){
            faceView.setImageResource(R.mipmap.ic_all_praise);
        }else {
            // Uses the same rule as PraiseAdapter: avatar strings shorter than 8 characters get
            // the default face.
            if (item.userAvatar == null || item.userAvatar.length() < 8) {
                faceView.setImageResource(R.mipmap.default_face_man);
            } else {
                ImageLoader2.loadUrl(item.userAvatar, context, faceView);

            }
        }

        return convertView;
    }
}
