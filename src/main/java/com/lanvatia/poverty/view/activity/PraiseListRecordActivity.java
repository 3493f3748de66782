/*
 * Lists the praise records for the id passed in the "id" extra, paging with a server-supplied
 * cursor (lastId). The first page is requested from initData behind a loading dialog. Later pages
 * are requested when scrolling stops near the bottom. Each response returns the next cursor and
 * appends its rows to the single PraiseBean that the adapter was built on. Tapping a row opens
 * that user's home page.
 */
package com.lanvatia.poverty.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.poverty.R;
import com.lanvatia.commlib.question.model.PraiseBean;
import com.lanvatia.poverty.net.PovertyApi;
import com.lanvatia.poverty.view.adapter.PraiseAdapter;

import java.util.ArrayList;

/**
 * 点赞记录
 * 复用 小镇点赞列表布局
 */
public class PraiseListRecordActivity extends BaseActivity {

    private ListView listView;

    PraiseAdapter adapter;
    private PraiseBean praiseBean;

    /**
     * Cursor sent with each request. "0" is the first-page value, and the scroll listener also
     * treats "0" (or empty) as "no more pages".
     */
    private String lastId = "0";
    private String praiseId;
    /**
     * Set when a request starts and cleared in its callback, so a scroll stop during a request
     * does not send a second one.
     */
    private boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_xz_parise_list);


        initViews();
        initData();
    }

    private void initViews() {
        setupHeaderWithTitle(R.id.headview, "点赞列表");
        listView = findViewById(R.id.listview);
    }

    private void initData() {
        praiseBean = new PraiseBean();
        // The adapter reads from this list, and loadPraises appends to it, so the list must exist
        // before the adapter is built.
        praiseBean.list = new ArrayList<>();

        adapter = new PraiseAdapter(activity, praiseBean);
        praiseId = getIntent().getStringExtra("id");


        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // 已经停止滚动

                    if (loading) {
                        return;
                    }

                    // Fires once one of the last two rows is visible. For example, with 10 rows,
                    // it fires when position 8 or 9 is on screen.
                    if (listView.getLastVisiblePosition() >= listView.getCount() - 2) {
                        loading = true;
                        // A cursor of "0" or empty means the last response gave no further page,
                        // so no request is sent.
                        if ("0".equals(lastId) || CommonUtils.isEmptyValue(lastId)) {
                            return;
                        }
                        loadPraises();

                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (praiseBean.list != null) {
                    PraiseBean.ListBean bean = null;

                    try {
                        // get() is wrapped so that a position outside the list leaves bean null
                        // and the tap is ignored.
                        bean = praiseBean.list.get(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (bean != null && !CommonUtils.isEmptyValue(bean.userid)) {
                        RouteNavigator.openPersonHome(bean.userid);
                    }
                }

            }
        });

        // The dialog is dismissed in the loadPraises callback, whatever the response code.
        showLoadingDialog();

        loadPraises();

    }

    // 加载新点赞信息
    private void loadPraises() {


        // Setting the flag here also guards the first load started from initData, not only
        // scroll-triggered loads.
        loading = true;
        PovertyApi.fetchCircleRecords(praiseId, lastId, new CachedGenericCallback<PraiseBean>() {
            @Override
            public void onResult(int responseCode, PraiseBean result, String msgOrNull, int responseFrom) {
                loading = false;
                dismissLoadingDialog();

                if (responseCode == 0) {
                    try {
                        if (result != null) {
                            // The cursor is advanced before the rows are appended, so the next
                            // scroll request asks for the page after this one.
                            lastId = result.lastid;
                            praiseBean.list.addAll(result.list);
                        } else {
                            // A null result resets the cursor to "0", which makes the scroll
                            // listener stop asking for more.
                            lastId = "0";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    adapter.notifyDataSetChanged();
                } else {
                    // On failure, the cursor is left unchanged, so the next scroll to the bottom
                    // retries the same page.
                    ToastUtils2.showToast(msgOrNull);
                }


            }
        });
    }

}
