/*
 * Shows the reference time from the "systime" argument next to the device's current clock, both
 * formatted by DateUtils.formatTime, so the user can compare the two.
 */
package com.lanvatia.commlib.signclock.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.utils.DateUtils;

/**
 * 手机时间错误页面
 */

public class ErrorTimeFragment extends BaseFragment{

    private TextView rightTimeText;
    private TextView yourTimeText;
    View  rootView;
    private String systemTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built once and cached; the fragment expects arguments that contain a systime value.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.module_frag_time_error, null);
            hostActivity = getActivity();
            systemTime = getArguments().getString("systime");
            initViews(rootView);
        }
        return rootView;
    }

    private void initViews(View rootView) {
        rightTimeText = (TextView) rootView.findViewById(R.id.tv_right_time);
        rightTimeText.setText("本地标准时间:" + DateUtils.formatTime(systemTime));
        yourTimeText = (TextView) rootView.findViewById(R.id.tv_yourTime);
        // The device time is passed to formatTime as epoch milliseconds in string form, the same
        // call used for the reference time.
        yourTimeText.setText("您的手机时间:" + DateUtils.formatTime(System.currentTimeMillis() + ""));
    }

    @Override
    public void onClick(View v) {

    }
}
