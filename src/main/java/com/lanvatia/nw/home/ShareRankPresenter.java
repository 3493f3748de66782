/*
 * Loads a paged share ranking and the user's own rank for the region chosen by switchType.
 * regionCode and regionName are public fields read by both requests. switchType sets them after a
 * 500 ms delay, resets paging and starts both loads. refresh starts again at page 1, loadMore
 * appends the next page, and hasMore compares page with the last reported totalPage.
 */
package com.lanvatia.nw.home;

import android.os.Handler;

import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nw.model.ShareRankModel;
import com.lanvatia.nw.model.ShareRankResultModel;
import com.lanvatia.nw.view.contract.RankContract;

import java.util.ArrayList;
import java.util.List;

public class ShareRankPresenter implements RankContract.View2 {

    private List<ShareRankModel.ShareRank> rankList = new ArrayList<>();
    private int page = 1;

    /**
     * switchType compares against these values; any other type, TYPE_THREE included, sends an
     * empty region.
     */
    public static final int TYPE_ONE=1;//所在级别
    public static final int TYPE_TWO=2;//籍贯级别
    public static final int TYPE_THREE=3;//全国级别

    public String regionCode;
    public String regionName;

    private int totalPage;

    private RankContract.Presenter view;

    public List<ShareRankModel.ShareRank> getRankList() {
        return rankList;
    }

    public ShareRankPresenter(RankContract.Presenter view) {
        this.view = view;
    }

    @Override
    public void loadRankList() {
        ApiClient.loadTimeRangeAll(page, regionCode,regionName, new CachedGenericCallback<ShareRankModel>() {

            @Override
            public void onResult(int code, ShareRankModel result, String msg, int flag) {
                if (code == 0) {
                    // Page 1 clears the list, so refresh and switchType replace it while later
                    // pages append.
                    if (page == 1) {
                        rankList.clear();
                    }

                    totalPage = result.totalpage;

                    if (result.list != null) {
                        rankList.addAll(result.list);
                        // page only advances when a list came back. With totalpage 2, the first
                        // load moves page to 2 and hasMore is true; the second moves it to 3 and
                        // hasMore turns false.
                        page ++;
                    }

                    // The view hears only about successful loads; failures are dropped silently.
                    view.onDataLoaded();
                }
            }
        });
    }

    @Override
    public void loadRankResult() {
        ApiClient.loadTimeRangePage(regionCode,regionName, new CachedGenericCallback<ShareRankResultModel>() {

            @Override
            public void onResult(int code, ShareRankResultModel result, String msg, int flag) {
                if (code == 0) {
                    view.showMyRank(result);
                }
            }
        });
    }

    public void refresh() {
        page = 1;
        loadRankList();
    }

    public void loadMore() {
        loadRankList();
    }

    public boolean hasMore() {
        if (totalPage >= page) {
            return true;
        } else {
            return false;
        }
    }

    public void switchType(int type){

        // The no-argument Handler binds to the calling thread's Looper, so switchType must be
        // called on a thread that has one, such as the main thread.
        Handler handler=new Handler();
        handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // page is reset inside the delayed task, right before the loads, so a
                        // loadMore during the delay still uses the old page and region.
                        page=1;
                        if(type==TYPE_ONE){
                            regionCode= DateUtils.getCurrentRegionCode();
                            regionName= DateUtils.getCurrentRegionName();
                        }else if(type==TYPE_TWO){
                            regionCode=DateUtils.getHomeRegionCode();
                            regionName=DateUtils.getHomeRegionName();
                        }else{
                            regionCode="";
                            regionName="";
                        }
                        // Both requests start together, and their callbacks can arrive in either
                        // order.
                        loadRankResult();
                        loadRankList();
                    }
                }, 500); // delay in milliseconds

    }


    @Override
    public void load() {
    }

    @Override
    public void release() {

    }
}
