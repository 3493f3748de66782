/*
 * Lists areas with counts of poverty villages, leader cadres, help cadres and poor people. Binding
 * writes "0" into empty counts on the model itself. It marks a row whose isVillage is "1" and
 * isPoverty is "0" with an orange "(贫困村)" suffix, and hides the village-count block for village
 * rows. Taps drill down: non-village areas open a village statistic list for the area, marked
 * villages open the village page, and villages whose isPoverty is "1" show a toast.
 */
package com.lanvatia.poverty.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.common.PovertyNavigator;
import com.lanvatia.poverty.model.PovertyStatisticByArea;

import java.util.List;

/**
 * 功能 按地区的贫困统计列表
 */
public class RvPovertyStatisticByAreaAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * The list reference is kept as given and read by getItemCount and every bind, so it must not
     * be null.
     */
    List<PovertyStatisticByArea.ListBean> areas;

    public RvPovertyStatisticByAreaAdapter(Context context, List<PovertyStatisticByArea.ListBean> areas) {
        this.context = context;
        this.areas = areas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_povertystatisticbyarea, parent, false);
        ViewHolder viewHolder = new ViewHolder(layout);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final PovertyStatisticByArea.ListBean area = areas.get(position);
        if (area != null) {
            // The defaults are written back into the area bean, so later binds and other readers
            // of the same bean see "0" instead of an empty value.
            if (CommonUtils.isEmptyValue(area.countpovertyvillage)) {
                area.countpovertyvillage = "0";
            }
            if (CommonUtils.isEmptyValue(area.countHelpPovertyLeaderCadre)) {
                area.countHelpPovertyLeaderCadre = "0";
            }
            if (CommonUtils.isEmptyValue(area.countPovertyOrgVillage)) {
                area.countPovertyOrgVillage = "0";
            }
            if (CommonUtils.isEmptyValue(area.countPoverty)) {
                area.countPoverty = "0";
            }
            // Rows with isVillage "1" hide the village-count block; any other value, empty
            // included, shows it.
            if ("1".equals(area.isVillage)) {
                viewHolder.poorVillageLayout.setVisibility(View.GONE);
            } else {
                viewHolder.poorVillageLayout.setVisibility(View.VISIBLE);
            }
            // Only isVillage "1" together with isPoverty "0" gets the suffix and the nf_orange
            // color; every other row shows the plain address in black59.
            if ("1".equals(area.isVillage) && "0".equals(area.isPoverty)) {
                viewHolder.areaNameText.setText(area.address + "(贫困村)");
                viewHolder.areaNameText.setTextColor(context.getResources().getColor(R.color.nf_orange));

            } else {
                viewHolder.areaNameText.setText(area.address);
                viewHolder.areaNameText.setTextColor(context.getResources().getColor(R.color.black59));

            }
            viewHolder.poorVillageText.setText(area.countpovertyvillage);
            viewHolder.villageLeaderText.setText(area.countHelpPovertyLeaderCadre);
            viewHolder.helpManText.setText(area.countHelpPovertyCadre);
            viewHolder.poorManText.setText(area.countPoverty);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty isVillage or "0" opens the statistic list by areacode and address.
                    // Other combinations that match no branch, such as isVillage "2" or isVillage
                    // "1" with an empty isPoverty, do nothing when tapped.
                    if (CommonUtils.isEmptyValue(area.isVillage) || "0".equals(area.isVillage)) {
                        PovertyNavigator.openPovertyVillageStatisticList(context, area.areacode, area.address);
                    } else if ("1".equals(area.isVillage) && "0".equals(area.isPoverty)) {
                        PovertyNavigator.openPovertyVillage(context, area.areacode, area.villageId);
                    } else if ("1".equals(area.isVillage) && "1".equals(area.isPoverty)) {
                        ToastUtils2.show("提示：只有贫困村才可以点击进入详情哦~");
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return areas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView areaNameText, poorVillageText, poorManText, villageLeaderText, helpManText;
        public LinearLayout poorVillageLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            areaNameText = (TextView) itemView.findViewById(R.id.tv_areaname);
            poorVillageLayout = (LinearLayout) itemView.findViewById(R.id.ll_poorvillage);
            poorVillageText = (TextView) itemView.findViewById(R.id.tv_poorvillage);
            poorManText = (TextView) itemView.findViewById(R.id.tv_poorman);
            villageLeaderText = (TextView) itemView.findViewById(R.id.tv_invillageleader);
            // The views are looked up once per created holder, and the RecyclerView reuses them
            // across binds.
            helpManText = (TextView) itemView.findViewById(R.id.tv_helpman);

        }
    }

}
