/*
 * Shows the signed-in user's clock-in records for one attendance group on a chosen date, and keeps
 * the device location fresh for the record list. onCreateView registers on the EventBus, binds the
 * header views and calls loadData before setupRecyclerView; the presenter then calls
 * showClockGroup, which asks for the records of selectedDate, and showRecords redraws the list. A
 * 45-second Timer, started in onResume, restarts location; each fix is written to
 * UserSession.currentPosition and redraws the adapter. Picking a date reloads that day's records,
 * and a clock-record event shows a punch dialog and reloads the group.
 */
package com.lanvatia.commlib.signclock.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.PunchTimeCardModel;
import com.lanvatia.commlib.signclock.contract.SignClockContract;
import com.lanvatia.commlib.signclock.presenter.ClockRecordPresenterImpl;
import com.lanvatia.commlib.signclock.model.ClockGroup;
import com.lanvatia.commlib.signclock.model.ClockRecordEvent;
import com.lanvatia.commlib.signclock.model.SupplyPutEvent;
import com.lanvatia.commlib.signclock.view.PunchTimeCardDialog;
import com.lanvatia.commlib.signclock.view.adapter.ClockInAdapter;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.location.AmapLocator;
import com.lanvatia.nflib.location.PositionCallback;
import com.lanvatia.nflib.model.PositionEntity;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.widget.NFRcyclerView;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;

/**
 * The presenter, adapter, dialog, locator and timer are all created lazily and released in
 * onDestroy.
 */
public class ClockInFragment extends BaseFragment implements DatePickerDialog.OnDateSetListener,SignClockContract.ClockRecordView {
    View rootView;//总View
    ClockRecordPresenterImpl presenter;
    NFRcyclerView recyclerView;
    ClockInAdapter adapter;
    PunchTimeCardDialog signDialog;
    AmapLocator locationManager;
    Timer refreshTimer;
    private RoundedImageView headImage;
    private TextView nameText;
    private TextView timeText;
    private TextView groupNameText;
    private String groupId;
    private String groupName;
    private String userId;
    private String selectedDate;
    /**
     * Holds the last picked date, so the picker reopens on it; before any pick it holds the
     * current date.
     */
    Calendar calendar = Calendar.getInstance();
    DatePickerDialog datePickerDialog = null;


    public static ClockInFragment newInstance(String groupId,String groupName,String userid){
        Bundle args = new Bundle();
        ClockInFragment fragment = new ClockInFragment();
        args.putString("groupId", groupId);
        args.putString("groupName", groupName);
        args.putString("userid",userid);
        fragment.setArguments(args);
        return fragment;
    }

    public ClockInFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // EventBus registration and data loading happen only when the view is first built, which
        // pairs with the single unregister in onDestroy.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.module_frag_clockin, null);
            hostActivity=getActivity();
            groupId=getArguments().getString("groupId");
            groupName=getArguments().getString("groupName");
            userId=getArguments().getString("userid");
            EventBusUtils.register(this);
            bindViews();
            loadData();
            setupRecyclerView();
        }

        // Runs on every view creation, setting a new location callback each time.
        initLocation();
        ViewGroup p = (ViewGroup) rootView.getParent();
        if (p != null) {
            p.removeView(rootView);
        }
        return rootView;
    }

    private void setupRecyclerView() {
        // The adapter gets the presenter's record list, so loadData must run first; it must also
        // exist before showClockGroup is called back, since that method dereferences it.
        adapter = new ClockInAdapter(hostActivity, presenter.getRecords(), UserSession.getUserId());
        recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                if (presenter != null) {
                    presenter.loadClockGroup(userId,groupId);
                } else {
                    loadData();
                }
                // Ends the refresh spinner after 5000 ms even if showRecords never arrives.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.refreshComplete();
                    }
                },5000);
            }

            @Override
            public void onLoadMore() {

            }
        });
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.refreshStatus();
        }
        if (locationManager != null) {
            locationManager.stopLocation();
        }
        stopRefreshTimer();
        EventBusUtils.unregister(this);
    }

    @Subscribe
    public void ClockRecrdEvent(ClockRecordEvent event) {
        // While a punch dialog is already showing, further events are ignored, and the group is
        // not reloaded.
        if (signDialog != null && signDialog.isShowing()) {
            return;
        }
        PunchTimeCardModel model = new PunchTimeCardModel();
        if (event != null) {

            // Type 1 fills the dialog with start-of-work texts and type 2 with end-of-work texts;
            // any other type shows the dialog with an unfilled model.
            if ("1".equals(event.record.type)) {
                model.setHint("开始快乐工作");
                model.setStatus("上班");
                model.setTks("美好的一天开始了");
            } else if ("2".equals(event.record.type)) {
                model.setHint("下班休息");
                model.setStatus("下班");
                model.setTks("感谢您！辛苦了！");
            }
            signDialog = PunchTimeCardDialog.create(hostActivity, model);
            signDialog.show();
        }
        // Reloading the group also reloads the day's records through showClockGroup.
        if (presenter != null) {
            presenter.loadClockGroup(userId,groupId);
        }
    }
    @Subscribe
    public void SupplyPutEvent(SupplyPutEvent event) {
        // The event can arrive before bindViews has set recyclerView.
        if (recyclerView != null) {
            recyclerView.refresh();
        }
    }
    /**
     * Each fix is stored in UserSession.currentPosition for other code to read, and the adapter is
     * redrawn so rows can reflect the new position.
     */
    private void initLocation() {
        locationManager = AmapLocator.getInstance(hostActivity.getApplicationContext(),false);
        locationManager.setCallback(new PositionCallback() {
            @Override
            public void onLocated(PositionEntity entity) {
                UserSession.currentPosition = entity;

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onAddressResolved(PositionEntity entity) {
            }
        });
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = getActivity();
    }

    private void bindViews() {
        headImage = rootView.findViewById(R.id.iv_head);
        nameText = rootView.findViewById(R.id.tv_name);
        timeText = rootView.findViewById(R.id.tv_time);
        recyclerView = rootView.findViewById(R.id.rv_list);
        timeText.setOnClickListener(this);
        groupNameText =rootView.findViewById(R.id.tv_groupName);
        if (CommonUtils.isEmptyValue(UserSession.getHeadImg())) {
            headImage.setImageResource(R.mipmap.default_face_man);
        } else {
            ImageLoader2.loadAvatar(hostActivity, UserSession.getHeadImg(), headImage);
        }
        if (!CommonUtils.isEmptyValue(UserSession.getNickname()))
            nameText.setText(UserSession.getNickname());
        timeText.setText( DateUtils.getCurrentDate());

    }

    @Override
    public void onClick(View view) {
        // The picker opens on the date held in calendar, with years limited to 2000 to 2050.
        if (view.getId() == R.id.tv_time) {
            datePickerDialog = DatePickerDialog.newInstance(ClockInFragment.this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.vibrate(false);
            datePickerDialog.setYearRange(2000, 2050);
            datePickerDialog.show(hostActivity.getFragmentManager(), "Datepickerdialog");
        }
    }

    public void loadData(){
        presenter = new ClockRecordPresenterImpl(this);
        presenter.loadClockGroup(userId,groupId);
    }


    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, so it is shifted by one and zero-padded; monthOfYear 8 and
        // dayOfMonth 5 give "-09-05", while monthOfYear 9 gives "10" with no padding.
        String months = "";
        String days = "";
        if (monthOfYear < 9) {
            months = "0" + (monthOfYear + 1) + "";
        } else {
            months = (monthOfYear + 1) + "";
        }
        if (dayOfMonth < 10) {
            days = "0" + dayOfMonth + "";
        } else {
            days = dayOfMonth + "";
        }
        String selectDateStr = year + "-" + months + "-" + days;
        timeText.setText(selectDateStr);
        selectedDate = selectDateStr;
        // Stores the pick so the next picker opens on it.
        calendar.set(year,monthOfYear,dayOfMonth);
        // Records are requested only once a group id and a presenter exist.
        if(!CommonUtils.isEmptyValue(groupId) && presenter!=null){
            showLoadingDialog();
            presenter.loadClockRecords(UserSession.getUserId(),groupId,selectedDate);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        startRefreshTimer();
    }

    @Override
    public void showClockGroup(ClockGroup.ListBean bean) {
        groupNameText.setText("考勤组:"+groupName);
        adapter.setGroup(bean);
        // The presenter's system time is parsed as a long and passed to the adapter.
        adapter.setDate(Long.valueOf(presenter.getSystime()));
        // Server time sets the date only when none has been picked, so a reload keeps the user's
        // chosen day.
        if(CommonUtils.isEmptyValue(selectedDate)){
            selectedDate = DateUtils.formatDate(presenter.getSystime(), "yyyy-MM-dd");
        }
        if(presenter!=null){
            showLoadingDialog();
            presenter.loadClockRecords(UserSession.getUserId(),bean.groupId,selectedDate);
        }
    }

    @Override
    public void onGroupResult(int code, String msg) {
    }

    @Override
    public void showRecords() {
        dismissLoadingDialog();
        recyclerView.refreshComplete();
        adapter.notifyDataSetChanged();
    }

    // Refreshes the location every 45 seconds
    public void startRefreshTimer() {
        // The null check stops a second timer from starting on repeated onResume calls; the first
        // run is immediate and then repeats every 45000 ms.
        if (refreshTimer == null && getActivity() != null) {
            refreshTimer = new Timer();
            refreshTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own thread, not the main thread.
                    locationManager.startLocation();
                }
            }, 0, 45 * 1000);
        }
    }
    public void stopRefreshTimer() {
        if (refreshTimer != null) {
            // A cancelled Timer cannot be reused, so the field is cleared to let startRefreshTimer
            // make a new one.
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }
}
