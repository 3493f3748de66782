/*
 * Binds a list of PoorRecome records into cards showing avatar, name, sex, region, out-of-poverty
 * year, a status badge, progress, poverty reasons and helpers, and opens a record's screen on tap.
 * The two constructors differ only in showHelpers, which decides whether the helpers line is
 * visible. Most fields are set on both branches of their empty check, with fixed placeholder text
 * when the data is missing, so a recycled card does not keep an earlier record's values. An
 * exception during binding is printed and the card keeps what it already showed.
 */
package com.lanvatia.poverty.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.common.PovertyNavigator;
import com.lanvatia.poverty.model.PoorRecome;

import java.util.List;

public class LoveRecomeAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * Defaults to true; only the three-argument constructor can turn it off.
     */
    boolean showHelpers = true;//是否显示帮扶干部

    public LoveRecomeAdapter(List recomeList, Context context) {
        this.recomeList = recomeList;
        this.context = context;
    }

    public LoveRecomeAdapter(List recomeList, Context context, boolean showHelpers) {
        this.recomeList = recomeList;
        this.context = context;
        this.showHelpers = showHelpers;
    }

    /**
     * Declared after the constructors but assigned by both; holds the caller's list by reference.
     */
    List<PoorRecome> recomeList;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_poor_info, parent, false);
        return new RemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RemHolder itemHolder = (RemHolder) holder;
        // getItemCount returns the list size, so an empty list yields no rows; the check also
        // keeps get from running on an empty list.
        if (recomeList.size() != 0) {
            try {
                final PoorRecome recome = recomeList.get(position);
                if (recome != null) {
                    // Sex code "1" shows 男, any other non-empty code shows 女, and an empty value
                    // shows blank text; the view stays visible in all three cases.
                    if (!CommonUtils.isEmptyValue(recome.sex)) {
                        itemHolder.sexView.setVisibility(View.VISIBLE);
                        if ("1".equals(recome.sex)) {
                            itemHolder.sexView.setText("男");
                        } else {
                            itemHolder.sexView.setText("女");
                        }
                    } else {
                        itemHolder.sexView.setText("");
                        itemHolder.sexView.setVisibility(View.VISIBLE);
                    }
                    if (showHelpers) {
                        itemHolder.helpersView.setVisibility(View.VISIBLE);
                    } else {
                        itemHolder.helpersView.setVisibility(View.GONE);
                    }
                    // Progress takes the first match: outpoverty "1" or outPoverty "已脱贫" means
                    // 100%, otherwise tuopinjindu.percent is shown as given, otherwise the
                    // not-entered text. For example outpoverty "2" with percent "60%" shows
                    // 脱贫进度:60%.
                    if (!CommonUtils.isEmptyValue(recome.outpoverty) && "1".equals(recome.outpoverty)) {
                        itemHolder.progressView.setText("脱贫进度:100%");
                    } else if (!CommonUtils.isEmptyValue(recome.outPoverty) && "已脱贫".equals(recome.outPoverty)) {
                        itemHolder.progressView.setText("脱贫进度:100%");
                    } else if (recome.tuopinjindu != null && !CommonUtils.isEmptyValue(recome.tuopinjindu.percent)) {
                        itemHolder.progressView.setText("脱贫进度:" + recome.tuopinjindu.percent);
                    } else {
                        itemHolder.progressView.setText("脱贫进度: 暂未录入脱贫进度信息");
                    }
                    // A null or empty list shows the not-entered text; otherwise the reasons are
                    // joined with commas, e.g. ["A","B","C"] becomes 致贫原因:A,B,C.
                    if (recome.povertySelectReasonList == null || recome.povertySelectReasonList.size() <= 0) {
                        itemHolder.reasonView.setText("致贫原因: 暂未录入致贫原因");
                    } else {
                        String reasons = "";
                        if (recome.povertySelectReasonList.size() == 1) {
                            reasons = recome.povertySelectReasonList.get(0);
                        } else {
                            // While reasons is still empty each entry replaces it, so leading
                            // empty entries drop out; after that every entry is appended with a
                            // comma.
                            for (String s : recome.povertySelectReasonList) {
                                if (CommonUtils.isEmptyValue(reasons)) {
                                    reasons = s;
                                } else {
                                    reasons += "," + s;
                                }
                            }
                        }
                        itemHolder.reasonView.setText("致贫原因:" + reasons);
                    }
                    if (recome.helpNameList == null || recome.helpNameList.size() <= 0) {
                        itemHolder.helpersView.setText("扶贫干部: 暂无信息");
                    } else {
                        String helpers = "";
                        // A single entry flagged empty leaves helpers blank, so the line reads
                        // 扶贫干部: with nothing after it.
                        if (recome.helpNameList.size() == 1) {
                            if (!CommonUtils.isEmptyValue(recome.helpNameList.get(0)))
                                helpers = recome.helpNameList.get(0);
                        } else {
                            // Unlike the reason loop, once a name has been taken any later entry
                            // flagged by CommonUtils.isEmptyValue is skipped, e.g. ["X","Y"] gives
                            // X,Y and a flagged entry between them adds nothing.
                            for (String s : recome.helpNameList) {
                                if (CommonUtils.isEmptyValue(helpers)) {
                                    helpers = s;
                                } else {
                                    if (!CommonUtils.isEmptyValue(s)) {
                                        helpers += "," + s;
                                    }
                                }
                            }
                        }
                        itemHolder.helpersView.setText("扶贫干部:" + helpers);
                    }
                    // Name and region stay visible and are blanked when empty, while the year line
                    // below is hidden instead.
                    if (!CommonUtils.isEmptyValue(recome.name)) {
                        itemHolder.nameView.setVisibility(View.VISIBLE);
                        itemHolder.nameView.setText(recome.name);
                    } else {
                        itemHolder.nameView.setText("");
                        itemHolder.nameView.setVisibility(View.VISIBLE);
                    }
                    if (!CommonUtils.isEmptyValue(recome.regionName)) {
                        itemHolder.addressView.setVisibility(View.VISIBLE);
                        itemHolder.addressView.setText(recome.regionName);
                    } else {
                        itemHolder.addressView.setText("");
                        itemHolder.addressView.setVisibility(View.VISIBLE);
                    }
                    if (!CommonUtils.isEmptyValue(recome.outPovertyYear)) {
                        itemHolder.outYearView.setVisibility(View.VISIBLE);
                        itemHolder.outYearView.setText("脱贫或计划脱贫年份:" + recome.outPovertyYear);
                    } else {
                        itemHolder.outYearView.setText("");
                        itemHolder.outYearView.setVisibility(View.GONE);
                    }
                    // The tap target is the ll_root layout; it calls
                    // PovertyNavigator.openPovertyInfoByAllSee with this record's id.
                    itemHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PovertyNavigator.openPovertyInfoByAllSee(context, recome.id);

                        }
                    });
                    // Visibility follows outpoverty while the badge text comes from
                    // outPovertyName; codes "1", "2" and "3" each pick a badge background, and any
                    // other non-empty code sets no background here.
                    if (CommonUtils.isEmptyValue(recome.outpoverty)) {
                        itemHolder.statusView.setVisibility(View.GONE);
                    } else {
                        itemHolder.statusView.setVisibility(View.VISIBLE);
                        itemHolder.statusView.setText(recome.outPovertyName);
                        if (recome.outpoverty.equals("1")) {
                            itemHolder.statusView.setBackgroundResource(R.drawable.ic_rectangle_yituopin);
                        }
                        if (recome.outpoverty.equals("2")) {
                            itemHolder.statusView.setBackgroundResource(R.drawable.ic_rectangle_weituopin);
                        }
                        if (recome.outpoverty.equals("3")) {
                            itemHolder.statusView.setBackgroundResource(R.drawable.ic_rectangle_fanpin);
                        }
                    }

                    // Only the first avatar URL is loaded; a null or empty list shows the default
                    // face.
                    if (recome.avatar != null && recome.avatar.size() > 0) {
                        ImageLoader2.loadAvatar(context, recome.avatar.get(0), itemHolder.avatarView);
                    } else {
                        itemHolder.avatarView.setImageResource(R.mipmap.default_face_man);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        return recomeList.size();
    }

    /**
     * Caches every card view at creation; rootLayout is the ll_root LinearLayout that receives the
     * tap.
     */
    public static class RemHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public ImageView avatarView;
        public TextView nameView;
        public TextView sexView;
        public TextView outYearView;
        public TextView addressView;
        public TextView statusView;
        public TextView reasonView;
        public TextView progressView;
        public TextView helpersView;
        public LinearLayout rootLayout;

        public RemHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.avatarView = (ImageView) itemView.findViewById(R.id.iv_poor_head);
            this.nameView = (TextView) itemView.findViewById(R.id.tv_poor_name);
            this.sexView = (TextView) itemView.findViewById(R.id.tv_poor_sex);
            this.outYearView = (TextView) itemView.findViewById(R.id.tv_outPovertyYear);
            this.addressView = (TextView) itemView.findViewById(R.id.tv_poor_address);
            this.statusView = (TextView) itemView.findViewById(R.id.tv_outpverty);
            this.reasonView = (TextView) itemView.findViewById(R.id.tv_reason);
            this.progressView = (TextView) itemView.findViewById(R.id.tv_outpregress);
            this.helpersView = (TextView) itemView.findViewById(R.id.tv_helpmanlist);
            this.rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_root);
        }

    }
}
