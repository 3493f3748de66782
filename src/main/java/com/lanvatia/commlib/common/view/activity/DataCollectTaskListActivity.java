/*
 * Shows the list of data-collection tasks held by CollectTaskPresenter, with a star rating and a
 * completion percentage above it. The activity is the presenter's RefreshView: refresh() loads the
 * tasks, and notifyDataChanged() copies the star values into the header widgets and redraws the
 * adapter, which was built on the presenter's getTasks() list. Tapping a task opens an entry
 * screen for that form. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy, and a CollectEntrySuccess event in between triggers another refresh. The header's
 * right text opens a preview web page.
 */
package com.lanvatia.commlib.common.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.eventbean.CollectEntrySuccess;
import com.lanvatia.commlib.common.view.adapter.DataCollectTaskListAdapter;
import com.lanvatia.commlib.common.view.callback.RefreshContract;
import com.lanvatia.commlib.common.view.presenter.CollectTaskPresenter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.common.baseadapter.MultiItemTypeAdapter;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ViewUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.RecyclerViewDivider;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view, so the presenter calls back into notifyDataChanged once its data
 * is ready.
 */
public class DataCollectTaskListActivity extends BaseActivity implements RefreshContract.RefreshView {

  // **************控件相关*********************
  private AppCompatRatingBar ratingBar;
  private ProgressBar progressBar;
  private TextView progressText;
  /**
   * Built on the list returned by taskPresenter.getTasks() and later redrawn with
   * notifyDataSetChanged, so the presenter's changes must show up in that same list object.
   */
  protected DataCollectTaskListAdapter adapter;
  // **************业务相关*********************
  private CollectTaskPresenter taskPresenter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registration comes first so refreshmeassage can receive events; it has to stay paired with
    // the unregister in onDestroy.
    EventBusUtils.register(this);
    setContentView(R.layout.act_data_collect_task_list);
    initViews();
  }

  protected void initViews() {
    HeaderView headerView = findViewById(R.id.header_view);
    headerView.setLeftIcon(R.mipmap.title_back);
    headerView.setAllClickListeners(this);
    // A missing or empty "title" extra falls back to the default Chinese title.
    if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
      headerView.setTitle("数据采集任务");
    } else {
      headerView.setTitle(getIntent().getStringExtra("title"));
    }
    headerView.setRightSecondText("预览");
    ratingBar = findViewById(R.id.rating_bar);
    progressBar = findViewById(R.id.progress);
    progressText = findViewById(R.id.progress_tv);
    RecyclerView recyclerView = findViewById(R.id.recycler_view);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    // Puts a 10 dp gap in the line colour between task rows.
    recyclerView.addItemDecoration(new RecyclerViewDivider(this, 0,
        ViewUtils.dpToPx(this, 10.0F), getResources().getColor(R.color.line_color)));
    // The presenter must exist before the adapter, because the adapter takes its list from
    // taskPresenter.getTasks().
    taskPresenter = new CollectTaskPresenter(this);
    // The presenter's user id is replaced only when a non-empty "areaCode" extra is passed;
    // otherwise it keeps its own value.
    if (!TextUtils.isEmpty(getIntent().getStringExtra("areaCode"))) {
      taskPresenter.setUserId(getIntent().getStringExtra("areaCode"));
    }
    // The adapter receives the presenter's list only once, here, so later refreshes rely on
    // notifyDataChanged redrawing that list.
    adapter = new DataCollectTaskListAdapter(this, R.layout.item_data_collect_list, taskPresenter.getTasks());
    adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
      @Override
      public void onItemClick2(View view, RecyclerView.ViewHolder holder, int position) {
        Intent intent = new Intent();
        // The position indexes straight into getTasks(), which matches the adapter rows because
        // both use the same list.
        intent.putExtra("formId", taskPresenter.getTasks().get(position).formId);
        intent.putExtra("title", taskPresenter.getTasks().get(position).formName);
        // The areaCode extra is passed on exactly as received, including when it is absent.
        intent.putExtra("areaCode", getIntent().getStringExtra("areaCode"));
        // Calling equals on the literal keeps a null formCode from throwing, and such a task goes
        // to DataCollectTaskActivity.
        if ("waichuwugongrenyuan".equals(taskPresenter.getTasks().get(position).formCode)) {
          intent.setClass(activity, OutWorkEntryActivity.class);
        } else {
          intent.setClass(activity, DataCollectTaskActivity.class);
        }
        startActivity(intent);
      }

      @Override
      public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
      }
    });
    recyclerView.setAdapter(adapter);
    recyclerView.setNestedScrollingEnabled(false);
    // The first load runs only after the adapter is attached, so the callback's
    // notifyDataSetChanged has a list to redraw.
    taskPresenter.refresh();
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    if (v.getId() == R.id.txt_header_left) {
      finish();
    } else if (v.getId() == R.id.txt_header_right) {
      // The preview page gets the session's user id and user name along with the configured
      // preview URL.
      RouteNavigator.openWebUrl(AppConfig.getDataCollectPreviewUrl(), UserSession.getUserId(), UserSession.getUserName());
    }
  }

  /**
   * Runs on the main thread because the refresh ends in view updates through notifyDataChanged.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void refreshmeassage(CollectEntrySuccess bean) {
    taskPresenter.refresh();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBusUtils.unregister(this);
  }

  @SuppressLint("SetTextI18n")
  @Override
  public void notifyDataChanged() {
    ratingBar.setRating(taskPresenter.getStarLevel());
    progressBar.setProgress(taskPresenter.getStarPercent());
    // The same percentage feeds both the bar and the label; for example, a value of 40 sets the
    // progress to 40 and shows "40%".
    progressText.setText(taskPresenter.getStarPercent() + "%");
    adapter.notifyDataSetChanged();
  }


}
