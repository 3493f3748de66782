/*
 * Shows one entry of the personal menu list as an icon and a title, and opens the entry on tap.
 * bind takes the MyModel, which must be a MyItemObject, picks an icon source and wires the
 * container click. onClick needs a name, a code and a logged-in user before it dispatches the
 * entry through ItemRouter and logs an analytics event.
 */
package com.lanvatia.commlib.common.view.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.BaseTitleGridBean;
import com.lanvatia.commlib.common.model.MyItemObject;
import com.lanvatia.commlib.common.model.MyModel;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.common.view.adapter.MyAdapter;
import com.lanvatia.nflib.common.AnalyticsEvents;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ImageLoader2;

public class MyItemViewHolder extends MyAdapter.ViewHolder implements View.OnClickListener {
    private final ImageView icon;
    private final TextView title;
    private final RelativeLayout container;
    private MyItemObject item;
    private Context context;

    public MyItemViewHolder(View itemView) {
        super(itemView);
        this.icon = (ImageView) itemView.findViewById(R.id.item_my_icon);
        this.title = (TextView) itemView.findViewById(R.id.item_my_title);
        this.container = (RelativeLayout) itemView.findViewById(R.id.item_my_container);
    }

    @Override
    protected void bind(Context context, MyModel object) {
        // The cast fails for any other MyModel type.
        this.item = (MyItemObject) object;
        this.context = context;
        int icon = this.item.itemBean.getIcon();
        try {
            // Icon priority: a resource id when it is non-zero, otherwise the network image string
            // if present, otherwise the background_null drawable.
            if(icon != 0)
                this.icon.setImageResource(icon);
            else if(!CommonUtils.isEmptyValue(this.item.itemBean.getIcStr())){
                //显示网络加载的图片
                ImageLoader2.loadAvatar(this.context,this.item.itemBean.getIcStr(),this.icon);
            }else{
                this.icon.setImageResource(R.drawable.background_null);
            }
        }catch (Exception e){
            // Icon failures are only printed, so the title and click handler are still set.
            e.printStackTrace();
        }
        title.setText(this.item.itemBean.getName());
        container.setOnClickListener(this);
    }

    @Override
    protected void recycle() {

    }

    @Override
    public void onClick(View v) {
        ItemBean bean = item.itemBean;
        BaseTitleGridBean beanInit = new BaseTitleGridBean();
        if (CommonUtils.isEmptyValue(bean.getName())
                || CommonUtils.isEmptyValue(bean.getCode())) {
            return;
        }
        beanInit.TitleName = bean.getName();
        beanInit.itemscode = bean.getCode();

        // A logged-out user is sent to login, and the entry is neither opened nor logged.
        if (!UserSession.isLoggedIn()) {
            RouteNavigator.openLogin();
            return;
        }
        ItemRouter.dispatchGridItem(context, beanInit);
        AnalyticsEvents.onEventWithName("personal_lab_dic", bean.getName());
    }
}
