/*
 * Draws a seven-day line chart of one partner statistic, ending today. The "type" argument picks
 * the series: "1" reads uv, "2" reads registernum and "3" reads publishnum from each day's entry;
 * it also picks the label of the data set. loadData requests the range from six days ago to today
 * for the area code stored in UserSession. On a zero result code, showChart builds the points
 * through buildLineData and sets up the axes; otherwise the empty layout replaces the chart. The
 * root view is inflated once and reused, and data is requested again on every onCreateView.
 */
package com.lanvatia.commlib.common.view.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.PartnerChartStatisticBean;
import com.lanvatia.commlib.news.manager.NewsRequest;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PartnerChartFragment extends BaseFragment {
    String partnerId;
    View emptyLayout;

    private View rootView;

    private LineChart chart;
    /**
     * Overwritten from the "type" argument when the view is first created.
     */
    private String type = "1";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation, argument reading and view lookup happen only on the first call. Later calls
        // reuse the cached view.
        if (rootView == null) {
            rootView = View.inflate(getContext(), R.layout.frag_web_chart, null);
            hostActivity = getActivity();
            this.type = getArguments().getString("type");
            partnerId = UserSession.getConvenientAreaCode();
            initViews();
        }
        // A reused view may still be attached to its previous container, and Android refuses to
        // add a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Runs on every call, so each recreation of the view fetches fresh statistics.
        loadData();

        return rootView;
    }

    private void initViews() {
        chart = (LineChart) rootView.findViewById(R.id.chart);
        emptyLayout = rootView.findViewById(R.id.empty_layout);
    }

    private PartnerChartStatisticBean statistic;
    private List<String> valueLabels;
    List<String> dateLabels;

    private void showChart(PartnerChartStatisticBean statisticBean) {
        // With no entries, only the no-data text is set. Chart data from an earlier call is not
        // cleared.
        if (statisticBean.list == null || statisticBean.list.size() == 0) {
            chart.setNoDataText("暂无数据");
            return;
        }
        this.statistic = statisticBean;
        //init xvalues
        LineData data = buildLineData(statisticBean);
        chart.setData(data);
        Description description = new Description();
        description.setText("描述");
        description.setTextColor(Color.WHITE);
        chart.setDescription(description);
        chart.getAxisRight().setEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        //X轴
        XAxis xAxis = chart.getXAxis();
        //左Y轴
        YAxis yAxisLeft = chart.getAxisLeft();
        // The left axis starts at zero. The right axis is disabled so only one Y scale is drawn.
        yAxisLeft.setAxisMinimum(0);
        yAxisLeft.setZeroLineColor(Color.WHITE);
        //X轴底部标签格式化
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                //传入是数据entry的X值，这里使用X值作为数组下标，获取索引
                String q = "";
                try {
                    // Points sit at x 0 to 6, so the label index equals the day index. An x
                    // outside that range, such as the axis maximum 7, throws inside get and is
                    // caught, giving an empty label.
                    q = dateLabels.get((int) value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return q;
            }

        });
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // The X range 0 to 7 leaves one empty step to the right of today's point at x 6.
        xAxis.setAxisMaximum(7);
        xAxis.setAxisMinimum(0);
        xAxis.setDrawGridLines(false);// 隐藏竖直背景分割线

        /*设置/刷新动画*/
        chart.animateX(1000, Easing.EasingOption.EaseInQuad);
    }

    private LineData buildLineData(PartnerChartStatisticBean partnerChartStatisticBean) {
        /*初始化xvalues*/
        if (dateLabels == null)
            dateLabels = new ArrayList<>();
        else
            dateLabels.clear();
        /*初始化yvalues*/
        List<Entry> valuesList = new ArrayList<>();

        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i <= 6; i++) {
            // The calendar is reset to now on every pass so the offsets don't add up. As i goes
            // from 0 to 6 the offset goes from -6 to 0, so i 0 is six days ago and i 6 is today.
            calendar.setTime(new Date());
            calendar.add(Calendar.DAY_OF_MONTH, (i - 6));
            Date date = calendar.getTime();
            Float value = 0f;
            String dateLabel = DateUtils.formatShortDate(date);

            try {
                // List item i is taken as the value for day i. A list shorter than seven leaves
                // the missing days at 0 through the caught IndexOutOfBoundsException, as does a
                // number that fails to parse. A type other than 1, 2 or 3 also leaves 0.
                PartnerChartStatisticBean.ListBean bean = partnerChartStatisticBean.list.get(i);
                switch (type) {
                    case "1":
                        value = Float.valueOf(bean.uv);
                        break;
                    case "2":
                        value = Float.valueOf(bean.registernum);
                        break;
                    case "3":
                        value = Float.valueOf(bean.publishnum);
                        break;
                }

            } catch (NumberFormatException | IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            valuesList.add(new Entry(i, value));
            dateLabels.add(dateLabel);
        }

        /*构建一个LineDataSet代表一组数据*/
        LineDataSet lineDataSet = new LineDataSet(valuesList, "每日访客");
        // The set built above keeps its label for an unknown type. Types 1, 2 and 3 replace it
        // with a set over the same points and the matching label.
        switch (type) {
            case "1":
                lineDataSet = new LineDataSet(valuesList, "每日访客");
                break;
            case "2":
                lineDataSet = new LineDataSet(valuesList, "注册总数");
                break;
            case "3":
                lineDataSet = new LineDataSet(valuesList, "每日发布");
                break;
        }

        //完成曲线，折线，数据的绘制
        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(lineDataSet); //添加到线条集合
        // Point labels drop the fraction, so 12.0 prints as "12".
        lineDataSet.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return String.valueOf((int) value);
            }
        });
        return new LineData(dataSets);
    }

    private void loadData() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // The request range runs from six days before now to now, matching the seven points built
        // in buildLineData.
        calendar.add(Calendar.DAY_OF_MONTH, -6);
        String string = DateUtils.formatDate(calendar.getTime());
        calendar.setTime(new Date());
        String end = DateUtils.formatDate(calendar.getTime());
        NewsRequest.getPartnerStatistics(partnerId, string, end, type, new CachedGenericCallback<PartnerChartStatisticBean>() {
            @Override
            public void onResult(int data, PartnerChartStatisticBean object, String msg, int dataState) {
                // A first callback argument of 0 means success. Any other value hides the chart
                // and shows the empty layout.
                if (data == 0) {
                    emptyLayout.setVisibility(View.GONE);
                    chart.setVisibility(View.VISIBLE);
                    showChart(object);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    chart.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }
}
