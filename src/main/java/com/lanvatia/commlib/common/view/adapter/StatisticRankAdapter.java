/*
 * Renders module statistics as ranked rows with a name, a count and a progress bar scaled against
 * the first entry's count. Each row tap routes to a destination chosen by the statistic's type
 * string. The maximum is read once from index 0, so the bars are proportional only when the list
 * is sorted by descending count: counts 80 and 40 give a full bar and a half bar. The area name
 * and code come from UserSession at tap time and are passed with typename into navigators and URL
 * builders.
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
import com.lanvatia.commlib.knowall.navigation.KnowAllNavigator;
import com.lanvatia.commlib.party.navigation.PartyNavigator;
import com.lanvatia.nflib.common.AppConfig;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.links.PartySchoolUrls;
import com.lanvatia.nflib.links.PovertyUrls;
import com.lanvatia.nflib.links.VillageUrls;

import java.util.List;

public class StatisticRankAdapter extends BaseAdapter {
    private List<ModuleStatisticsBean.Statistics> statistics;
    private LayoutInflater inflater;
    /**
     * Stays 0 for a null or empty list and is never recomputed, so later changes to the list leave
     * the scale unchanged.
     */
    private int maxCount;
    private Context context;
    public StatisticRankAdapter(Context context,List<ModuleStatisticsBean.Statistics> statistics) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.statistics = statistics;
        if(statistics != null && statistics.size() > 0) {
            maxCount = statistics.get(0).count;
        }
    }

    @Override
    public int getCount() {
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
        RankViewHolder viewHolder;
        if(convertView == null) {
            viewHolder = new RankViewHolder();
            convertView = inflater.inflate(R.layout.item_convenient_rank,null);
            viewHolder.nameView = (TextView)convertView.findViewById(R.id.tv_name);
            viewHolder.numView = (TextView)convertView.findViewById(R.id.tv_num);
            viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress);
            viewHolder.upNumView = (TextView)convertView.findViewById(R.id.tv_up_num);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RankViewHolder) convertView.getTag();
        }
        final ModuleStatisticsBean.Statistics statistic = statistics.get(position);
        viewHolder.nameView.setText(statistic.typename);
        viewHolder.numView.setText(""+statistic.count);
        // The max is set before the progress so the value is measured against the right scale. A
        // count above maxCount is clamped by ProgressBar to a full bar.
        viewHolder.progressBar.setMax(maxCount);
        viewHolder.progressBar.setProgress(statistic.count);
        // The listener captures this position's final statistic. Rebinding a recycled row replaces
        // it, so each tap uses the row's current entry.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read on every tap, so a change of area in the session takes effect without
                // rebinding.
                String areaName = UserSession.getConvenientAreaName();
                String areaCode = UserSession.getConvenientAreaCode();
                // A String switch compares with equals, and a null type throws. Types that match
                // no case do nothing.
                switch (statistic.type) {
                    case "cunli":
                        // Opens the know-all screen with the global login type and the statistic's
                        // typename.
                        KnowAllNavigator.openKnowAll(context,AppConfig.loginType,statistic.typename);
                        break;
                    case "cunzhuangguihua":
                        RouteNavigator.openBeautyList(areaCode,areaName,statistic.typename);
                        break;
                    case "cunwugk":
                        RouteNavigator.openWeb(VillageUrls.getVillageNewsListUrl(areaCode),"村务公开");
                        break;
                    case "liangxueyizuo":
                        // These party-web cases build their list URL from the area code and the
                        // current user id, each with its own fixed title.
                        RouteNavigator.openPartyWeb(PartySchoolUrls.buildListUrl(areaCode,UserSession.getUserId()),"两学一做");
                        break;
                    case "tongzhigonggao":
                        RouteNavigator.openPartyWeb(PartySchoolUrls.noticeListUrl(areaCode,UserSession.getUserId()),"通知公告");
                        break;
                    case "dangwugongkai":
                        RouteNavigator.openPartyWeb(PartySchoolUrls.publicListUrl(areaCode,areaName,statistic.typename),"党务公开");
                        break;
                    case "fupinzhengce":
                        // The only case that uses openWebUrl2, passing the user id and area code
                        // to the policy URL builder.
                        RouteNavigator.openWebUrl2(PovertyUrls.getPolicyListUrl(UserSession.getUserId(), areaCode));
                        break;
                    case "cunjianjie":
                        // Builds the intro URL from typename rather than the area code, and passes
                        // an empty title.
                        RouteNavigator.openWeb(VillageUrls.getVillageIntroUrl(statistic.typename),"");
                        break;
                    case "fupingongshi":
                        RouteNavigator.openPartyWeb(PovertyUrls.getAreaCmsListUrl(areaCode),"扶贫公示");
                        break;
                    case "xianfengluntan":
                        RouteNavigator.openVanBbs(statistic.typename);
                        break;
                    case "jianyanxiance":
                        PartyNavigator.startSuggestions(context);
                        break;
                    case "dangdaibiaominqing":
                        // The three studio cases share one opener and differ only in the integer
                        // they pass: 1, 2 or 3.
                        RouteNavigator.openPeopleStudio(1);
                        break;
                    case "rendadaibiaominqing":
                        RouteNavigator.openPeopleStudio(2);
                        break;
                    case "zhexieweiyuanminqing":
                        RouteNavigator.openPeopleStudio(3);
                        break;
                }
            }
        });
        return convertView;
    }


    /**
     * Caches the row views, including upNumView, which is looked up but not set in getView.
     */
    class RankViewHolder {
        TextView nameView;
        TextView numView;
        ProgressBar progressBar;
        TextView upNumView;
    }
}
