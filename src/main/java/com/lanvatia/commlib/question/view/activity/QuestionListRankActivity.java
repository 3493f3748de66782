/*
 * Lists questions filtered by a classify code and a sort code, for a region code taken from stored
 * prefs and an optional level extra. The list itself is a QuestionListFragment added once into the
 * frame layout. This activity only fills the two drop-down menus and, when either selection
 * changes, posts a QuestionRefreshEvent carrying both current codes. Classify options come from a
 * dictionary request with an "all" entry put first, while the three sort options are fixed. The
 * header's right text opens question posting after login and area checks.
 */
package com.lanvatia.commlib.question.view.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.question.model.QuestionRefreshEvent;
import com.lanvatia.commlib.question.view.fragment.QuestionListFragment;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.widget.DropDownSelectView;
import com.lanvatia.nflib.widget.HeaderView;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题排行
 */
@Route(path = "/question/ranklist")
public class QuestionListRankActivity extends BaseActivity implements DropDownSelectView.FirstClickListener, DropDownSelectView.SecondClickListener {
    private HeaderView headerView;
    private DropDownSelectView dropDownView;
    /**
     * Filled once by loadSortOptions and given to the second drop-down.
     */
    private List<ZiDian.ResultBean> sortItems = new ArrayList<>();
    /**
     * classifyCode starts as the intent extra and sortCode starts null; each selection updates one
     * of them and reposts both.
     */
    private String sortCode, classifyCode, classifyName;

    // 列表所用的地区编码
    private String cityCode = UserSession.DEFAULT_CITY_CODE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_question_list_rank);
        readIntentExtras();
        initViews();
        initDropDown();
    }

    private void readIntentExtras() {
        classifyCode = getIntent().getStringExtra("classifycode");
        classifyName = getIntent().getStringExtra("classifyname");
        // With no level the stored city code is used whole; otherwise truncateRegionCode shortens
        // it to that level. A level that is not a number makes Integer.valueOf throw
        // NumberFormatException.
        String level = getIntent().getStringExtra("level");
        if (TextUtils.isEmpty(level)) {
            cityCode = AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE);
        } else {
            cityCode = CommonUtils.truncateRegionCode(AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE), Integer.valueOf(level));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        headerView = (HeaderView) findViewById(R.id.headerview);
        setupHeaderWithTitle(R.id.headerview, "全部提问");
        headerView.setRightSecondText("提问");
        headerView.setAllClickListeners(this);

        dropDownView = (DropDownSelectView) findViewById(R.id.drop_view);
        dropDownView.setOnClickListener(this);
        dropDownView.setFirstClickListener(this);
        dropDownView.setSecondClickListener(this);

        // The fragment starts with no classify; later filter changes reach it only through
        // QuestionRefreshEvent. After recreation the fragment manager restores the earlier one.
        if (getSupportFragmentManager().findFragmentById(R.id.frameLayout) == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.frameLayout, QuestionListFragment.newInstance(null, cityCode));
            transaction.commit();
        }
    }

    private void initDropDown() {
        // Both menus start with a default label; a classifyName from the intent is added too, and
        // item 0 of the first menu is selected.
        dropDownView.addFirstItem("全部分类", 0);
        dropDownView.addSecondItem("最新发布", 0);
        if (!CommonUtils.isEmptyValue(classifyName)) { //从别的页面跳转过来时传值设置默认选择项
            dropDownView.addFirstItem(classifyName, 0);
            dropDownView.setFirstSelected(0);
        }
        loadClassifies();
        loadSortOptions();
    }

    private void loadClassifies() {
        // If the request fails or returns no result, the menu gets an empty list and no item is
        // selected.
        ApiClient.loadByCode("interlocution_classify", new CachedGenericCallback<ZiDian>(true) {
            @Override
            public void onResult(int code, final ZiDian data, String errorMessage, int source) {
                List<ZiDian.ResultBean> list = new ArrayList<>();
                if (code == 0 && data != null && data.result != null) {
                    // Uses the returned list itself and puts an "all" entry with an empty code at
                    // index 0, so choosing it sends an empty classify code.
                    list = data.result;
                    ZiDian.ResultBean all = new ZiDian.ResultBean();
                    all.name = "全部";
                    all.code = "";
                    all.resId = R.mipmap.icon_classfy_all;
                    list.add(0, all);
                }
                dropDownView.setImageListDatas(list);
                // Only the first item whose code equals the passed classifyCode is selected, 500
                // ms later through the view's message queue; with no match the selection from
                // initDropDown stays.
                if (!CommonUtils.isEmptyValue(classifyCode)) { //根据传入的分类编码选中对应的 item
                    for (final ZiDian.ResultBean item : list) {
                        if (classifyCode.equals(item.code)) {
                            dropDownView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dropDownView.selectFirstItem(item);
                                }
                            }, 500);
                            break;
                        }
                    }
                }
            }
        });
    }

    private void loadSortOptions() {
        // The empty code stands for newest; these codes are what onSecondSelected posts as
        // sortCode.
        addSortItem("最新发布", "");
        addSortItem("回答最多", "answernum");
        addSortItem("浏览最多", "readnum");
        dropDownView.setListDatas(sortItems);
    }

    private void addSortItem(String name, String code) {
        ZiDian.ResultBean item = new ZiDian.ResultBean();
        item.name = name;
        item.code = code;
        sortItems.add(item);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.txt_header_left) {
            finish();
        } else if (i == R.id.txt_header_right) {
            // Posting a question needs a login and then a chosen area; a missing area opens the
            // area picker instead.
            if (!UserSession.isLoggedIn()) {
                RouteNavigator.openLogin();
                return;
            }
            if (CommonUtils.isEmptyValue(UserSession.getAreaId())) {
                RouteNavigator.openSelectCity(activity, "SelectArea", "选择地区");
            } else {
                ItemRouter.openPutXiangZhiQuestion(activity);
            }
        } else if (i == R.id.fl_third) {

        }
    }

    @Override
    public void onFirstSelected(String code) {
        classifyCode = code;
        // Both codes are posted so the fragment always gets the full filter, e.g. picking sort
        // readnum after classify X sends (X, readnum).
        EventBusUtils.post(new QuestionRefreshEvent(classifyCode, sortCode));
    }

    @Override
    public void onSecondSelected(String code) {
        sortCode = code;
        EventBusUtils.post(new QuestionRefreshEvent(classifyCode, sortCode));
    }
}
