/*
 * Displays one poverty-record entry in a RecyclerView row and handles its likes. bind fills the
 * row from a PovertySummarizedInfo.ListBean: leader photo and name, time, address, type label,
 * text and images. It also sets click actions for details, share, comments, calling and image
 * viewing. A like tap changes the row and the bean at once, but the server is told later. The
 * record id and its new like value go into praiseStates, and praiseHandler runs submitPraises once
 * 1.5 seconds pass with no further like tap on this holder.
 */
package com.lanvatia.poverty.view.viewholder;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.base.ActivityLauncher;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.links.PovertyUrls;
import com.lanvatia.nflib.utils.AnimUtils;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.widget.NineGridLayout;
import com.lanvatia.nflib.widget.ShareDialog;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.net.PovertyApi;
import com.lanvatia.poverty.common.PovertyNavigator;
import com.lanvatia.poverty.model.PovertySummarizedInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PovertyRecordVh extends RecyclerView.ViewHolder {
    public View rootView;
    public TextView timeText, siteText, addressText, labelText;
    public ImageView singleImage;
    public NineGridLayout nineGrid;
    public TextView contentText;
    public ImageView fabulousIcon;
    public LinearLayout addressLayout, shareLayout, commentLayout, fabulousLayout;
    public ImageView phoneIcon;
    public LinearLayout bottomLayout;
    public RelativeLayout rootLayout;
    public TextView fabulousText;
    public View userView;
    public LinearLayout contentLayout;
    public ImageView leaderPhoto;
    public TextView leaderName;
    public TextView leaderDepartment;


    /**
     * Created once on the first like tap and reused afterwards, so removeCallbacks can find and
     * cancel the submission that is already queued.
     */
    Runnable praiseTask;
    // 存放待提交的点赞状态，1.5秒内无新操作后提交
    // 两个值：recordid；0-取消赞，1-添加赞
    HashMap<String, Integer> praiseStates;
    /**
     * Created with the no-argument constructor inside a click handler, so it posts to the looper
     * of the thread that handles the tap.
     */
    Handler praiseHandler;

    /**
     * Used for resources, image loading, dialogs and navigation in every method of this holder.
     */
    private Context context;


    /**
     * Looks up every child view once, so bind only updates content. If an id is missing from the
     * item layout, the matching field is null.
     */
    public PovertyRecordVh(Context context, View itemView) {
        super(itemView);
        this.context = context;
        rootView = itemView;
        timeText = itemView.findViewById(R.id.tv_time);
        siteText = itemView.findViewById(R.id.tv_site);
        addressText = itemView.findViewById(R.id.tv_address);
        labelText = itemView.findViewById(R.id.tv_lable);
        singleImage = itemView.findViewById(R.id.iv_single);
        nineGrid = itemView.findViewById(R.id.nineGrid_layout);
        contentText = itemView.findViewById(R.id.tv_content);
        fabulousIcon = itemView.findViewById(R.id.iv_fabulous);
        addressLayout = itemView.findViewById(R.id.ll_address);
        shareLayout = itemView.findViewById(R.id.ll_share);
        commentLayout = itemView.findViewById(R.id.ll_comment);
        fabulousLayout = itemView.findViewById(R.id.ll_fabulous);
        phoneIcon = itemView.findViewById(R.id.iv_phone);
        bottomLayout = itemView.findViewById(R.id.ll_item_bottom);
        rootLayout = itemView.findViewById(R.id.ll_root);
        fabulousText = itemView.findViewById(R.id.tv_fabulous);
        userView = itemView.findViewById(R.id.view_user);
        contentLayout = itemView.findViewById(R.id.ll_content_root);

        leaderPhoto = itemView.findViewById(R.id.iv_leader_photo);
        leaderName = itemView.findViewById(R.id.tv_leader_name);
        leaderDepartment = itemView.findViewById(R.id.tv_leader_department);
    }

    /**
     * isCurUser picks the liked style (orange text, icon_fabulous_2, "已点赞") or the plain style.
     * isAnim pulses the icon first. Only the like tap calls this; bind repeats the same styling
     * inline without animation.
     */
    public void setPraiseState(final TextView textView, final ImageView imageView, boolean isCurUser, boolean isAnim) {
        if (isAnim)
            AnimUtils.pulse(imageView);
        if (isCurUser) {
            ImageLoader2.loadResId(R.mipmap.icon_fabulous_2, context, imageView);
            textView.setTextColor(context.getResources().getColor(R.color.nf_orange));
            textView.setText("已点赞");
        } else {
            ImageLoader2.loadResId(R.mipmap.icon_fabulous_1, context, imageView);
            textView.setTextColor(context.getResources().getColor(R.color.resume_text9B));
            textView.setText("点赞");
        }
    }

    /**
     * Holders are recycled, so every branch below sets both the shown and the hidden state and
     * replaces all listeners. The listeners capture this bean, so stale listeners from an earlier
     * binding never survive a rebind.
     */
    public void bind(int position, final PovertySummarizedInfo.ListBean bean) {
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PovertyNavigator.openRecordDetails(context, bean.id, bean.infotype);
            }
        });
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share link comes from the record id. The share image is the first
                // attachment, or an empty string when there are none.
                String url = PovertyUrls.getHelpUrl(bean.id);
                String imageUrl = "";
                if (bean != null && bean.attachid != null && bean.attachid.size() > 0)
                    imageUrl = bean.attachid.get(0);
                // The title joins cadrename, "的" and infotypename; for example cadrename "A" and
                // infotypename "B" give "A的B".
                ShareDialog dialog = new ShareDialog(context, imageUrl, url, bean.cadrename + "的" + bean.infotypename, bean.content);
                dialog.show();
            }
        });
        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PovertyNavigator.openRemarkListPovertyRecord(context, bean.id);
            }
        });
        fabulousLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A guest is sent to login and nothing else changes, so neither the like state nor
                // the queue is touched.
                if (!UserSession.isLoggedIn()) {
                    RouteNavigator.openLogin();
                    return;
                }
                // A null ispraise counts as not liked, so the first tap likes. The bean is flipped
                // here so that rebinding this row before submission shows the new state.
                if (bean.ispraise != null && bean.ispraise.intValue() == 1) {
                    setPraiseState(fabulousText, fabulousIcon, false, true);
                    bean.ispraise = 0;
                } else {
                    setPraiseState(fabulousText, fabulousIcon, true, true);
                    bean.ispraise = 1;
                }
                if (praiseStates == null)
                    praiseStates = new HashMap<>();
                // 放不放在一起，放进去了提交时记得删除
                praiseStates.put(bean.id, bean.ispraise);

                if (praiseHandler == null)
                    praiseHandler = new Handler();
                if (praiseTask == null)
                    praiseTask = new Runnable() {
                        @Override
                        public void run() {
                            submitPraises();
                        }
                    };
                // Removing before posting restarts the 1500 ms window on every tap. submitPraises
                // runs only after 1.5 s with no tap on any row handled by this holder.
                praiseHandler.removeCallbacks(praiseTask);
                praiseHandler.postDelayed(praiseTask, 1500);
            }
        });
        userView.setVisibility(View.VISIBLE);
        phoneIcon.setVisibility(View.VISIBLE);

        // A null or empty headimg falls back to the default face resource.
        if (bean.headimg != null && bean.headimg.length() > 0)
            ImageLoader2.loadUrl(bean.headimg, context, leaderPhoto);
        else
            ImageLoader2.loadResIdWithHolder(R.mipmap.default_face_man, context, leaderPhoto);


        // Empty names and organisations show placeholder strings instead of blank text.
        if (CommonUtils.isEmptyValue(bean.cadrename))
            leaderName.setText(context.getText(R.string.noganbuname));
        else
            leaderName.setText(bean.cadrename);
        if (CommonUtils.isEmptyValue(bean.orgname))
            leaderDepartment.setText(context.getText(R.string.noorgname));
        else
            leaderDepartment.setText(bean.orgname);


        // Restores the like style from the bean on each bind, matching what setPraiseState(…,
        // false) would draw.
        if (bean.ispraise != null && bean.ispraise.intValue() == 1) {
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
            public void onClick(View v) {
                ActivityLauncher.dialPhone(context, bean.helpmobile);
            }
        });
        // addtime must be a numeric string holding a long value; anything else makes
        // Long.parseLong throw and bind stops here.
        timeText.setText(DateUtils.formatDateTime(Long.parseLong(bean.addtime)));

        // An address shorter than two characters is treated as absent, and both address texts are
        // cleared.
        if (bean.address != null && bean.address.length() >= 2) {
            siteText.setText(bean.address);
            addressText.setText("驻村地点: " + bean.address);
        } else {
            siteText.setText("");
            addressText.setText("");
        }

        // infotype is dereferenced here, so it must be non-null. Type "5" shows the address row,
        // and type "4" below shows the site text instead.
        if (bean.infotype.equals("5")) {
            addressText.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.VISIBLE);
        } else {
            addressLayout.setVisibility(View.GONE);
            addressText.setVisibility(View.GONE);
        }

        if (bean.infotype.equals("4")) {
            siteText.setVisibility(View.VISIBLE);
        } else {
            siteText.setVisibility(View.GONE);
        }
        // The label is hidden for type "5" and whenever the type name is empty; otherwise it shows
        // infotypename.
        if (CommonUtils.isEmptyValue(bean.infotypename) || ("5".equals(bean.infotype))) {
            labelText.setVisibility(View.GONE);
            labelText.setText("");
        } else {
            labelText.setText(bean.infotypename);
            labelText.setVisibility(View.VISIBLE);
        }

        // Type "5" shows content as it is. Other types prefix content with whatever
        // CommonUtils.indent returns for infotypename.
        if ("5".equals(bean.infotype)) {
            contentText.setText(bean.content);
        } else {
            String indentLabel = CommonUtils.indent(bean.infotypename);
            String content = bean.content;
            contentText.setText(indentLabel + content);
        }

        // The image count picks the layout: 0 hides both views, 1 shows a 600 thumbnail in
        // singleImage, and 2 or more show the nine-grid with every url.
        if (bean.attachid != null && bean.attachid.size() > 0) { // 有图片
            if (bean.attachid.size() > 1) { // 多张图片
                singleImage.setVisibility(View.GONE);
                nineGrid.setVisibility(View.VISIBLE);
                NineGridLayout.ImageAdapter adapter = new NineGridLayout.ImageAdapter(context, bean.attachid);
                nineGrid.setAdapter(adapter);
                nineGrid.setOnItemClickListerner(new NineGridLayout.ItemClickListener() {
                    @Override
                    public void onItemClick(View itemView, int position) {
                        // The cast works only when attachid is an ArrayList at runtime; any other
                        // List type throws ClassCastException.
                        RouteNavigator.openImageGallery(position, (ArrayList<String>) bean.attachid);
                    }
                });
            } else { // 单张图片
                singleImage.setVisibility(View.VISIBLE);
                singleImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RouteNavigator.openSingleImage(bean.attachid.get(0));
                    }
                });
                nineGrid.setVisibility(View.GONE);
                String url = bean.attachid.get(0);
                ImageLoader2.loadThumb600(context, url, singleImage);
            }
        } else {
            nineGrid.setVisibility(View.GONE);
            singleImage.setVisibility(View.GONE);
        }
    }

    /**
     * Sends every queued change. A value of 1 calls submitPovertyRemark with the record id, and
     * its response is ignored. Any other value first fetches the record's extra data, and deletes
     * only when the reply says ispraise is 1 and carries an id, using that id. An empty or
     * never-created map returns at once.
     */
    public void submitPraises() {
        if (praiseStates == null || praiseStates.size() <= 0)
            return;
        if (praiseStates.size() <= 0)
            return;
        for (final Map.Entry<String, Integer> entry : praiseStates.entrySet()) {
            final String key = entry.getKey();
            int value = entry.getValue();
            if (value == 1) {
                PovertyApi.submitPovertyRemark("", "0", key, "", new CachedStringCallback() {
                    @Override
                    public void onResponse(int code, JSONObject css, String msg, int requestID) {
                    }
                });
            } else {
                PovertyApi.fetchPovertyExtra("" + key, new CachedStringCallback() {

                    @Override
                    public void onResponse(int code, JSONObject css, String msg, int requestID) {
                        // code 0 is the success check; the reply must then be non-null and include
                        // ispraise for the delete to go ahead.
                        if (code == 0 && css.containsKey("ispraise") && css.getInteger("ispraise").intValue() == 1) {
                            if (css.containsKey("id")) {
                                String informationid = css.getString("id");
                                PovertyApi.deletePovertyRemark(informationid, new CachedStringCallback() {
                                    @Override
                                    public void onResponse(int code, JSONObject css, String msg, int requestID) {
                                        // Runs after the delete reply, which may come after the
                                        // clear below or after new taps re-queued the same key.
                                        praiseStates.remove(key);
                                    }
                                });
                            }
                        }
                    }
                });
            }

        }
        // Clears right after the requests are sent, without waiting for replies, so the next tap
        // starts a new batch.
        praiseStates.clear();
    }


}
