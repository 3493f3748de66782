/*
 * Shows one poverty-exit plan, fetched by the plan id from the fragment arguments, as year, goal,
 * plan text, exit attribute, and a progress figure with a progress bar. onCreateView inflates
 * once, finds the views, then calls loadPlan. Its callback copies the finished-item array into a
 * list on the plan and calls updateView. updateView derives the percentage as finished items over
 * all items and writes the fields, forcing full progress when the attribute is "1". The views must
 * exist before loadPlan runs, because the callback writes to them.
 */
package com.lanvatia.poverty.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.common.CommonConstants;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.model.PovertyOutPlan;
import com.lanvatia.poverty.net.PovertyApi;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 贫困户查看脱贫计划
 */

public class OutPovertyProgressFragmentAllSeeByPoverty extends BaseFragment {
    private Activity activity;
    /**
     * Last plan received from the server; it stays null until the first successful load, and
     * updateView reads only this object.
     */
    PovertyOutPlan plan;
    private TextView propertyText;
    private TextView goalText;
    private TextView contentText;
    private TextView progressText;
    private View rootView;
    private TextView yearText;
    private String planId;
    private ProgressBar progressBar;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Setup and the request happen only on the first call; a recreated view reuses rootView
        // with the plan already shown.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_help_plan, null);
            initViews(rootView);
            planId = getArguments().getString("id");
            loadPlan();
        }
        return rootView;
    }

    private void initViews(View view) {
        yearText = (TextView) view.findViewById(R.id.tv_out_povertyyear);
        contentText = (TextView) view.findViewById(R.id.tv_poverty_content);
        propertyText = (TextView) view.findViewById(R.id.tv_outpoverty);
        goalText = (TextView) view.findViewById(R.id.tv_povertygoal);
        progressText = (TextView) view.findViewById(R.id.tv_out_poverty_progress);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

    }

    /**
     * 更新数据到控件
     */
    private void updateView() {
        // Any exception in this block, such as a non-numeric or out-of-range attribute, is printed
        // and ends the update, leaving the remaining views as they were.
        try {
            if (!CommonUtils.isEmptyValue(plan.outpovertyyear)) {
                yearText.setText("脱贫或者计划脱贫年份:" + plan.outpovertyyear);
            } else {
                yearText.setText("脱贫或者计划脱贫年份:");
            }

            if (!CommonUtils.isEmptyValue(plan.helpgoal)) {
                goalText.setText("帮扶目标:" + plan.helpgoal);
            } else {
                goalText.setText("帮扶目标:未填写");
            }

            if (!CommonUtils.isEmptyValue(plan.description)) {
                contentText.setText("帮扶计划:" + plan.description);
            } else {
                contentText.setText("帮扶计划:未填写");
            }

            // Progress is recomputed only when the plan lists items; with none, plan.progress
            // keeps the server's value. Example: 1 finished of 3 gives 33.333…, which is rounded
            // half-up to 2 places and stored as the string "33.33".
            if (plan.alllist != null && plan.alllist.size() > 0) {
                if (plan.dicidlists != null) {
                    double result = plan.dicidlists.size();
                    int total = plan.alllist.size();
                    result = result / (double) total;
                    result = result * 100;
                    try {
                        BigDecimal bigDecimal = new BigDecimal(result);
                        bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                        plan.progress = bigDecimal.doubleValue() + "";
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Returning here leaves the attribute and progress views unset.
                        return;
                    }
                }
            }

            // An empty attribute shows "无" and leaves the bar and progress text untouched.
            if (CommonUtils.isEmptyValue(plan.outPoverty)) {
                propertyText.setText("脱贫属性:无");
            } else {
                // Attribute "1" shows the first type name and forces the bar to 100, whatever
                // percentage was computed.
                if (plan.outPoverty.equals("1")) {
                    propertyText.setText("脱贫属性:" + CommonConstants.OUT_POVERTY_TYPES[0]);
                    progressBar.setProgress(100);
                    progressText.setText("100%");
                } else {
                    // Other values index OUT_POVERTY_TYPES at their number minus one, so "2" shows
                    // entry 1; an array too short for the value throws and is caught below.
                    propertyText.setText("脱贫属性:" + CommonConstants.OUT_POVERTY_TYPES[(Integer.valueOf(normalizeProperty(plan.outPoverty)) - 1)]);
                    if (!CommonUtils.isEmptyValue(plan.progress)) {
                        progressText.setText(plan.progress + "%");
                        Double d = Double.valueOf(plan.progress);
                        // The "0" pattern drops the decimals using DecimalFormat's default
                        // half-even rounding. So "33.33" sets the bar to 33 and "66.67" to 67,
                        // while the text keeps both decimals.
                        DecimalFormat format = new DecimalFormat("0");
                        String s = format.format(d);
                        int p = Integer.parseInt(s);
                        progressBar.setProgress(p);
                    }else{
                        // With no progress value, the bar resets to 0 and the text is cleared.
                        progressBar.setProgress(0);
                        progressText.setText("");
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 脱贫属性规范化
     *
     * @param name
     * @return
     */
    public String normalizeProperty(String name) {
        // Empty input is treated as "1"; any other input is trimmed, so " 2 " becomes "2" before
        // Integer.valueOf parses it.
        if (CommonUtils.isEmptyValue(name)) {
            return "1";
        } else {
            return name.trim();
        }
    }


    /**
     * 网络请求确定脱贫计划
     */

    private void loadPlan() {
        PovertyApi.fetchOutPlanDetail(planId, new CachedGenericCallback<PovertyOutPlan>() {
            @Override
            public void onResult(int code, PovertyOutPlan result, String msg, int seq) {
                // A non-zero code or a null plan leaves the screen unchanged, and no message is
                // shown.
                if (code == 0) {
                    if (result != null) {
                        plan = result;
                        // A fresh list is built on every response, so finished ids from an earlier
                        // load are not counted again; updateView uses its size as the finished
                        // count.
                        plan.dicidlists = new ArrayList<>();

                        /**
                         * 将计划中的已经完成的内容放入集合
                         */
                        if (plan.dicidlist != null) {
                            int length = plan.dicidlist.length;
                            for (int i = 0; i < length; i++) {
                                String id = plan.dicidlist[i];
                                plan.dicidlists.add(id);
                            }
                        }

                        updateView();

                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

}
