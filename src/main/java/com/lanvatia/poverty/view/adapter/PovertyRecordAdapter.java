/*
 * Binds a list of records into ListView rows and handles the share, comment, like and phone taps
 * on each row. getView inflates or reuses a row and caches its child views in a
 * PovertyRecordViewHolder. It then fills the time, labels, address and images from the record at
 * that position and sets fresh click listeners bound to that record. A like tap flips the record's
 * ispraise field and the row's look at once, stores the new value under the record id in
 * praiseStates, and restarts a 1.5-second timer on a Handler; when the timer fires, refreshPraises
 * sends the queued changes through PovertyApi. The two flags from the second constructor hide the
 * bottom action bar and show the cadre's avatar, name, department and phone button.
 */
package com.lanvatia.poverty.view.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.lanvatia.poverty.common.PovertyNavigator;
import com.lanvatia.poverty.model.PovertyRecordInfo;
import com.lanvatia.poverty.net.PovertyApi;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * describe：帮扶记录 data adapter
 */

public class PovertyRecordAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, read resources and load images, and as the context for the share
     * dialog, navigation and dialing.
     */
    private Activity activity;
    /**
     * Kept as the caller's list, not a copy; getCount and getView read it directly and like taps
     * write ispraise into its elements.
     */
    private List<PovertyRecordInfo.ListBean> records;

    /**
     * When true, every bound row has its bottom bar set GONE; when false the bar's visibility is
     * never touched, so it keeps what the layout declares.
     */
    boolean hideBottom = false;
    /**
     * When true, each row shows the user block and phone icon; when false both are set GONE
     * explicitly, so recycled rows follow the flag.
     */
    boolean showUser = false;

    /**
     * Leaves both display flags false: the bottom bar keeps its layout visibility and the user
     * block is hidden.
     */
    public PovertyRecordAdapter(Activity activity, List<PovertyRecordInfo.ListBean> records) {
        this.activity = activity;
        this.records = records;
    }
    public PovertyRecordAdapter(Activity activity, List<PovertyRecordInfo.ListBean> records,boolean hide,boolean show) {
        this.activity = activity;
        this.records = records;
        hideBottom = hide;
        showUser = show;
    }

    /**
     * Sets the like icon, label text and text color to the liked or unliked look; fromclick adds a
     * pulse animation, so only a tap animates and a rebind does not.
     */
    public void updatePraiseView(TextView tv_fabulous, ImageView iv_fabulous, boolean has_fabulous, boolean fromclick) {
        if (fromclick) {
            AnimUtils.pulse(iv_fabulous);
        }
        if (has_fabulous) {
            ImageLoader2.loadResId(R.mipmap.icon_fabulous_2, activity, iv_fabulous);
            tv_fabulous.setTextColor(activity.getResources().getColor(R.color.nf_orange));
            tv_fabulous.setText("已点赞");
        } else {
            ImageLoader2.loadResId(R.mipmap.icon_fabulous_1, activity, iv_fabulous);
            tv_fabulous.setTextColor(activity.getResources().getColor(R.color.resume_text9B));
            tv_fabulous.setText("点赞");
        }
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not follow a record when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PovertyRecordViewHolder viewHolder;
        final View view;
        // A new row is inflated without a parent and each child view is looked up once; the holder
        // is stored as the view tag so reused rows skip findViewById.
        if (convertView == null) {
            viewHolder = new PovertyRecordViewHolder();
            view = activity.getLayoutInflater().inflate(R.layout.item_fupin_record_list, null);
            viewHolder.timeView = (TextView) view.findViewById(R.id.tv_time);
            viewHolder.siteView = (TextView) view.findViewById(R.id.tv_site);
            viewHolder.addressView = (TextView) view.findViewById(R.id.tv_address);
            viewHolder.labelView = (TextView) view.findViewById(R.id.tv_lable);
            viewHolder.singleImage = (ImageView) view.findViewById(R.id.iv_single);
            viewHolder.nineGridLayout = (NineGridLayout) view.findViewById(R.id.nineGrid_layout);
            viewHolder.contentView = (TextView) view.findViewById(R.id.tv_content);
            viewHolder.fabulousIcon = (ImageView) view.findViewById(R.id.iv_fabulous);
            viewHolder.addressLayout = (LinearLayout) view.findViewById(R.id.ll_address);
            viewHolder.shareLayout = (LinearLayout) view.findViewById(R.id.ll_share);
            viewHolder.commentLayout = (LinearLayout) view.findViewById(R.id.ll_comment);
            viewHolder.fabulousLayout = (LinearLayout) view.findViewById(R.id.ll_fabulous);
            viewHolder.phoneIcon = (ImageView) view.findViewById(R.id.iv_phone);
            viewHolder.bottomLayout = (LinearLayout) view.findViewById(R.id.ll_item_bottom);
            viewHolder.rootLayout = (RelativeLayout) view.findViewById(R.id.ll_root);
            viewHolder.fabulousText = (TextView) view.findViewById(R.id.tv_fabulous);
            viewHolder.userView = view.findViewById(R.id.view_user);
            viewHolder.contentLayout = (LinearLayout) view.findViewById(R.id.ll_content_root);
            viewHolder.leaderPhoto = (ImageView) view.findViewById(R.id.iv_leader_photo);
            viewHolder.leaderName = (TextView) view.findViewById(R.id.tv_leader_name);
            viewHolder.leaderDepartment = (TextView) view.findViewById(R.id.tv_leader_department);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (PovertyRecordViewHolder) view.getTag();
        }
        // The listeners below are rebuilt on every bind and capture this record, so a recycled row
        // always acts on the record it currently shows.
        final PovertyRecordInfo.ListBean record = records.get(position);
        viewHolder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share thumbnail is the first attached image, or an empty string when there
                // is none, and the dialog title is the cadre name joined to the type name.
                String urlAd = PovertyUrls.getHelpUrl(record.id);
                String image = record != null && record.attachid != null && record.attachid.size() > 0 ? record.attachid.get(0) : "";
                ShareDialog dialog = new ShareDialog(activity, image, urlAd, record.cadrename
                        + "的" + record.infotypename
                        , record.content);
                dialog.show();
            }
        });

        viewHolder.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PovertyNavigator.openRemarkListPovertyRecord(activity, record.id);

            }
        });
        // This final copy lets the anonymous like listener reach this row's views.
        final PovertyRecordViewHolder holder = viewHolder;
        viewHolder.fabulousLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is not logged in is sent to login, and the tap changes neither the
                // record nor the view.
                if (!UserSession.isLoggedIn()) { // 未登录
                    RouteNavigator.openLogin();
                    return;
                }

                // A null ispraise or any value other than 1 counts as unliked, so such a tap sets
                // 1; the view changes before any server call is made.
                if (record.ispraise != null && record.ispraise == 1) {
                    updatePraiseView(holder.fabulousText, holder.fabulousIcon, false, true);
                    record.ispraise = 0;
                } else {
                    updatePraiseView(holder.fabulousText, holder.fabulousIcon, true, true);
                    record.ispraise = 1;
                }

                // The map, handler and runnable are created on the first like tap and then shared
                // by all rows.
                if (praiseStates == null) {
                    praiseStates = new HashMap<>();
                }
                // Keyed by record id, so repeated taps on one record inside the window keep only
                // its last state; for example like, unlike, like leaves a single entry with value
                // 1.
                praiseStates.put(record.id, record.ispraise);
                // 延迟合并提交点赞状态
                if (handler == null) {
                    handler = new Handler();
                }
                if (refreshRunnable == null) {
                    refreshRunnable = new Runnable() {
                        @Override
                        public void run() {
                            refreshPraises();
                        }
                    };
                }
                // Removing and then reposting restarts the 1500 ms window on each tap, so
                // refreshPraises runs once, 1.5 s after the last tap of a burst, and covers every
                // record tapped in it.
                handler.removeCallbacks(refreshRunnable);
                handler.postDelayed(refreshRunnable, 1500);
            }
        });

        // This only hides the bar; a reused row is never shown again here, which fits because the
        // flag is the same for every row.
        if (hideBottom) {
            viewHolder.bottomLayout.setVisibility(View.GONE);
        }
        if (showUser) {
            viewHolder.userView.setVisibility(View.VISIBLE);
            viewHolder.phoneIcon.setVisibility(View.VISIBLE);

            // A null or empty headimg falls back to the default face image, so a reused row never
            // keeps the previous avatar.
            if(record.headimg!=null&&record.headimg.length()>0) {
                ImageLoader2.loadUrl(record.headimg,activity,viewHolder.leaderPhoto);
            }else {
                ImageLoader2.loadResIdWithHolder(R.mipmap.default_face_man, activity, viewHolder.leaderPhoto);
            }
            // An empty cadre name or org name is replaced by a placeholder string resource.
            if (CommonUtils.isEmptyValue(record.cadrename)){
                viewHolder.leaderName.setText(activity.getText(R.string.noganbuname));
            }else{
                viewHolder.leaderName.setText(record.cadrename);
            }
            if (CommonUtils.isEmptyValue(record.orgname)){
                viewHolder.leaderDepartment.setText(activity.getText(R.string.noorgname));
            }else {
                viewHolder.leaderDepartment.setText(record.orgname);
            }
        } else {
            viewHolder.userView.setVisibility(View.GONE);
            viewHolder.phoneIcon.setVisibility(View.GONE);
        }
        // 点赞
        if (record.ispraise != null && record.ispraise == 1) {
            ImageLoader2.loadResId(R.mipmap.icon_fabulous_2,activity,viewHolder.fabulousIcon);
            viewHolder.fabulousText.setTextColor(activity.getResources().getColor(R.color.nf_orange));
            viewHolder.fabulousText.setText("已点赞");
        } else{
            ImageLoader2.loadResId(R.mipmap.icon_fabulous_1,activity,viewHolder.fabulousIcon);
            viewHolder.fabulousText.setTextColor(activity.getResources().getColor(R.color.resume_text9B));
            viewHolder.fabulousText.setText("点赞");
        }
        // Dials helpmobile of the bound record; the listener is attached even when showUser hides
        // the icon.
        viewHolder.phoneIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.dialPhone(activity,record.helpmobile);
            }
        });

        // 时间
        viewHolder.timeView.setText(DateUtils.format(Long.parseLong(record.addtime)));

        // An address shorter than two characters counts as absent, and both views are cleared so a
        // reused row shows no stale text.
        if (record.address == null || record.address.length() < 2) {
            viewHolder.siteView.setText("");
            viewHolder.addressView.setText("");
        } else {
            // 地点
            viewHolder.siteView.setText(record.address);
            viewHolder.addressView.setText("驻村地点: " + record.address);
        }

        // infotype must be non-null here because equals is called on it; type "5" shows the
        // address line and its layout, and every other type hides them.
        if (record.infotype.equals("5")) {
            viewHolder.addressView.setVisibility(View.VISIBLE);
            viewHolder.addressLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.addressLayout.setVisibility(View.GONE);
            viewHolder.addressView.setVisibility(View.GONE);
        }

        // Only type "4" shows the short site text.
        if (record.infotype.equals("4")) {
            viewHolder.siteView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.siteView.setVisibility(View.GONE);
        }

        // The label is hidden when the type name is empty or the type is "5"; it is cleared too,
        // so hidden rows keep no old text.
        if (CommonUtils.isEmptyValue(record.infotypename)
                || "5".equals(record.infotype)) {
            viewHolder.labelView.setVisibility(View.GONE);
            viewHolder.labelView.setText("");
        } else {
            // 标签
            viewHolder.labelView.setText(record.infotypename);
            viewHolder.labelView.setVisibility(View.VISIBLE);
        }

        // Type "5" shows the content alone; every other type prefixes the content with the type
        // name passed through CommonUtils.indent.
        if ("5".equals(record.infotype)) {
            viewHolder.contentView.setText(record.content);
        } else {
            String content = CommonUtils.indent(record.infotypename) + record.content;
            viewHolder.contentView.setText(content);
        }

        // 图片
        if (record.attachid != null && record.attachid.size() > 0) {
            if (record.attachid.size() > 1) {
                viewHolder.singleImage.setVisibility(View.GONE);
                viewHolder.nineGridLayout.setVisibility(View.VISIBLE);
                NineGridLayout.ImageAdapter imageAdapter = new NineGridLayout.ImageAdapter(activity, record.attachid);
                viewHolder.nineGridLayout.setAdapter(imageAdapter);
                viewHolder.nineGridLayout.setOnItemClickListerner(new NineGridLayout.ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int index) {
                        // The cast succeeds only when attachid is an ArrayList at runtime.
                        RouteNavigator.openImageGallery(index,(ArrayList)record.attachid);
                    }
                });
            } else {
                viewHolder.singleImage.setVisibility(View.VISIBLE);
                viewHolder.singleImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RouteNavigator.openSingleImage(record.attachid.get(0));
                    }
                });
                viewHolder.nineGridLayout.setVisibility(View.GONE);
                String imgurl = record.attachid.get(0);
                ImageLoader2.loadThumb600(activity, imgurl, viewHolder.singleImage);
            }
        } else {
            viewHolder.nineGridLayout.setVisibility(View.GONE);
            viewHolder.singleImage.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Holds the child views of one inflated row and is stored as its tag.
     */
    static class PovertyRecordViewHolder {
        TextView siteView, timeView, labelView, contentView, addressView,fabulousText;
        ImageView leaderPhoto,phoneIcon;
        public ImageView fabulousIcon, singleImage;
        public NineGridLayout nineGridLayout;
        public LinearLayout bottomLayout,shareLayout,fabulousLayout,commentLayout, addressLayout,contentLayout;
        public RelativeLayout rootLayout;
        View userView;
        TextView leaderName,leaderDepartment;
    }

    /**
     * Pending like changes keyed by record id: 1 means liked and 0 means unliked. Like taps fill
     * it and refreshPraises drains it.
     */
    HashMap<String, Integer> praiseStates;
    Handler handler;
    Runnable refreshRunnable;

    /**
     * Sends every pending change. A value of 1 calls submitPovertyRemark with the record id and
     * ignores the reply. Any other value first fetches the record's extra data, and only if the
     * server still reports ispraise 1 and returns an id does it delete the remark with that id.
     * The map is cleared right after the requests are sent, not after their replies.
     */
    private void refreshPraises() {
        if (praiseStates == null || praiseStates.size() <= 0) {
            return;
        }
        if (praiseStates.size() <= 0) {
            return;
        }
        Set<Map.Entry<String, Integer>> entrySet = praiseStates.entrySet();
        for (Map.Entry<String, Integer> entry : entrySet) {
            final String key = entry.getKey();
            // The unboxing cannot meet null because taps store only 0 or 1.
            int ispraise = entry.getValue();

            if (ispraise == 1) {
                PovertyApi.submitPovertyRemark("", "0", key, "", (StringCallback) new CachedStringCallback() {
                    @Override
                    public void onResponse(int code, JSONObject json, String msg, int id) {
                    }
                });
            } else{
                PovertyApi.fetchPovertyExtra("" + key, (StringCallback) new CachedStringCallback() {
                    @Override
                    public void onResponse(int code, JSONObject json, String msg, int id) {
                        if (code == 0) {
                            // containsKey guards the lookup, so a reply without ispraise skips the
                            // delete.
                            if (json.containsKey("ispraise") && json.getInteger("ispraise") == 1) {
                                if (json.containsKey("id")) {
                                    String rID = json.getString("id");
                                    PovertyApi.deletePovertyRemark(rID, new CachedStringCallback() {
                                        @Override
                                        public void onResponse(int code, JSONObject json, String msg, int id) {
                                            // Runs on any reply code.
                                            praiseStates.remove(key);
                                        }
                                    });
                                }
                            }
                        }
                    }
                });
            }
        }
        praiseStates.clear();
    }
}
