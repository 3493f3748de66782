/*
 * Shows a ranked list of module statistics, each row a type name, its count and a progress bar,
 * and opens a destination for the type when a row is tapped. All bars share one maximum, the count
 * of the first entry, taken at construction. Four fixed types map to set destinations. Any other
 * type opens a web list only if it is in allowedTypes, which setAllowedTypes supplies.
 */
package com.lanvatia.commlib.common.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.ModuleStatisticsBean;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.village.navigation.VillageNavigator;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.links.VillageUrls;
import com.lanvatia.nflib.utils.AppPrefs;

import java.util.ArrayList;
import java.util.List;

public class StatisticsAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<ModuleStatisticsBean.Statistics> statistics;
    /**
     * The first entry's count, used as every bar's maximum. It stays 0 for a null or empty list. A
     * later entry with a higher count fills its bar completely, because ProgressBar caps progress
     * at its max.
     */
    private int maxCount;
    /**
     * Empty by default, so taps on types outside the four fixed cases do nothing until
     * setAllowedTypes is called. The setter stores the given list itself.
     */
    private ArrayList<String> allowedTypes =new ArrayList<>();

    public void setAllowedTypes(ArrayList<String> allowedTypes) {
        this.allowedTypes = allowedTypes;
    }

    public StatisticsAdapter(Context context, List<ModuleStatisticsBean.Statistics> statistics) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.statistics = statistics;
        if (statistics != null && statistics.size() > 0) {
            maxCount = statistics.get(0).count;
        }
    }

    @Override
    public int getCount() {
        // Requires a non-null list; the constructor only skips setting maxCount when the list is
        // null.
        return statistics.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder;
        if (convertView == null) {
            holder = new ViewHolder2();
            convertView = this.inflater.inflate(R.layout.item_convenient_rank, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.countView = (TextView) convertView.findViewById(R.id.tv_num);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress);
            holder.upCountView = (TextView) convertView.findViewById(R.id.tv_up_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }
        final ModuleStatisticsBean.Statistics item = statistics.get(position);
        holder.nameView.setText(item.typename);
        // The count is joined with an empty string so setText receives a String, not an int, which
        // TextView would read as a resource id.
        holder.countView.setText("" + item.count);
        holder.progressBar.setMax(maxCount);
        holder.progressBar.setProgress(item.count);
        // A new listener is set on each bind, so a recycled row acts on its current item.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A String switch compares with equals, so a null type throws NullPointerException
                // here. weijigongzuohuibao and jiankanzhongxin open web pages for the user's area
                // under AppConfig.BASE_URL, weijiluntan opens the forum list, and question opens
                // the question rank.
                switch (item.type) {
                    case "weijigongzuohuibao":
                        RouteNavigator.openWeb(VillageUrls.getWorkReportListUrl(AppConfig.BASE_URL, UserSession.getAreaId()), "");
                        break;
                    case "weijiluntan":
                        VillageNavigator.openFriendLunTanList(context, "weijiluntan");
                        break;
                    case "jiankanzhongxin":
                        RouteNavigator.openWeb(VillageUrls.getResidentHealthUrl(AppConfig.BASE_URL, UserSession.getAreaId()), "");
                        break;
                    case "question":
                        ItemRouter.openQuestionRank(context);
                        break;
                    default:
                        // An allowed type opens a list page built from the stored citycode, or
                        // UserSession.DEFAULT_CITY_CODE when none is stored, together with the
                        // type and its name.
                        if (allowedTypes.contains(item.type)) {
                            RouteNavigator.openWeb(VillageUrls.getToutiaoHaoListUrl(
                                    AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE),
                                    item.type,
                                    item.typename), "");
                        }
                        break;
                }
            }
        });
        return convertView;
    }

    class ViewHolder2 {
        TextView nameView;
        TextView countView;
        ProgressBar progressBar;
        TextView upCountView;
    }
}
