/*
 * Shows a list of organisations beneath a header that holds the user's followed organisations as
 * tags. Position 0 is always the header, and each later position maps to orgs at position minus
 * one. Village rows open the organisation on tap and have a follow button that appends to
 * followedOrgs and saves the list as JSON under "org_record". The header's change button toggles
 * an edit mode in which tapping a tag removes it, and leaving edit mode saves the list. The static
 * listMode decides whether rows past the header are village rows or the empty placeholder.
 */
package com.lanvatia.poverty.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.ClickThrottle;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.flowlayout.FlowLayout;
import com.lanvatia.nflib.widget.flowlayout.FlowTagAdapter;
import com.lanvatia.nflib.widget.flowlayout.TagFlowLayout;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.common.PovertyNavigator;
import com.lanvatia.poverty.model.HelpOrg;

import java.util.List;

/**
 * 组织列表
 */
public class OrgListRecyclerAdapter extends RecyclerView.Adapter {


    /**
     * View-type codes returned by getItemViewType; TYPE_VILLAGE and TYPE_EMPTY double as the
     * values callers put in listMode.
     */
    public static final int TYPE_RECORD_HEADER = 0x02;
    public static final int TYPE_VILLAGE = 0x03; //村
    public static final int TYPE_EMPTY = 0x04;

    private Context context;

    private List<HelpOrg.Org> orgs;

    /**
     * The adapter keeps the caller's list reference, so follows and removals made here also change
     * the caller's list.
     */
    private List<HelpOrg.Org> followedOrgs; // 关注的组织

    /**
     * Read both by the header's button labels and by the tag adapter when it draws close icons, so
     * both must redraw after it flips.
     */
    private boolean editMode; // List Adapter 编辑模式

    /**
     * Static, so one value is shared by every instance. getItemViewType returns it for every
     * position past 0, and a value other than the two constants reaches the default branches
     * below: an empty layout is inflated but nothing binds it.
     */
    public static int listMode = TYPE_EMPTY; // 列表frag里面的类型  乡或村  //默认为空

    /**
     * Read once in the constructor, so a later change to the stored "orgid" is not seen by an
     * existing adapter.
     */
    private String currentOrgId; //当前所在组织  不允许被删去,也不允许被重复关注..

    /**
     * Shown only in the placeholder row at position 1. Set it before the next rebind so that row
     * picks it up.
     */
    private String loadingText = "加载中";

    public void setLoadingText(String loadingText) {
        this.loadingText = loadingText;
    }


    public OrgListRecyclerAdapter(Context context, List<HelpOrg.Org> orgs, List<HelpOrg.Org> followedOrgs) {
        this.context = context;
        this.orgs = orgs;
        this.followedOrgs = followedOrgs;
        // An empty default means there is no current organisation; every comparison against it is
        // guarded by CommonUtils.isEmptyValue.
        currentOrgId = AppPrefs.getInstance().getCreativeString("orgid", "");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case TYPE_VILLAGE: {
                view = LayoutInflater.from(context).inflate(R.layout.item_poverty_village_list, parent, false);
                VillageVH villageVH = new VillageVH(view);
                return villageVH;
            }
            case TYPE_RECORD_HEADER:
                view = LayoutInflater.from(context).inflate(R.layout.item_recoder_org, parent, false);
                RecordHeaderVH headerVH = new RecordHeaderVH(view);
                return headerVH;

            default: { // 默认显示空
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_layout, parent, false);
                EmptyVH emptyVH = new EmptyVH(view);
                return emptyVH;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Shifts past the header row, e.g. position 3 binds orgs.get(2).
        int valueIndex = position - 1;
        switch (getItemViewType(position)) {
            case TYPE_VILLAGE:
                // With no orgs, getItemCount still reports 2, so position 1 can arrive here with
                // nothing to show; the holder is left unbound.
                if (orgs.size() == 0) return;
                bindVillageItem((VillageVH) holder, valueIndex);
                break;

            case TYPE_RECORD_HEADER:
                bindRecordHeader((RecordHeaderVH) holder);
                break;
            case TYPE_EMPTY:
                bindEmptyItem((EmptyVH) holder, position);
                break;

            default:
                break;
        }
    }

    /**
     * 加载Data里面的数据
     *
     * @param villageVH
     * @param index
     */
    private void bindVillageItem(VillageVH villageVH, int index) {
        // Skips positions that fall outside the current list.
        if (index >= orgs.size()) {
            return;
        }

        HelpOrg.Org org = orgs.get(index);

        if (!CommonUtils.isEmptyValue(currentOrgId)) {
            if (org.orgid.equals(currentOrgId)) {
                villageVH.recordButton.setVisibility(View.INVISIBLE);
            } else {
                villageVH.recordButton.setVisibility(View.VISIBLE);
            }
        }
        //设置名字
        if (org != null) {
            if (!CommonUtils.isEmptyValue(org.orgname)) {
                villageVH.nameView.setText(org.orgname);
            }
        }

        // The org is looked up again at tap time, so the click opens whatever sits at this index
        // when it is tapped.
        villageVH.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpOrg.Org o = orgs.get(index);
                if (!CommonUtils.isEmptyValue(o.orgid)) {
                    // 打开当前村
                    PovertyNavigator.openOrgMain(o.orgid, o.orgname, context);
                }

            }
        });
        // 关注关注...
        villageVH.recordButton.setText("关注");
        // Reset before the check below because holders are recycled; a button hidden for a
        // followed org would otherwise stay hidden when the holder is reused for another org.
        villageVH.recordButton.setVisibility(View.VISIBLE);

        // Membership is matched by orgid only. A match hides the follow button.
        for (HelpOrg.Org o : followedOrgs) {
            if (org.orgid.equals(o.orgid)) {
                villageVH.recordButton.setVisibility(View.INVISIBLE);
                break;
            }
        }

        villageVH.recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops a tap that follows too closely on the previous one, using a 500 ms window,
                // so a double tap does not add twice.
                if (ClickThrottle.isRapidClick(500)) {
                    return;
                }
                // 加入本地存储
                HelpOrg.Org o = orgs.get(index);
                boolean isExist = false;

                // The cap is tested before the duplicate check, so with 10 followed even an
                // already followed org gets the limit message.
                if (followedOrgs.size() >= 10) {
                    ToastUtils2.show("已经到达关注上限了哦");
                    return;
                }

                for (HelpOrg.Org oo : followedOrgs) {
                    if (oo.orgid.equals(o.orgid)) {
                        isExist = true;
                        ToastUtils2.show("已关注");
                    }
                }

                // Appends to the shared list and writes the whole list as JSON under "org_record",
                // the same key the header writes when leaving edit mode.
                if (!isExist) {
                    followedOrgs.add(o);
                    ToastUtils2.show("关注成功");
                    if (followedOrgs != null) {
                        AppPrefs.getInstance().setCreativeString("org_record", JSON.toJSONString(followedOrgs));
                    }
                }
                // The full refresh rebinds the header at position 0, so the new tag appears, and
                // rebinds the rows, so the newly followed org's button hides.
                notifyItemChanged(1);
                notifyDataSetChanged();
            }
        });
    }

    private void bindRecordHeader(final RecordHeaderVH headerVH) {
        // 标签
        if (followedOrgs != null && followedOrgs.size() > 0) {
            headerVH.recordLayout.setVisibility(View.VISIBLE);
        } else {
            headerVH.recordLayout.setVisibility(View.GONE);
        }
        if (editMode) {
            headerVH.changeView.setText("保存");
            headerVH.changeView.setTextColor(ContextCompat.getColor(context, R.color.nf_orange));
        } else {
            headerVH.changeView.setText("修改");
            headerVH.changeView.setTextColor(ContextCompat.getColor(context, R.color.text9B9E));
        }
        // Removals while editing change followedOrgs in memory at once, but the list is only
        // written to preferences when the button toggles back out of edit mode.
        headerVH.changeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editMode = !editMode;
                if (editMode) {
                    headerVH.changeView.setText("保存");
                    headerVH.changeView.setTextColor(ContextCompat.getColor(context, R.color.nf_orange));
                } else {
                    headerVH.changeView.setText("修改");
                    headerVH.changeView.setTextColor(ContextCompat.getColor(context, R.color.text9B9E));
                    if (followedOrgs != null) {
                        AppPrefs.getInstance().setCreativeString("org_record", JSON.toJSONString(followedOrgs));
                    }
                }
                // The tag adapter reads editMode while building each tag, so it must redraw to
                // show or hide the close icons.
                if (headerVH.recordGrid.getAdapter() != null) {
                    headerVH.recordGrid.getAdapter().notifyDataChanged();
                }
                notifyDataSetChanged();
            }
        });
        // The tag click listener and the tag adapter are only attached when there is at least one
        // followed org.
        if (followedOrgs != null && followedOrgs.size() > 0) {
            headerVH.recordGrid.setVisibility(View.VISIBLE);
            headerVH.recordGrid.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    if (editMode) {
                        // In edit mode a tap on the current organisation's tag is consumed and
                        // does nothing.
                        if (!CommonUtils.isEmptyValue(currentOrgId) && currentOrgId.equals(followedOrgs.get(position).orgid)) { // 当前村不能删除
                            return true;
                        }
                        // 点击取消
                        followedOrgs.remove(position);
                        if (headerVH.recordGrid.getAdapter() != null) {
                            headerVH.recordGrid.getAdapter().notifyDataChanged();
                        }


                    } else {
                        // 打开村
                        HelpOrg.Org o = followedOrgs.get(position);
                        if (!CommonUtils.isEmptyValue(o.orgid)) {
                            // 打开当前村
                            PovertyNavigator.openOrgMain(o.orgid, o.orgname, context);
                        }
                    }
                    // Returning true marks the tap as handled in both modes.
                    return true;
                }
            });
            // Built on the followedOrgs reference itself, so after notifyDataChanged it reflects
            // additions and removals without a new adapter.
            headerVH.recordGrid.setAdapter(new FlowTagAdapter<HelpOrg.Org>(followedOrgs) {
                @Override
                public View getView(FlowLayout parent, int position, HelpOrg.Org o) {
                    View tagView = View.inflate(context, R.layout.item_poverty_record, null);
                    TextView tagTextView = (TextView) tagView.findViewById(R.id.tv_text);
                    ImageView close = (ImageView) tagView.findViewById(R.id.iv_close);
                    tagTextView.setText(o.orgname);
                    tagTextView.setBackgroundResource(R.drawable.background_line_solidwhite);
                    tagTextView.setTextColor(ContextCompat.getColor(context, R.color.resume_text2));

                    // Close icons appear only in edit mode, and never on the current
                    // organisation's tag.
                    if (editMode) {
                        if (!CommonUtils.isEmptyValue(currentOrgId)) { // 当前村不能删除
                            if (o.orgid.equals(currentOrgId)) {
                                close.setVisibility(View.GONE);
                            } else {
                                close.setVisibility(View.VISIBLE);
                            }
                        } else {
                            close.setVisibility(View.VISIBLE);
                        }
                    } else {
                        close.setVisibility(View.GONE);
                    }

                    return tagView;
                }
            });
        }

    }


    /**
     * Only the row directly below the header shows the text. For example, with TYPE_EMPTY and 3
     * orgs there are 4 rows, and positions 2 and 3 are set to GONE.
     */
    private void bindEmptyItem(EmptyVH emptyVH, int position) {
        if (position == 1) {
            emptyVH.rootView.setVisibility(View.VISIBLE);
            emptyVH.emptyText.setText(loadingText);
        } else {
            emptyVH.rootView.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // The header always occupies position 0, whatever listMode holds.
        if (position == 0) {
            return TYPE_RECORD_HEADER;
        }
        if (listMode == TYPE_VILLAGE) {
            return TYPE_VILLAGE;
        } else if (listMode == TYPE_EMPTY) {
            return TYPE_EMPTY;
        }

        return listMode;
    }


    @Override
    public int getItemCount() {
        // No orgs gives 2 rows (header plus one placeholder); otherwise there is one row per org
        // plus the header, e.g. 5 orgs give 6 rows.
        if (orgs.size() == 0) { // 0数据的时候显示一个空布局
            return 2;
        } else
            return orgs.size() + 1; // +1
    }


    public static class EmptyVH extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView emptyText;

        public EmptyVH(View itemView) {
            super(itemView);
            rootView = itemView;
            emptyText = itemView.findViewById(R.id.empty_text);
        }
    }

    class VillageVH extends RecyclerView.ViewHolder {
        View rootView;
        TextView nameView;
        TextView recordButton;


        public VillageVH(View itemView) {
            super(itemView);
            this.rootView = itemView;

            nameView = itemView.findViewById(R.id.tv_name);
            recordButton = itemView.findViewById(R.id.tv_recoder);
        }
    }


    class RecordHeaderVH extends RecyclerView.ViewHolder {
        public View headerView;
        public TextView recordTextView;
        public TagFlowLayout recordGrid;
        public TextView changeView;
        public RelativeLayout recordLayout;

        public RecordHeaderVH(View itemView) {
            super(itemView);
            recordTextView = itemView.findViewById(R.id.tv_text_record);
            recordGrid = itemView.findViewById(R.id.record_grid);
            changeView = itemView.findViewById(R.id.tv_change);
            recordLayout = itemView.findViewById(R.id.rl_record);
        }
    }


}
