/*
 * Binds one assistance-record row from a FriendListBean: helper photo, name and unit, time, site
 * or address, type label, text, images and like state. create inflates item_fupin_record_list and
 * then stores the context that every image load and click handler uses. bind sets the shown texts,
 * visibilities and listeners again on each call, so a recycled row shows nothing from its previous
 * item. Taps on the row, the share area or a grid image open the record details, and the comment
 * area opens the remark list. The like area posts a like through PovertyApi and restyles the row
 * when the server answers with code 0.
 */
package com.lanvatia.nw.view.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.base.ActivityLauncher;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.NineGridLayout;
import com.lanvatia.nw.R;
import com.lanvatia.poverty.common.PovertyNavigator;
import com.lanvatia.poverty.net.PovertyApi;
import com.zhy.http.okhttp.callback.StringCallback;

public class PoorHelpVH extends RecyclerView.ViewHolder {
    private Context context;
    TextView timeView;
    TextView siteView;
    TextView addressView;
    TextView labelView;
    ImageView singleImage;
    LinearLayout emptyLayout;
    NineGridLayout gridLayout;
    TextView contentView;
    ImageView fabulousIcon;
    LinearLayout addressLayout;
    LinearLayout shareLayout;
    LinearLayout commentLayout;
    LinearLayout fabulousLayout;
    ImageView phoneIcon;
    LinearLayout bottomLayout;
    RelativeLayout rootLayout;
    TextView fabulousText;
    View userView;
    LinearLayout contentLayout;
    ImageView leaderPhoto;
    TextView leaderName;
    TextView leaderDepartment;

    /**
     * The constructor takes no context, so create sets it afterwards; a holder built with the
     * constructor alone has a null context.
     */
    public static PoorHelpVH create(Context context, ViewGroup viewGroup) {
        View layoutView = LayoutInflater.from(context).inflate(R.layout.item_fupin_record_list, viewGroup, false);
        PoorHelpVH poorHelpVH = new PoorHelpVH(layoutView);
        poorHelpVH.context = context;
        return poorHelpVH;
    }

    public PoorHelpVH(View itemView) {
        super(itemView);
        timeView = (TextView) itemView.findViewById(R.id.tv_time);
        siteView = (TextView) itemView.findViewById(R.id.tv_site);
        addressView = (TextView) itemView.findViewById(R.id.tv_address);
        labelView = (TextView) itemView.findViewById(R.id.tv_lable);
        singleImage = (ImageView) itemView.findViewById(R.id.iv_single);
        emptyLayout = (LinearLayout) itemView.findViewById(R.id.empty_layout);
        gridLayout = (NineGridLayout) itemView.findViewById(R.id.nineGrid_layout);
        contentView = (TextView) itemView.findViewById(R.id.tv_content);
        fabulousIcon = (ImageView) itemView.findViewById(R.id.iv_fabulous);
        addressLayout = (LinearLayout) itemView.findViewById(R.id.ll_address);
        shareLayout = (LinearLayout) itemView.findViewById(R.id.ll_share);
        commentLayout = (LinearLayout) itemView.findViewById(R.id.ll_comment);
        fabulousLayout = (LinearLayout) itemView.findViewById(R.id.ll_fabulous);
        phoneIcon = (ImageView) itemView.findViewById(R.id.iv_phone);
        bottomLayout = (LinearLayout) itemView.findViewById(R.id.ll_item_bottom);
        rootLayout = (RelativeLayout) itemView.findViewById(R.id.ll_root);
        fabulousText = (TextView) itemView.findViewById(R.id.tv_fabulous);
        userView = itemView.findViewById(R.id.view_user);
        contentLayout = (LinearLayout)itemView. findViewById(R.id.ll_content_root);
        leaderPhoto = (ImageView) itemView.findViewById(R.id.iv_leader_photo);
        leaderName = (TextView)itemView. findViewById(R.id.tv_leader_name);
        leaderDepartment=(TextView) itemView.findViewById(R.id.tv_leader_department);
    }


    public void bind(final FriendListBean item) {

        // Listeners are created on each bind and capture the final item, so a recycled row acts on
        // the record it now shows.
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PovertyNavigator.openRecordDetails(context,item.id,item.infotype);
            }
        });

        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PovertyNavigator.openRemarkListPovertyRecord(context,item.id);
            }
        });

        fabulousLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A user who isn't logged in is sent to login and no request is made.
                if (!UserSession.isLoggedIn()) {
                    RouteNavigator.openLogin();
                    return;
                }
                // ispraise is a boxed Integer; the null check comes first because comparing a null
                // Integer with 1 would throw when unboxing.
                if (item.ispraise != null && item.ispraise == 1) {
                    ToastUtils2.show("已点赞");
                    return;
                }
                PovertyApi.submitPovertyRemark("", "0",
                        item.id, "", (StringCallback) new CachedStringCallback() {

                            @Override
                            public void onResponse(int code, JSONObject res, String msg, int currentPage) {
                                // On success ispraise is also set on the item, so a later bind of
                                // the same item shows it as liked and the guard above blocks a
                                // second request. Any other code shows the server's message and
                                // leaves the row unchanged.
                                if (code == 0) {
                                    ToastUtils2.show("点赞成功");
                                    item.ispraise = 1;
                                    ImageLoader2.loadResId(R.mipmap.icon_fabulous_2, context, fabulousIcon);
                                    fabulousText.setTextColor(context.getResources().getColor(R.color.nf_orange));
                                    fabulousText.setText("已点赞");
                                } else {
                                    ToastUtils2.show(msg);
                                }
                            }
                        });


            }
        });
        // Both views are made visible on each bind, so a recycled row shows them whatever its last
        // state.
        userView.setVisibility(View.VISIBLE);
        phoneIcon.setVisibility(View.VISIBLE);
        // A null or empty headimg loads the bundled default face.
        if (item.headimg != null && item.headimg.length() > 0) {
            ImageLoader2.loadUrl(item.headimg, context, leaderPhoto);
        } else {
            ImageLoader2.loadResIdWithHolder(R.mipmap.default_face_man, context, leaderPhoto);
        }
        // An empty name or unit shows a fixed placeholder text in its place.
        if (CommonUtils.isEmptyValue(item.cadrename)) {
            leaderName.setText("暂无帮扶人姓名信息");
        } else {
            leaderName.setText(item.cadrename);
        }
        if (CommonUtils.isEmptyValue(item.orgname)) {
            leaderDepartment.setText("暂无帮扶人单位信息");
        } else {
            leaderDepartment.setText(item.orgname);
        }
        // The like icon, color and text are set for both states on each bind, so a recycled row
        // never keeps another item's like state.
        if (item.ispraise != null && item.ispraise == 1) {
            ImageLoader2.loadResId(R.mipmap.icon_fabulous_2, context, fabulousIcon);
            fabulousText.setTextColor(context.getResources().getColor(R.color.nf_orange));
            fabulousText.setText("已点赞");
        } else {
            ImageLoader2.loadResId(R.mipmap.icon_fabulous_1, context, fabulousIcon);
            fabulousText.setTextColor(context.getResources().getColor(R.color.resume_text9B));
            fabulousText.setText("点赞");
        }
        phoneIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dials only when helpmobile is not empty; otherwise the tap does nothing.
                if (!CommonUtils.isEmptyValue(item.helpmobile)) {
                    ActivityLauncher.dialPhone(context, item.helpmobile);
                }
            }
        });
        // addtime must be a numeric string: Long.parseLong throws NumberFormatException on null or
        // non-numeric text.
        timeView.setText(DateUtils.formatTime(Long.parseLong(item.addtime)));
        // When address is null or shorter than two characters both fields are cleared. Otherwise
        // both show helpaddress, the address field with a fixed prefix.
        if (item.address == null || item.address.length() < 2) {
            siteView.setText("");
            addressView.setText("");
        } else {
            siteView.setText(item.helpaddress);
            addressView.setText("驻村地点: " + item.helpaddress);
        }
        // infotype must not be null here, since equals is called on it. Type "5" shows the address
        // line and its layout, type "4" shows the site line, and other types show neither.
        if (item.infotype.equals("5")) {
            addressView.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.VISIBLE);
        } else {
            addressLayout.setVisibility(View.GONE);
            addressView.setVisibility(View.GONE);
        }
        if (item.infotype.equals("4")) {
            siteView.setVisibility(View.VISIBLE);
        } else {
            siteView.setVisibility(View.GONE);
        }
        // The label is shown only when the type name is not empty and the type is not "5".
        if (!CommonUtils.isEmptyValue(item.infotypename) && !"5".equals(item.infotype)) {
            labelView.setText(item.infotypename);
            labelView.setVisibility(View.VISIBLE);
        } else {
            labelView.setVisibility(View.GONE);
            labelView.setText("");
        }
        // Type "5" shows the content alone; other types put CommonUtils.indent of the type name in
        // front of the content.
        if ("5".equals(item.infotype)) {
            contentView.setText(item.helpcontent);
        } else {

            String temp = CommonUtils.indent(item.infotypename) + item.helpcontent;
            contentView.setText(temp);
        }
        // A null or empty list hides both image views, one image loads a thumbnail into the single
        // view, and two or more use the nine-grid. For example, three attachments show the grid,
        // and a tap on any cell opens the record details.
        if (item.attachid != null && item.attachid.size() > 0) {
            if (item.attachid.size() > 1) {
                singleImage.setVisibility(View.GONE);
                gridLayout.setVisibility(View.VISIBLE);
                NineGridLayout.ImageAdapter adapter = new NineGridLayout.ImageAdapter(context, item.attachid);
                gridLayout.setAdapter(adapter);
                gridLayout.setOnItemClickListerner(new NineGridLayout.ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        PovertyNavigator.openRecordDetails(context,item.id,item.infotype);
                    }
                });
            } else {
                singleImage.setVisibility(View.VISIBLE);
                gridLayout.setVisibility(View.GONE);
                String url = item.attachid.get(0);
                ImageLoader2.loadThumb600(context, url, singleImage);
            }
        } else {
            gridLayout.setVisibility(View.GONE);
            singleImage.setVisibility(View.GONE);
        }
        // A tap on any part of the row opens the same record details as the share area.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PovertyNavigator.openRecordDetails(context,item.id,item.infotype);
            }
        });
    }
}
