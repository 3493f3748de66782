/*
 * Drives a village list whose first row is always a header holding the user's followed villages as
 * tags, followed by one row per village or a single loading/empty row. The static viewMode decides
 * whether rows after the header are village rows or placeholders. The followed list is shared
 * between both row kinds: following from a village row appends to it, while edit-mode tag taps
 * remove from it. Changes are written as JSON under the "pv_record" preference on a follow, or
 * when leaving edit mode, and modified records that the list was touched.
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
import com.lanvatia.poverty.model.PovertyVillageList;

import java.util.List;

/**
 * 贫困村rv adapter
 */
public class PovertyListRecyclerAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Text shown in the single placeholder row at position 1; defaults to "loading" and can be
     * replaced through setLoadingText.
     */
    private String loadingText = "加载中";

    public boolean isModified() {
        return modified;
    }

    /**
     * Set to true by follow-button clicks and by edit-mode tag removals; it is never reset here.
     */
    private boolean modified;//关注列表是否 已经修改过

    public void setLoadingText(String loadingText) {
        this.loadingText = loadingText;
    }

    /**
     * The lists passed in are stored as given, so the caller sees every add and remove this
     * adapter makes to followedVillages.
     */
    private List<PovertyVillageList.Village> villages;
    private List<PovertyVillageList.Village> followedVillages;
    private OnItemActionListener actionListener;
    /**
     * Toggled by the header's change button; it decides whether tag taps remove a village or open
     * it, and whether the tag close icons show.
     */
    private boolean editMode;// 是否是可编辑状态

    /**
     * Static, so one value governs rows 1 onward in every instance of this adapter; position 0
     * ignores it.
     */
    public static int viewMode = PovertyListRecyclerAdapter.TYPE_EMPTY;
    public static final int TYPE_RECORD_HEADER = 2;
    public static final int TYPE_VILLAGE = 3;
    public static final int TYPE_EMPTY = 4;

    /**
     * villages and followedVillages must be non-null, since getItemCount and the village rows read
     * them without a null check.
     */
    public PovertyListRecyclerAdapter(Context context, List<PovertyVillageList.Village> villages, List<PovertyVillageList.Village> followedVillages) {
        this.context = context;
        this.villages = villages;
        this.followedVillages = followedVillages;
    }

    /**
     * Any view type other than the three constants falls through to the empty layout, so an
     * unexpected viewMode value still gets a placeholder holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case TYPE_RECORD_HEADER:
                view = LayoutInflater.from(context).inflate(R.layout.item_recoder_org, parent, false);
                return new RecordHeaderVH(view);
            case TYPE_VILLAGE:
                view = LayoutInflater.from(context).inflate(R.layout.item_poverty_village_list, parent, false);
                return new VillageVH(view);
            case TYPE_EMPTY:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_layout, parent, false);
                return new EmptyVH(view);
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_layout, parent, false);
                return new EmptyVH(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Village rows start at position 1, so position 1 reads villages.get(0) and position 3
        // reads villages.get(2).
        int pos = position - 1;// 减去头部占用的位置
        switch (getItemViewType(position)) {
            case TYPE_RECORD_HEADER:
                bindRecordHeader((RecordHeaderVH) holder);
                break;
            case TYPE_VILLAGE:
                bindVillageItem((VillageVH) holder, pos);
                break;
            case TYPE_EMPTY:
                bindEmptyState((EmptyVH) holder, position);
                break;
        }
    }

    /**
     * position is already the list index, shifted down by one from the adapter position.
     */
    private void bindVillageItem(final VillageVH holder, final int position) {
        final PovertyVillageList.Village village = villages.get(position);
        if (village != null) {
            if (!CommonUtils.isEmptyValue(village.name)) {
                holder.nameText.setText(village.name);
            }
        }
        // The village is looked up again at click time, and nothing opens unless it has a
        // non-empty id.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PovertyVillageList.Village vi = villages.get(position);
                if (!CommonUtils.isEmptyValue(vi.id)) {
                    PovertyNavigator.openPovertyVillage(context, vi.areacode, vi.id);
                }
            }
        });

        // Reset on every bind because holders are recycled; the button is then made INVISIBLE,
        // keeping its space, when the id matches any followed village.
        holder.recordButton.setText("关注");
        holder.recordButton.setVisibility(View.VISIBLE);
        for (PovertyVillageList.Village tempVillage : followedVillages) {
            if (village.id.equals(tempVillage.id)) {
                holder.recordButton.setVisibility(View.INVISIBLE);
                break;
            }
        }
        holder.recordButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                modified = true;
                // Clicks within 500 ms of the previous one are dropped.
                if (ClickThrottle.isRapidClick(500)) {
                    return;
                }
                PovertyVillageList.Village item = villages.get(position);
                // A fresh Village holding only name, id and areacode is followed, so the row
                // object itself is never put into the followed list.
                PovertyVillageList.Village village2 = new PovertyVillageList.Village();
                village2.name = item.name;
                village2.id = item.id;
                village2.areacode = item.areacode;
                // At most 10 villages can be followed; a full list shows the limit-reached toast
                // and adds nothing.
                if (followedVillages.size() >= 10) {
                    ToastUtils2.show("已经到达关注上限了哦");
                    return;
                }
                // A village whose id is already followed shows the "already followed" toast and is
                // not added a second time.
                for (PovertyVillageList.Village tempVillage : followedVillages) {
                    if (item.id.equals(tempVillage.id)) {
                        ToastUtils2.show("已关注");
                        return;
                    }
                }

                // 关注
                followedVillages.add(village2);
                ToastUtils2.show("关注成功");
                if (followedVillages != null) {
                    // Persisting immediately means a follow survives even if edit mode is never
                    // opened.
                    AppPrefs.getInstance().setCreativeString("pv_record", JSON.toJSONString(followedVillages));
                }
                notifyItemChanged(1);
                // Rebinding everything refreshes the header tags and hides this row's follow
                // button.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Only position 1 shows the loading text; any other placeholder row is set to GONE, so a
     * TYPE_EMPTY mode over 5 villages still shows one visible row.
     */
    private void bindEmptyState(EmptyVH holder, int position) {
        if (position == 1) {
            holder.itemView.setVisibility(View.VISIBLE);
            holder.emptyText.setText(loadingText);
        } else {
            holder.itemView.setVisibility(View.GONE);
        }
    }

    /**
     * With no followed villages, the whole record area is hidden and no listeners are set.
     */
    private void bindRecordHeader(final RecordHeaderVH holder) {
        if (followedVillages != null && followedVillages.size() > 0) {
            holder.recordLayout.setVisibility(View.VISIBLE);

            if (editMode) {
                holder.changeButton.setText("保存");
                holder.changeButton.setTextColor(ContextCompat.getColor(context, R.color.nf_orange));
            } else {
                holder.changeButton.setText("修改");
                holder.changeButton.setTextColor(ContextCompat.getColor(context, R.color.text9B9E));
            }
            // Switching into edit mode only relabels the button as "save"; switching back to
            // "modify" writes the current followed list to preferences, so tag removals are
            // persisted only at that moment.
            holder.changeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editMode = !editMode;
                    if (editMode) {
                        holder.changeButton.setText("保存");
                        holder.changeButton.setTextColor(ContextCompat.getColor(context, R.color.nf_orange));
                    } else {
                        holder.changeButton.setText("修改");
                        holder.changeButton.setTextColor(ContextCompat.getColor(context, R.color.text9B9E));
                        if (followedVillages != null) {
                            AppPrefs.getInstance().setCreativeString("pv_record", JSON.toJSONString(followedVillages));
                        }
                    }
                    // The tag adapter is refreshed so close icons appear or disappear, and
                    // notifyDataSetChanged rebinds the rest of the list, including the village
                    // rows' follow buttons.
                    if (holder.tagLayout.getAdapter() != null) {
                        holder.tagLayout.getAdapter().notifyDataChanged();
                    }
                    notifyDataSetChanged();
                }
            });
            if (followedVillages != null && followedVillages.size() > 0) {
                holder.tagLayout.setVisibility(View.VISIBLE);
                holder.tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        if (editMode) {
                            // 编辑模式下, 点击取消关注列表
                            modified = true;
                            // A removal refreshes only the tag layout; the header's visibility and
                            // the village rows are updated on the next full rebind.
                            followedVillages.remove(position);
                            if (holder.tagLayout.getAdapter() != null) {
                                holder.tagLayout.getAdapter().notifyDataChanged();
                            }
                        } else {
                            // 非编辑模式下 点击进入贫困村详情
                            PovertyVillageList.Village village = followedVillages.get(position);
                            if (!CommonUtils.isEmptyValue(village.id)) {
                                PovertyNavigator.openPovertyVillage(context, village.areacode, village.id);
                            }
                        }

                        return true;
                    }
                });

                // A new tag adapter is built on each header bind, wrapping the shared followed
                // list directly.
                holder.tagLayout.setAdapter(new FlowTagAdapter<PovertyVillageList.Village>(followedVillages) {
                    @Override
                    public View getView(FlowLayout parent, int position, PovertyVillageList.Village village) {
                        View view = View.inflate(context, R.layout.item_poverty_record, null);
                        TextView tvText = view.findViewById(R.id.tv_text);
                        ImageView ivClose = view.findViewById(R.id.iv_close);
                        if (!CommonUtils.isEmptyValue(village.name)) {
                            try {
                                // Only the last space-separated part of the name is kept and
                                // written back into the followed entry, so "A B C" becomes "C" and
                                // stays shortened in the list that is later saved.
                                String s[] = village.name.split(" ");
                                village.name = s[s.length - 1];
                                tvText.setText(village.name);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        tvText.setBackgroundResource(R.drawable.background_line_solidwhite);
                        tvText.setTextColor(ContextCompat.getColor(context, R.color.resume_text2));
                        // The close icon shows only in edit mode, matching the removal behaviour
                        // of tag taps.
                        if (editMode) {
                            ivClose.setVisibility(View.VISIBLE);
                        } else {
                            ivClose.setVisibility(View.GONE);
                        }
                        return view;
                    }
                });
            }

        } else {
            holder.recordLayout.setVisibility(View.GONE);

        }


    }

    /**
     * Position 0 is always the header; every other position returns viewMode, including values
     * outside the three constants.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_RECORD_HEADER;
        } else {
            if (viewMode == TYPE_VILLAGE) {
                return TYPE_VILLAGE;
            } else if (viewMode == TYPE_EMPTY) {
                return TYPE_EMPTY;
            } else {
                return viewMode;
            }

        }
    }

    /**
     * An empty villages list still yields 2 rows (header plus one placeholder); 3 villages yield
     * 4.
     */
    @Override
    public int getItemCount() {
        return villages.size() == 0 ? 2 : villages.size() + 1;
    }

    public void setActionListener(OnItemActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Declared for callers, but nothing in this adapter invokes it.
     */
    public interface OnItemActionListener {
        void onVillageAction(String areaCode, String id);
    }

    class RecordHeaderVH extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView listTitle;
        public TextView changeButton;
        public TagFlowLayout tagLayout;
        public RelativeLayout recordLayout;
        public TextView titleText;

        /**
         * The title and list-title texts are fixed once here, not at bind time.
         */
        public RecordHeaderVH(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.tv_text_record);
            titleText.setText("我关注的村");


            tagLayout = view.findViewById(R.id.record_grid);

            listTitle = view.findViewById(R.id.tv_list_title);
            listTitle.setText("贫困村");
            changeButton = view.findViewById(R.id.tv_change);

            recordLayout = view.findViewById(R.id.rl_record);
        }
    }

    class VillageVH extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView recordButton;
        View itemView;

        public VillageVH(View itemView) {
            super(itemView);
            this.itemView = itemView;
            nameText = itemView.findViewById(R.id.tv_name);
            recordButton = itemView.findViewById(R.id.tv_recoder);
        }
    }

    public static class EmptyVH extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView emptyText;

        public EmptyVH(View itemView) {
            super(itemView);
            this.itemView = itemView;
            emptyText = (TextView) itemView.findViewById(R.id.empty_text);
        }
    }
}
