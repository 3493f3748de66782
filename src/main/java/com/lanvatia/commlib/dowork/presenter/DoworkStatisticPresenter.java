/*
 * Loads area statistics for DoworkStatisticActivity through DoworkApi.loadAreaStatistics and turns
 * each list entry's areaname, areacode and amount into a DoworkStatisticBean. loadAmountAndPages
 * makes two chained calls. The first, at the given cenji, yields cur_amount, which is stored and
 * shown. The second, at cenji + 1, yields totalpage and the list whose counts become percentages
 * of cur_amount. curAmount is the state shared between the first reply and computeProgress, so
 * computeProgress depends on that reply having arrived.
 */
package com.lanvatia.commlib.dowork.presenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.dowork.api.DoworkApi;
import com.lanvatia.commlib.dowork.contract.DoworkStatisticContract;
import com.lanvatia.commlib.dowork.model.DoworkStatisticBean;
import com.lanvatia.commlib.dowork.view.activity.DoworkStatisticActivity;
import com.lanvatia.nflib.data.CachedStringCallback;

import java.util.ArrayList;
import java.util.List;

public class DoworkStatisticPresenter implements DoworkStatisticContract.Presenter {
    DoworkStatisticContract.View view;
    /**
     * cur_amount from the first call of loadAmountAndPages; it is the denominator in
     * computeProgress and stays null until that reply.
     */
    Integer curAmount;

    public DoworkStatisticPresenter(DoworkStatisticActivity context) {
        this.view = context;
    }

    @Override
    public void load() {

    }

    @Override
    public void release() {
        if (this.view != null) {
            this.view = null;
        }
    }

    @Override
    public void loadAreaList(String areacode, Integer cenji, Integer page, Integer total) {
        // Makes a single call at the given cenji and converts each list entry into a bean.
        DoworkApi.loadAreaStatistics(areacode, cenji, page, total, new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject jsonObject, String msg, int flag) {
                view.hideLoading();
                if (code == 0) {
                    JSONArray jsonArr = jsonObject.getJSONArray("list");
                    List<DoworkStatisticBean> results = new ArrayList<>();
                    if (jsonArr != null) {
                        int size = jsonArr.size();
                        if (size > 0) {
                            for (int i = 0; i < size; i++) {
                                DoworkStatisticBean bean = new DoworkStatisticBean();
                                bean.name = jsonArr.getJSONObject(i).getString("areaname");
                                bean.areacode = jsonArr.getJSONObject(i).getString("areacode");
                                bean.totalCount = jsonArr.getJSONObject(i).getInteger("amount");
                                results.add(bean);
                            }
                        }
                    }

                }
            }
        });
    }

    @Override
    public void loadAmountAndPages(String areacode, Integer cenji, Integer page, Integer total) {
        DoworkApi.loadAreaStatistics(areacode, cenji, page, total, new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject jsonObject, String msg, int flag) {
                // hideLoading runs for any reply code; if this first call fails, neither a list
                // nor a page total is shown.
                view.hideLoading();
                if (code == 0) {
                    curAmount = jsonObject.getInteger("cur_amount");
                    view.showCurrentAmount(curAmount);
                    // cenji + 1 requests the level below the one cur_amount was read at, while
                    // page and total pass through unchanged.
                    DoworkApi.loadAreaStatistics(areacode, cenji + 1, page, total, new CachedStringCallback() {
                        @Override
                        public void onResponse(int code, JSONObject jsonObject, String msg, int flag) {
                            if (code == 0) {
                                view.showTotalPage(jsonObject.getInteger("totalpage"));
                                JSONArray jsonArr = jsonObject.getJSONArray("list");
                                List<DoworkStatisticBean> results = new ArrayList<>();
                                if (jsonArr != null) {
                                    int size = jsonArr.size();
                                    if (size > 0) {
                                        for (int i = 0; i < size; i++) {
                                            DoworkStatisticBean bean = new DoworkStatisticBean();
                                            bean.name = jsonArr.getJSONObject(i).getString("areaname");
                                            bean.areacode = jsonArr.getJSONObject(i).getString("areacode");
                                            bean.totalCount = jsonArr.getJSONObject(i).getInteger("amount");
                                            results.add(bean);
                                        }
                                        computeProgress(results);
                                    }else {
                                        // An empty list, a missing list and a failed second call
                                        // each show an empty list.
                                        view.showStatistics(new ArrayList<>());
                                    }
                                }else {
                                    view.showStatistics(new ArrayList<>());
                                }
                            }else {
                                view.showStatistics(new ArrayList<>());
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Progress is the whole-number percentage of curAmount: totalCount 37 with curAmount 200 gives
     * 0.185, then 18.5, truncated to 18.
     */
    public void computeProgress(List<DoworkStatisticBean> results) {
        if (results != null) {
            for (DoworkStatisticBean bean : results) {
                try {
                    // A null totalCount or curAmount throws during unboxing and is caught, leaving
                    // that bean's progress as it was; a positive count over a zero curAmount gives
                    // Infinity, whose intValue is Integer.MAX_VALUE.
                    Double rate = Double.valueOf(bean.totalCount) / curAmount;
                    Double dd = Double.valueOf(rate * 100);
                    bean.progress = dd.intValue();
                }catch (Exception e) {
                    e.printStackTrace();
                }
                DoworkStatisticPresenter.this.view.showStatistics(results);
            }
        }else {
            // A null list shows an empty list.
            view.showStatistics(new ArrayList<>());
        }
    }
}
