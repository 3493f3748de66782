/*
 * Shows the users who praised one question, fetched page by page from the server. A cursor string
 * starts at "0" and is replaced by each response's lastid. The first page is requested on create.
 * Later pages are requested when the list settles near its end, but only while the cursor is
 * neither "0" nor empty. Each page is appended to the one list the adapter was built on. Tapping a
 * row opens that user's home page.
 */
package com.lanvatia.commlib.question.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.question.model.PraiseBean;
import com.lanvatia.commlib.question.view.adapter.PraiseListAdapter;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils2;

import java.util.ArrayList;

/**
 * 功能：点赞列表
 **/

public class PraiseListActivity extends BaseActivity {

    /**
     * Built on praiseBean, so appending to praiseBean.list and calling notifyDataSetChanged is how
     * new rows appear.
     */
    PraiseListAdapter adapter;
    private ListView listView;
    /**
     * Paging cursor. "0" serves both as the first-page value and, when set after a load, as the
     * end marker that stops further scroll loads.
     */
    private String lastId = "0";

    /**
     * Guards against repeated triggers. It is set on a scroll trigger and cleared only when a
     * request answers, so once no more pages exist it stays true and later scrolls do nothing.
     */
    private boolean loading = false;
    private String questionId;
    private PraiseBean praiseBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_xz_parise_list);
        initViews();
        initList();
    }

    private void initViews() {
        setupHeaderWithTitle(R.id.headview, "点赞列表");
        listView = (ListView) findViewById(R.id.listview);

    }

    private void initList() {
        praiseBean = new PraiseBean();
        praiseBean.list = new ArrayList<>();
        adapter = new PraiseListAdapter(activity, praiseBean);
        questionId = getIntent().getStringExtra("id");
        listView.setAdapter(adapter);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        if (loading) {
                            return;
                        }
                        // Triggers when the last visible row is one of the final two. For example,
                        // with 20 rows loaded, a last visible position of 18 or 19 passes, since
                        // 18 >= 20 - 2.
                        if (listView.getLastVisiblePosition() >= listView.getCount() - 2) {
                            loading = true;
                            // An empty cursor or a cursor of "0" means there are no more pages, so
                            // no request is sent.
                            if (!"0".equals(lastId) && !CommonUtils.isEmptyValue(lastId)) {
                                loadPraiseList();
                            }

                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position outside the list is caught and leaves listBean null, so the click is
                // ignored. Rows without a user id are ignored too.
                if (praiseBean.list != null) {
                    PraiseBean.ListBean listBean = null;
                    try {
                        listBean = praiseBean.list.get(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (listBean != null && !CommonUtils.isEmptyValue(listBean.userid)) {
                        RouteNavigator.openPersonHome(listBean.userid);
                    }
                }
            }
        });

        // The first request runs with the initial "0" cursor. The dialog is dismissed in the
        // callback, whether the request succeeds or fails.
        showLoadingDialog();
        loadPraiseList();
    }

    private void loadPraiseList() {

        // Held while the request is in flight and cleared when it answers.
        loading = true;
        // The page size is passed as the string "20". The question id comes from the "id" intent
        // extra.
        ApiClient.loadPraises(questionId, lastId, "20", new CachedGenericCallback<PraiseBean>() {

            @Override
            public void onResult(int resultCode, PraiseBean listData, String message, int extra) {

                // The flag is cleared before the result code is checked, so after a failed request
                // a later scroll can retry.
                loading = false;
                dismissLoadingDialog();
                if (resultCode == 0) {
                    try {
                        if (listData != null) {
                            // A null body resets the cursor to "0", which stops paging. An
                            // exception inside, for example from a null list, is caught, and the
                            // adapter is still notified.
                            lastId = listData.lastid;
                            praiseBean.list.addAll(listData.list);
                        } else {
                            lastId = "0";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils2.showToast(message);

                }
            }
        });
    }

}
