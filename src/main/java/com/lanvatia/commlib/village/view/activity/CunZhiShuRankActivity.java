/*
 * Loads an area's activity ranking through RankStatisticsPresenter and shows the first entries in
 * a top grid and the rest, from the fourth on, in a list. Tapping an entry opens a web log page
 * for its area code. The first load uses the session area id and a type from prefs. Picking an
 * area in the popup derives a type from the code's trailing zeros and reloads through the same
 * presenter, which requestRank creates. Sharing renders the scroll view to an image in the cache
 * directory and passes it to ShareDialog.
 */
package com.lanvatia.commlib.village.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.village.contract.RankContract;
import com.lanvatia.commlib.village.model.RankStatisticsBean;
import com.lanvatia.commlib.village.presenter.RankStatisticsPresenter;
import com.lanvatia.commlib.village.view.adapter.RankAdapter;
import com.lanvatia.commlib.village.view.adapter.TopRankAdapter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.links.VillageUrls;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.AppSessionUtils;
import com.lanvatia.nflib.utils.ImageUtils;
import com.lanvatia.nflib.widget.AddressPickerPopup;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NoScrollGridView;
import com.lanvatia.nflib.widget.NoScrollListView;
import com.lanvatia.nflib.widget.ShareDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 村支书活跃榜
 */
@Route(path = "/comm/cunzhishurank")
public class CunZhiShuRankActivity extends BaseActivity implements View.OnClickListener,RankContract.View2 {
    private HeaderView headerView;
    private NoScrollGridView topRankGrid;
    private NoScrollListView rankList;
    private TextView areaView;
    private AddressPickerPopup areaPicker;
    private ScrollView scrollView;
    private RankStatisticsPresenter presenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_cunzhishu_rank);
        initViews();
        loadData();
    }

    private void initViews() {
        headerView = (HeaderView) findViewById(R.id.header);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("村支书活跃榜");
        headerView.setRightSecondText("分享");
        headerView.setAllClickListeners(this);
        topRankGrid = (NoScrollGridView) findViewById(R.id.gv_top_rank);
        rankList = (NoScrollListView) findViewById(R.id.lv_rank);
        areaView = (TextView) findViewById(R.id.tv_area);
        // The label starts with the area name from prefs, and the popup replaces it after a pick.
        areaView.setText(AppPrefs.getInstance().getCreativeString("manager_area_name",""));
        areaView.setOnClickListener(this);
        scrollView = (ScrollView) findViewById(R.id.sc_rank);
        areaPicker = new AddressPickerPopup(activity);
        areaPicker.setMaxLevel(2);
    }

    private void loadData() {
        // Makes sure a loading dialog exists before requestRank shows it.
        ensureLoadingDialog();
        requestRank();
    }

    public void requestRank() {
        showLoadingDialog();
        String areacode=UserSession.getAreaId();
        String areatype=AppPrefs.getInstance().getCreativeString("manager_area_type","");
        // A new presenter on every call; area picks in onClick reuse the latest one.
        presenter=new RankStatisticsPresenter(this);
        presenter.loadRank(areacode,areatype,"1","20");
    }

    @Override
    public void showRank(RankStatisticsBean statistics) {
        dismissLoadingDialog();
        // The dialog is already dismissed; with a null list the grid and list keep their old
        // adapters.
        if (statistics.list==null){
            return;
        }
        List<RankStatisticsBean.Rank> list=new ArrayList<>();
        // The top adapter gets the full list; the list below gets only entries from index 3 on.
        TopRankAdapter topRankAdapter=new TopRankAdapter(activity,statistics.list);
        topRankGrid.setAdapter(topRankAdapter);
        // With 20 entries the list gets indices 3 to 19, which is 17 rows; with 3 or fewer it
        // stays empty.
        if (statistics.list.size()>3){
            list.addAll(statistics.list.subList(3,statistics.list.size()));
        }
        RankAdapter rankAdapter=new RankAdapter(activity,list);
        rankList.setAdapter(rankAdapter);
        topRankGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 前三名按2、1、3的顺序展示，前两个位置需要互换
                if (position==0){
                    position=1;
                }else if (position==1){
                    position=0;
                }
                try {
                    // Tapping position 0 opens entry 1 and position 1 opens entry 0, while
                    // position 2 maps to itself; an index past the end, such as position 0 with a
                    // single entry, is caught and logged.
                    RouteNavigator.openWeb(VillageUrls.getMajorLogUrl(statistics.list.get(position).areacode),"");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        rankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // List row 0 is ranked entry 3, because the list holds the sublist starting
                    // there.
                    RouteNavigator.openWeb(VillageUrls.getMajorLogUrl(list.get(position).areacode),"");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_area) {
            areaPicker.showAt(v);
            areaPicker.loadProvinces(null,null,null);
            areaPicker.setAreaListener(new AddressPickerPopup.OnAreaSelectedListener() {
                @Override
                public void onAreaSelected(String area, String areaCode) {
                    String type="1";
                    // Suffixes are checked from longest to shortest, so a code ending in eight
                    // zeros gives "2", one ending in exactly six gives "3", one ending in three to
                    // five gives "4", and any other gives "1".
                    if (areaCode.endsWith("00000000")){
                        type="2";
                    }else if (areaCode.endsWith("000000")){
                        type="3";
                    }else if (areaCode.endsWith("000")){
                        type="4";
                    }
                    presenter.loadRank(areaCode,type,"1","20");
                    areaPicker.dismiss();
                    areaView.setText(area);
                    // showRank dismisses this dialog when the reload returns.
                    showLoadingDialog();
                }
            });
        } else if (viewId == R.id.txt_header_left) {
            finish();
        } else if (viewId == R.id.txt_header_right) {
            // The whole scroll view, not just the visible part, is saved as rank.jpg under the
            // cache directory before sharing.
            new ShareDialog(activity, ImageUtils.saveViewToImage(scrollView, AppSessionUtils.getCacheDirPath() + "rank.jpg")).show();
        }
    }
}
