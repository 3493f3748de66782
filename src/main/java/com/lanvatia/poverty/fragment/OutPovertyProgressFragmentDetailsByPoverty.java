/*
 * Detail page of one poverty-exit plan, loaded by the plan id from the arguments. It fills the
 * year, goal, plan text, exit attribute and progress text, and tapping the public-info row calls
 * PovertyNavigator.openPutOutPovertyPlan with the same id. loadPlan's callback turns the
 * finished-id array into a list and calls updateView, which computes the percentage from it.
 * onResume reloads the plan when the AppPrefs flag "putoutpovertyplanrefresh" is 1, then sets it
 * to 0. Unlike the all-see page, the attribute is written before the progress, and an exited plan
 * ends the update at 100%.
 */
package com.lanvatia.poverty.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.common.CommonConstants;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.common.PovertyNavigator;
import com.lanvatia.poverty.model.PovertyOutPlan;
import com.lanvatia.poverty.net.PovertyApi;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 贫困户脱贫计划进度详情页
 */
public class OutPovertyProgressFragmentDetailsByPoverty extends BaseFragment {
    private Activity activity;
    /**
     * Last plan received; null until a successful load, and replaced on each reload.
     */
    PovertyOutPlan plan;
    private RelativeLayout publicInfoLayout;
    private TextView propertyText;
    private TextView goalText;
    private TextView progressText;
    private TextView descriptionText;
    private View rootView;
    private TextView yearText;
    private String planId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // First creation finds the views, reads the id and starts the request; later calls reuse
        // rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_helpplan_details, null);
            initViews(rootView);
            planId = getArguments().getString("id");
            loadPlan();
        }
        // initViews also runs on every call, so the fields and click listener are set again on the
        // cached rootView; on the first call it therefore runs twice.
        initViews(rootView);
        return rootView;
    }

    private void initViews(View view) {
        publicInfoLayout = (RelativeLayout) view.findViewById(R.id.rl_publicInfo);
        // Clicks go to this fragment's onClick.
        publicInfoLayout.setOnClickListener(this);
        propertyText = (TextView) view.findViewById(R.id.tv_out_poverty);
        goalText = (TextView) view.findViewById(R.id.tv_gole);
        progressText = (TextView) view.findViewById(R.id.tv_outprogress);
        descriptionText = (TextView) view.findViewById(R.id.tv_povertyDescription);
        yearText = (TextView) view.findViewById(R.id.tv_out_povertyyear);
    }

    /**
     * 更新数据到控件
     */
    private void updateView() {
        // Exceptions, such as a non-numeric attribute or one past the end of OUT_POVERTY_TYPES,
        // are printed and stop the update.
        try {

            if (!CommonUtils.isEmptyValue(plan.outpovertyyear)) {
                yearText.setText("脱贫或者计划脱贫年份:" + plan.outpovertyyear);
            } else {
                yearText.setText("脱贫或者计划脱贫年份:未填写");
            }

            if (!CommonUtils.isEmptyValue(plan.helpgoal)) {
                goalText.setText("帮扶目标:" + plan.helpgoal);
            } else {
                goalText.setText("帮扶目标:未填写");
            }
            if (!CommonUtils.isEmptyValue(plan.description)){
                descriptionText.setText("帮扶计划:" + plan.description);
            }else{
                descriptionText.setText("帮扶计划:未填写");
            }


            // An empty attribute ends the update here, so the progress text keeps its layout
            // value.
            if (CommonUtils.isEmptyValue(plan.outPoverty)) {
                propertyText.setText("脱贫属性:无");
                return;
            } else {
                // The index is the attribute number minus one: "1" shows entry 0 and "3" shows
                // entry 2.
                propertyText.setText("脱贫属性:" + CommonConstants.OUT_POVERTY_TYPES[(Integer.valueOf(normalizeProperty(plan.outPoverty)) - 1)]);
                // 如果已经脱贫则是百分百
                if (plan.outPoverty.equals("1")) {
                    // An exited plan overwrites plan.progress with "100" and skips the ratio
                    // below.
                    plan.progress = "100";
                    progressText.setText("脱贫进度:" + plan.progress + "%");
                    return;
                }

            }

            // Uses the same ratio as the all-see page. Example: 2 finished of 8 gives 25.00 after
            // half-up rounding, which becomes the string "25.0" through doubleValue. With no
            // items, plan.progress is printed as the server sent it.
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
                        // Returning here skips writing the progress text.
                        return;
                    }
                }
            }

            progressText.setText("脱贫进度:" + plan.progress + "%");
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
        // Empty becomes "1" and any other value is trimmed before updateView parses it.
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
                // Failed or null responses leave the earlier plan on screen.
                if (code == 0) {
                    if (result != null) {
                        plan = result;
                        // Building a new list on each response means a reload from onResume
                        // replaces the finished ids rather than adding to them.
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
        if (view.getId() == R.id.rl_publicInfo) {
            // Passes the plan id taken from the arguments.
            PovertyNavigator.openPutOutPovertyPlan(planId, activity);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // -1 is returned when the flag was never stored, so only an explicit 1 reloads; writing 0
        // right after means each request to reload runs once.
        if(AppPrefs.getInstance().getCreativeInt("putoutpovertyplanrefresh",-1) ==1 ){
            loadPlan();
            AppPrefs.getInstance().setCreativeInt("putoutpovertyplanrefresh",0);
        }
    }
}
