/*
 * Two-tab statistics screen in which a task tab and a finish tab share fl_container and are
 * switched by hiding one and showing the other. Both tabs receive the intent's "areaCode". The
 * header's right text shows the chosen year.month and opens a date picker; a pick updates both
 * fragments directly and also posts a TaskDateUpdateEnent through EventBus. The title comes from
 * the "areaname" extra, or from the cached "cityname" preference when that extra is empty.
 */
package com.lanvatia.commlib.village.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.question.model.TaskDateUpdateEnent;
import com.lanvatia.commlib.village.view.fragment.TaskFinishStaticsFragment;
import com.lanvatia.commlib.village.view.fragment.TaskStaticsFragment;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.widget.DatePickerPopup;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.UnderLineTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TaskStaticsActivity extends BaseActivity implements View.OnClickListener {
    private HeaderView headerView;
    private UnderLineTextView tvTask, tvFinish;

    /**
     * Both fields start at the current date. Calendar.MONTH is zero-based, so March (2) is stored
     * as "3" with no leading zero, and the header reads the year followed by ".3".
     */
    private String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    private String month = String.valueOf((Calendar.getInstance().get(Calendar.MONTH) + 1));

    private int underlineColor;
    private int selectedTextColor;
    private int unselectedTextColor;

    private TaskFinishStaticsFragment finishFragment;
    private TaskStaticsFragment taskFragment;

    private List<Fragment> fragments;
    /**
     * -1 means no tab has been shown yet, so the first showTab call has nothing to hide.
     */
    private int currentIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_task_statics);
        initViews();
    }

    private void initViews() {
        bindViews();
    }


    private void bindViews() {
        headerView = findViewById(R.id.headview);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setRightTextAndIcon(year + "." + month, R.drawable.arrow_down);
        String title = "";
        title = getIntent().getStringExtra("areaname");
        if (CommonUtils.isEmptyValue(title)) {
            title = AppPrefs.getInstance().getCreativeString("cityname", "");
        }
        headerView.setTitle(title);
        headerView.setHeaderClickListener(this);
        tvTask = findViewById(R.id.tv_task);
        tvTask.setOnClickListener(this);
        tvFinish = findViewById(R.id.tv_finish);
        tvFinish.setOnClickListener(this);

        // Colours are loaded before setupFragments runs, because its updateTabState call sets the
        // text colours.
        underlineColor = ContextCompat.getColor(this, R.color.nf_orange);
        selectedTextColor = ContextCompat.getColor(this, R.color.resume_text2);
        unselectedTextColor = ContextCompat.getColor(this, R.color.text9B9E);

        tvTask.setUnderlineColor(underlineColor);
        tvFinish.setUnderlineColor(underlineColor);
        setupFragments();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_task) {
            showTab(0);
            updateTabState(v.getId());
        } else if (v.getId() == R.id.tv_finish) {
            showTab(1);
            updateTabState(v.getId());
        } else if (v.getId() == R.id.txt_header_right) {
            // The picker offers years from 2000 to the current year and is created anew on each
            // tap of the header's right text.
            DatePickerPopup picker = new DatePickerPopup(activity, 1);
            picker.setYearRange(2000, Calendar.getInstance().get(Calendar.YEAR));
            picker.setOnDateSelectedListener(new DatePickerPopup.DateSelectListener() {
                @Override
                public void onDateSelected(int year, int month, int day) {
                    // The listener's parameters shadow the fields, hence the
                    // TaskStaticsActivity.this qualifiers. The month is shown and stored as the
                    // picker gives it, and both fragments are updated whether or not they are
                    // visible.
                    headerView.setRightTextAndIcon(year + "." + month, R.drawable.arrow_down);
                    TaskStaticsActivity.this.year = String.valueOf(year);
                    TaskStaticsActivity.this.month = String.valueOf(month);
                    finishFragment.setYearMonth(TaskStaticsActivity.this.year, TaskStaticsActivity.this.month);
                    taskFragment.setYearMonth(TaskStaticsActivity.this.year, TaskStaticsActivity.this.month);
                    EventBusUtils.post(new TaskDateUpdateEnent(TaskStaticsActivity.this.year, TaskStaticsActivity.this.month));
                }
            });
            picker.showAtBottom(v);
        }
    }

    /**
     * 初始化Fragments
     */
    private void setupFragments() {
        // The order of this list defines the tab indices passed to showTab: taskFragment is
        // index 0 and finishFragment is index 1.
        fragments = new ArrayList<>();
        finishFragment = new TaskFinishStaticsFragment();
        // The finish tab takes areaCode through a setter, while the task tab below takes it as an
        // argument together with isNeedJump set to true.
        finishFragment.setAreaCode(getIntent().getStringExtra("areaCode"));
        fragments.add(finishFragment);

        taskFragment = new TaskStaticsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("areaCode", getIntent().getStringExtra("areaCode"));
        bundle.putBoolean("isNeedJump", true);
        taskFragment.setArguments(bundle);
        // Inserting at 0 shifts finishFragment to index 1, which gives the order that the showTab
        // indices rely on.
        fragments.add(0, taskFragment);
        showTab(0);
        updateTabState(R.id.tv_task);
    }


    /**
     * One transaction hides the current tab and shows the target, adding the target to
     * fl_container on first use. After that the fragment stays added, so switching back keeps its
     * state.
     */
    private void showTab(int index) {
        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
        if (currentIndex != -1) {
            ft.hide(fragments.get(currentIndex));
        }
        if (fragments.get(index).isAdded()) {
            ft.show(fragments.get(index)).commit();
        } else {
            ft.add(R.id.fl_container, fragments.get(index)).commit();
        }
        currentIndex = index;

    }

    /**
     * Any other id leaves both tabs as they are.
     */
    private void updateTabState(int checkedId) {
        if (checkedId == R.id.tv_task) {
            tvTask.setSelected(true);
            tvFinish.setSelected(false);

            tvTask.setTextColor(selectedTextColor);
            tvFinish.setTextColor(unselectedTextColor);
        } else if (checkedId == R.id.tv_finish) {
            tvTask.setSelected(false);
            tvFinish.setSelected(true);

            tvTask.setTextColor(unselectedTextColor);
            tvFinish.setTextColor(selectedTextColor);
        }
    }
}
