/*
 * Paged, searchable member list from which the user picks one on-duty member and returns it to the
 * calling screen. Loading starts at page 1 on create. Pull-to-refresh and search reset pageNum to
 * 1, and load-more increments it until totalPage is reached. Every request goes through
 * requestParties to the shared partyCallback, which reads the pageNum field to decide whether to
 * replace the rows or append to them, so the field must be updated before each request. Submitting
 * wraps the adapter's single selection in a list and returns it as the activity result.
 */
package com.lanvatia.nw.zhengxiecloud.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lanvatia.commlib.party.model.Partymember;
import com.lanvatia.commlib.question.api.QuestionListApi;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.MechanismBean;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFRefreshLayout;
import com.lanvatia.nw.R;
import com.lanvatia.nw.zhengxiecloud.view.adapter.MemberSelectAdapter;

import java.util.ArrayList;
import java.util.List;

public class ZhengXieOnDutySelectActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Current page, starting at 1, shared by the refresh listener, the search button and
     * partyCallback.
     */
    private int pageNum = 1;
    private int pageSize = 20;

    private MemberSelectAdapter partyAdapter;
    private List<Partymember.ListBean> partyList = new ArrayList<>();

    private NFRefreshLayout refreshLayout;
    private ListView listView;

    private EditText nameEdit;

    /**
     * Page count from the last response. It starts at 0, so a load-more before the first response
     * only shows the no-more toast.
     */
    private int totalPage;

    /**
     * Member preselected by the caller through the selectParty extra; it may be null.
     */
    private Partymember.ListBean selectedParty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_party_select_list);
        selectedParty = getIntent().getParcelableExtra("selectParty");

        initViews();
    }

    private void initHeader() {
        HeaderView headerView = findViewById(R.id.headerView);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("选择值班人员");
        headerView.setAllClickListeners(this);
    }

    private void initViews() {
        initHeader();
        refreshLayout = (NFRefreshLayout) findViewById(R.id.refresh_layout);
        listView = findViewById(R.id.list);
        ProgressLayout header = new ProgressLayout(this);
        header.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(header);
        partyAdapter = new MemberSelectAdapter(this);
        listView.setAdapter(partyAdapter);
        partyAdapter.setSelected(selectedParty);

        nameEdit = findViewById(R.id.et_name);

        findViewById(R.id.ll_submit).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);

        initRefresh();
        loadParties("");
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                pageNum = 1;
                requestParties(pageNum, nameEdit.getText().toString());
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // With totalPage 3, pages 1 to 3 load, and any further load-more only shows the
                // toast and stops the spinner.
                if (pageNum >= totalPage) {
                    ToastUtils.show(ZhengXieOnDutySelectActivity.this, "没有更多了");
                    refreshLayout.finishLoadmore();
                    return;
                }
                pageNum++;
                requestParties(pageNum, nameEdit.getText().toString());
            }
        });
    }

    public void loadParties(String name) {
        try {
            showLoadingDialog();

            requestParties(pageNum, name);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The pageNum parameter shadows the field and is used only for the request, while the callback
     * reads the field. orgId is the area code of the first mechanism whose group code is
     * zhengxieAdmin, or empty when none matches or the list is null.
     */
    private void requestParties(int pageNum, String name) {
        List<MechanismBean> list = UserSession.getMechanisms();
        String orgId = "";
        if (list != null) {
            for (MechanismBean o : list) {
                if ("zhengxieAdmin".equals(o.getGroupcode()) ) {
                    orgId = o.getAreacode();
                    break;
                }
            }
        }

        showLoadingDialog();
        QuestionListApi.searchQuestions(orgId, name, String.valueOf(pageNum), String.valueOf(pageSize), partyCallback);

    }

    /**
     * Stops the refresh spinner on page 1 and the load-more spinner otherwise before checking the
     * code, so the spinner ends even on failure. Page 1 clears the old rows first and later pages
     * append. A null list shows the message but still updates totalPage and rebinds the adapter.
     */
    private CachedGenericCallback<Partymember> partyCallback = new CachedGenericCallback<Partymember>() {
        @Override
        public void onResult(int code, Partymember result, String message, int isMoreDatas) {
            dismissLoadingDialog();
            if (pageNum == 1) {
                partyList.clear();
                refreshLayout.finishRefreshing();
            } else {
                refreshLayout.finishLoadmore();
            }

            if (code != 0) {
                ToastUtils.show(message);
                return;
            }

            if (result.list != null) {
                partyList.addAll(result.list);
            } else {
                ToastUtils.show(message);
            }
            totalPage = result.totalpage;

            partyAdapter.setMembers(partyList);
            partyAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_header_left:
                finish();
                break;
            case R.id.tv_search:
                hideSoftInput();
                pageNum = 1;
                requestParties(pageNum, nameEdit.getText().toString());
                break;
            case R.id.ll_submit:
                // Only one member can be returned, because the adapter holds a single selection.
                Partymember.ListBean selected = partyAdapter.getSelected();
                if (selected == null) {
                    ToastUtils.show("请选择值班人员");
                    return;
                }
                ArrayList<Partymember.ListBean> list = new ArrayList<>();
                list.add(selected);
                returnSelected(list);

                break;
        }
    }

    /**
     * ZhengXieActivitiesCreate checks RESULT_OK and reads the selectPartys key in
     * onActivityResult.
     */
    private void returnSelected(ArrayList<Partymember.ListBean> list) {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("selectPartys", list);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
