/*
 * Lists meeting issues (Moder items) in a RecyclerView. It picks one of three row layouts by how
 * many image URLs an item has, or shows a single NFEmptyView row when the list is null or empty.
 * getItemViewType decides the type, onCreateViewHolder inflates the matching layout into an
 * IssueVh1 that looks up only that layout's image views, and bindView fills in the text and
 * images. The empty-state icon and click listener are stored through setters and applied each time
 * the placeholder binds. Tapping an item sends guests to login and logged-in users to that issue's
 * web page.
 */
package com.lanvatia.commlib.village.view.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.Moder;
import com.lanvatia.commlib.widget.viewholder.NFViewHolder;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.widget.nfempty.NFEmptyView;

import java.util.List;

public class IssueAdapter extends RecyclerView.Adapter {
    private Activity activity;
    List<Moder> moders;
    private NFEmptyView.OnEmptyClickListener emptyClickListener;
    /**
     * -1 is passed as is to NFEmptyView.setState when no icon has been set.
     */
    private int emptyIconRes=-1;


    public IssueAdapter(Activity activity, List<Moder> moders) {
        this.activity = activity;
        this.moders = moders;
    }
    public class IssueVh1 extends RecyclerView.ViewHolder {
        private View itemView;
        private TextView titleText;
        private TextView contentText;
        private TextView nameText;
        private TextView jobText;
        private TextView timeText;
        private TextView processText;
        private ImageView img;
        private ImageView img1, img2, img3;

        /**
         * type must match the layout inflated for it. Type 1 fills img, type 2 fills img1 to img3,
         * and type 0 leaves every image field null.
         */
        public IssueVh1(View itemView, int type) {
            super(itemView);
            this.itemView = itemView;
            titleText = itemView.findViewById(R.id.txt_title);
            contentText = itemView.findViewById(R.id.txt_content);
            nameText = itemView.findViewById(R.id.txt_name);
            jobText = itemView.findViewById(R.id.tv_job);
            timeText = itemView.findViewById(R.id.txt_time);
            processText = itemView.findViewById(R.id.txt_process);
            if (type == 1) {
                img = itemView.findViewById(R.id.img);
            } else if (type == 2) {
                img1 = itemView.findViewById(R.id.img1);
                img2 = itemView.findViewById(R.id.img2);
                img3 = itemView.findViewById(R.id.img3);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType 3 builds the empty placeholder in code rather than from XML.
        switch (viewType) {
            case 0:
                View view=activity.getLayoutInflater().inflate(R.layout.lssue_list_intem1,parent,false);
                return new IssueVh1(view,0);
            case 1:
                View viewimg=activity.getLayoutInflater().inflate(R.layout.lssue_list_intem2,parent,false);
                return new IssueVh1(viewimg,1);
            case 2:
                View viewimg3=activity.getLayoutInflater().inflate(R.layout.lssue_list_intem3,parent,false);
                return new IssueVh1(viewimg3,2);
            case 3:
                NFEmptyView nfEmptyView = new NFEmptyView(activity);
                return new NFViewHolder.NfEmptyRvVholder(nfEmptyView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(getItemViewType(position)==3){
            NFViewHolder.NfEmptyRvVholder vholder= (NFViewHolder.NfEmptyRvVholder) holder;
            vholder.emptyView.setVisibility(View.VISIBLE);
            vholder.emptyView.setState(emptyIconRes);
            // The click listener is attached only if one has been set.
            if (emptyClickListener != null)
                vholder.emptyView.setEmptyOnclickListner(emptyClickListener);
        }else {
            bindView((IssueVh1) holder,position);
        }

    }

    private void bindView(IssueVh1 vh, int position) {
        Moder moder = moders.get(position);
        // Type 1 guarantees exactly one URL and type 2 at least two, which is what the lookups
        // below depend on.
        switch (getItemViewType(position)){
            case 1 :
                ImageLoader2.loadUrl(moder.imgURL.get(0), activity, vh.img);
                break;
            case 2 :
                // With exactly two URLs, img3 is cleared so a recycled three-image row does not
                // keep its old third picture. Three or more URLs load only the first three, so
                // five URLs fill img1 to img3 with entries 0 to 2.
                if(moder.imgURL.size()==2){
                    ImageLoader2.loadUrl(moder.imgURL.get(0), activity, vh.img1);
                    ImageLoader2.loadUrl(moder.imgURL.get(1), activity, vh.img2);
                    vh.img3.setImageDrawable(null);
                }else {
                    ImageLoader2.loadUrl(moder.imgURL.get(0), activity, vh.img1);
                    ImageLoader2.loadUrl(moder.imgURL.get(1), activity, vh.img2);
                    ImageLoader2.loadUrl(moder.imgURL.get(2), activity, vh.img3);
                }
                break;
        }
        vh.titleText.setText(moder.title);
        vh.contentText.setText(moder.content);
        vh.timeText.setText(moder.time);
        // INVISIBLE keeps the job label's space in the layout, so rows with and without a job keep
        // the same alignment.
        if (CommonUtils.isEmptyValue(moder.job)) {
            vh.jobText.setVisibility(View.INVISIBLE);
            vh.jobText.setText("");
        } else {
            vh.jobText.setText(moder.job);
            vh.jobText.setVisibility(View.VISIBLE);
        }
        vh.nameText.setText(moder.userName);
        vh.processText.setText(moder.process);
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userid = UserSession.getUserId();
                // Guests go to login. For logged-in users, the page path is built from the API
                // base URL and the issue id, with the user id read above as a query parameter.
                if (!UserSession.isLoggedIn()) {
                    RouteNavigator.openLogin();
                }else
                    RouteNavigator.openWebUrl2(AppConfig.ApiHost.getBaseUrl() + "/village/meeting/issue/" + moder.id + ".html?userid=" + userid);
            }
        });
    }

    public void setEmptyClickListener(NFEmptyView.OnEmptyClickListener emptyClickListener){
        this.emptyClickListener=emptyClickListener;
    }


    public void setEmptyIcon(int drawableid) {
        this.emptyIconRes = drawableid;
    }

    @Override
    public int getItemCount() {
        // A null or empty list still yields one row, so the placeholder can show. An empty list
        // gives 1 and three items give 3.
        return moders == null ?1:(moders.size()>0?moders.size():1);
    }

    @Override
    public int getItemViewType(int position) {
        // Checked first, so position 0 of an empty list never reaches moders.get.
        if(moders == null || moders.size()==0){
            return 3;
        }
        Moder moder = moders.get(position);
        if(moder.imgURL==null ||moder.imgURL.size()==0){
            return 0;
        }else if(moder.imgURL.size()==1){
            return 1;
        }else{
            return 2;
        }

    }
}
