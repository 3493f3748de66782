/*
 * Shows one month's expense or income statistics as a chart drawn by a bundled HTML page inside a
 * WebView, with a list of category entries below it. onCreateView finds the views, then setupViews
 * picks the page from the "type" argument, sets the current year and month, and wires the list.
 * When the page finishes loading, loadData requests the statistics. The response drives the chart
 * through a JavaScript call and refills favorList, the list the adapter shows. setYearMonth
 * changes the period and fetches again.
 */
package com.lanvatia.commlib.common.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.FavorDetailed;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.common.view.adapter.FavorAdapter;
import com.lanvatia.commlib.user.api.UserApi;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 统计图
 */

public class AccountStatisticsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Type codes read from the "type" argument and sent to UserApi; setupViews and loadData
     * compare only against TYPE_EXPENSE, so any other value is handled as income.
     */
    public static final String TYPE_EXPENSE = "1";
    public static final String TYPE_INCOME = "2";
    private View rootView;
    // 视图
    private WebView webView;
    /**
     * renderChart calls favorCategory in whichever of these two pages is loaded, so each page has
     * to define that function for the chart to draw.
     */
    private final String categoryUrl = "file:///android_asset/FavorCategory.htm";
    private final String incomeCategoryUrl = "file:///android_asset/FavorIncomeCategory.htm";
    private TextView emptyText;
    private TextView totalText;
    private TextView moneyText;
    private ScrollView scrollView;
    private NoScrollListView favorListView;
    // 列表
    private FavorAdapter adapter;
    /**
     * The adapter holds this same list instance, so loadData clears and refills it in place rather
     * than assigning a new list.
     */
    private List<FavorDetailed> favorList = new ArrayList<>();
    // 日期
    private Context context;
    private int year;
    /**
     * Month is 1-based; January gives Calendar.MONTH 0, plus 1, which is 1.
     */
    private int month;
    private String type = TYPE_EXPENSE;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // context and the view fields must be assigned before setupViews, because it and the later
        // callbacks use them.
        rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_account_statistics, null);
        context = getActivity();
        webView = (WebView) rootView.findViewById(R.id.web_favor_category);
        emptyText = (TextView) rootView.findViewById(R.id.txt_empty);
        totalText = (TextView) rootView.findViewById(R.id.tv_in_out_total);
        moneyText = (TextView) rootView.findViewById(R.id.tv_in_out_monty);
        scrollView = (ScrollView) rootView.findViewById(R.id.sc_statis);
        favorListView = (NoScrollListView) rootView.findViewById(R.id.list_favor);

        setupViews();

        return rootView;
    }

    private void setupViews() {
        TextView trend = (TextView) rootView.findViewById(R.id.tv_trend);
        TextView detail = (TextView) rootView.findViewById(R.id.tv_detail);
        // The loading dialog is dismissed only in loadData's response callback, which runs after
        // the page has loaded and the request has answered.
        showLoadingWithMessage("正在加载");

        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(false);
        // Any value other than "1", including a missing one, selects the income labels and the
        // income page.
        type = getArguments().getString("type");
        if (TYPE_EXPENSE.equals(type)) {
            trend.setText("支出趋势");
            detail.setText("支出明细");
            webView.loadUrl(categoryUrl);
        } else {
            trend.setText("收入趋势");
            detail.setText("收入明细");
            webView.loadUrl(incomeCategoryUrl);
        }

        // Data is fetched only once the page has finished loading, so favorCategory is defined
        // before renderChart calls it.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadData();
            }
        });

        month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        year = Calendar.getInstance().get(Calendar.YEAR);

        setupList();
    }

    private void setupList() {
        adapter = new FavorAdapter(context, favorList);
        favorListView.setAdapter(adapter);
        favorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the detail screen for the clicked entry's favortype, using the year and
                // month currently shown and the original type argument.
                ItemRouter.openAccountStatistics(hostActivity, String.valueOf(year), String.valueOf(month), String.valueOf(favorList.get(position).favortype),
                        getArguments().getString("type"));
            }
        });
    }

    private void renderChart(List<String> dataList, String[] maxData, List<String> grpupTitle) {
        // Builds a javascript: URL that passes the money values, their maximum and the month
        // labels to favorCategory in one call.
        webView.loadUrl("javascript:favorCategory(" + CommonUtils.toQuotedArray(dataList) + "," + CommonUtils.maxValue(maxData) + "," + CommonUtils.toQuotedArray(grpupTitle) + ")");
    }

    public void loadData() {
        try {
            UserApi.loadStatisticsByType(String.valueOf(year), String.valueOf(month), type, new CachedStringCallback() {
                @Override
                public void onResponse(int flag, JSONObject o, String message, int id) {
                    dismissLoadingDialog();
                    if (flag == 0) {
                        // 图表数据
                        List<String> dataList = new ArrayList<>();
                        List<String> grpupTitle = new ArrayList<>();
                        // Each entry in "last6" gives one chart point: its "money" as the value
                        // and its "month" plus 月 as the label, in array order.
                        JSONArray sixArr = o.getJSONArray("last6");
                        int size = sixArr.size();
                        for (int n = 0; n < size; n++) {
                            JSONObject oin = sixArr.getJSONObject(n);
                            dataList.add(oin.getString("money"));
                            grpupTitle.add(oin.getString("month") + "月");
                        }
                        // The code expects the quoted text in the form ['10','20','30']. Splitting
                        // on ',' gives "['10", "20" and "30']", and the two replace calls strip
                        // the brackets, leaving 10, 20 and 30 for maxValue.
                        String[] maxData = CommonUtils.toQuotedArray(dataList).split("','");
                        maxData[0] = maxData[0].replace("['", "");
                        maxData[sixArr.size() - 1] = maxData[sixArr.size() - 1].replace("']", "");
                        renderChart(dataList, maxData, grpupTitle);

                        // 列表
                        favorList.clear();
                        JSONObject oResult = o.getJSONObject("result");
                        JSONArray favors = oResult.getJSONArray("favors");
                        int total = oResult.getInteger("total");
                        int moneys = oResult.getInteger("moneys");
                        // Expense totals are drawn in orange and income totals in blue, with the
                        // label wording matching the type.
                        if (type.equals(TYPE_EXPENSE)) {
                            totalText.setText("本月共" + total + "笔支出");
                            moneyText.setTextColor(ContextCompat.getColor(context, R.color.nf_orange));
                        } else {
                            totalText.setText("本月共" + total + "笔收入");
                            moneyText.setTextColor(ContextCompat.getColor(context, R.color.c_4A90E2));
                        }
                        moneyText.setText(String.valueOf(moneys));

                        List<FavorDetailed> favorHis = new ArrayList<>();
                        int num = favors.size();
                        for (int n = 0; n < num; n++) {
                            FavorDetailed im = favors.getJSONObject(n).toJavaObject(FavorDetailed.class);
                            // Stamps each parsed entry with the current type, because the JSON
                            // items do not carry it.
                            im.type = type;
                            favorHis.add(im);
                        }
                        favorList.addAll(favorHis);

                        adapter.notifyDataSetChanged();

                        // The empty hint shows only when the result has no favors.
                        if (favorList.size() == 0) {
                            emptyText.setVisibility(View.VISIBLE);
                        } else {
                            emptyText.setVisibility(View.GONE);
                        }
                    } else {
                        // When flag is not 0, only the server message is shown, and the chart,
                        // totals and list keep their previous contents.
                        ToastUtils.showToast(context, message);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts dp to pixels, rounding to the nearest whole pixel for positive values; for example,
     * 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, which is 5.
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Expects a 1-based month, as setupViews uses, and refetches at once without waiting for the
     * page to load again.
     */
    public void setYearMonth(int year, int month) {
        this.year = year;
        this.month = month;
        loadData();
    }
}
