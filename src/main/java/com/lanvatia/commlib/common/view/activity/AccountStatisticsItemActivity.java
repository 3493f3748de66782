/*
 * Shows one month's list of account records, filtered by the year, month and two type values
 * passed in the intent, along with income and expense totals. On creation it binds the views,
 * attaches the list adapter, reads the intent extras and starts a load through
 * UserApi.loadMonthlyListByType. That load's callback refills the shared favorList and refreshes
 * the adapter. Tapping a row opens it through ItemRouter; a long press asks for confirmation,
 * sends the row's id to ApiClient and posts an AccountEventBean on success. That event, received
 * on the main thread, triggers a reload, and so does picking a new date in the popup.
 */
package com.lanvatia.commlib.common.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.FavorDetailed;
import com.lanvatia.commlib.common.model.eventbean.AccountEventBean;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.common.view.adapter.FavorDetailAdapter;
import com.lanvatia.commlib.user.api.UserApi;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.AppException;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.DatePickerPopup;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.MessageDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountStatisticsItemActivity extends BaseActivity implements View.OnClickListener, DatePickerPopup.DateSelectListener {
    private Context context;
    private HeaderView headerView;
    /**
     * These are the query filters sent with every load; year and month start from the intent and
     * are replaced by onDateSelected.
     */
    private String year,month,favorType,type;
    private TextView dateText;
    private DatePickerPopup datePicker;
    private MessageDialog confirmDialog;
    private TextView outMoneyText;
    private TextView inMoneyText;
    private FavorDetailAdapter adapter;
    /**
     * The adapter and the load callback share this list, and it is changed in place so the adapter
     * keeps the same reference; each change must be followed by notifyDataSetChanged.
     */
    private List<FavorDetailed> favorList=new ArrayList<>();
    private ListView listView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_account_statistics_item);
        context=this;
        // Pairs with the unregister in onDestroy, so only a live activity reloads on
        // AccountEventBean.
        EventBusUtils.register(this);
        initData();
    }

    private void initData() {
        // Views must be bound first, because initListView uses listView and the load started from
        // readIntentArgs writes to the money texts and the list.
        bindViews();
        initListView();
        readIntentArgs();
        setupHeader();
        // Runs after readIntentArgs so that year and month are already filled.
        updateDateText();
    }

    private void initListView() {
        adapter=new FavorDetailAdapter(context,favorList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter was built on favorList itself, so the clicked position is also the
                // record's index in that list.
                ItemRouter.openPutAccounting(context, favorList.get(position), String.valueOf(position), "", "");
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // A new dialog is built on every long press and kept in the field so that its
                // callbacks can dismiss it.
                confirmDialog = new MessageDialog(context, MessageDialog.STYLE_NF);
                confirmDialog.setTitle("");
                confirmDialog.setMessage("确定要删除这条记录?");
                confirmDialog.setYesButton("", new MessageDialog.YesClickListener() {
                    @Override
                    public void onYesClick() {
                        ApiClient.loadByShareUser(favorList.get(position).id, new CachedStringCallback() {
                            @Override
                            public void onResponse(int code, JSONObject result, String msg, int extra) {
                                // On code 0 the posted event reaches onAccountDataChange in this
                                // activity and reloads the list; the dialog is dismissed after any
                                // response.
                                if (code == 0) {
                                    ToastUtils.showToast(context, "");
                                    EventBusUtils.post(new AccountEventBean());
                                } else {
                                    ToastUtils.showToast(context, "");
                                }
                                confirmDialog.dismiss();
                            }
                        });
                    }
                });
                confirmDialog.setNoButton("", new MessageDialog.NoClickListener() {
                    @Override
                    public void onNoClick() {
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.show();
                // Returning true consumes the long press, so the item click listener does not also
                // fire.
                return true;
            }
        });
    }

    private void readIntentArgs() {
        year=getIntent().getStringExtra("year");
        // Extra keys are read exactly as written; an absent extra leaves the field null and null
        // is passed on to the query.
        month=getIntent().getStringExtra("mouth");
        favorType=getIntent().getStringExtra("favortype");
        type=getIntent().getStringExtra("type");

        loadFavorData();
    }

    private void updateDateText() {
dateText.setText(year+""+month+"");
    }

    private void loadFavorData() {
        try {
            UserApi.loadMonthlyListByType(year, month, favorType, type, new CachedStringCallback() {
                @Override
                public void onResponse(int errno, JSONObject result, String msg, int fromCache) {
                    // A non-zero errno leaves the list, the totals and the empty-state view as
                    // they were.
                    if (errno == 0) {
                        // The list is cleared before parsing so that a reload replaces the rows
                        // instead of appending to them.
                        favorList.clear();
                        // An empty result hides both totals; the list stays empty, so the
                        // empty-state view is shown further down.
                        if (result.isEmpty()) {
                            outMoneyText.setVisibility(View.GONE);
                            inMoneyText.setVisibility(View.GONE);
                        } else {
                            JSONArray favors = result.getJSONArray("favors");
                            // If the array is missing or empty, the total views keep whatever
                            // visibility they had before.
                            if (favors != null) {
                                for (int i = 0; i < favors.size(); i++) {
                                    FavorDetailed favorDetailed = new FavorDetailed();
                                    JSONObject ja=favors.getJSONObject(i);
                                    favorDetailed.money=ja.getIntValue("money");
                                    favorDetailed.favortime=ja.getString("favortime");
                                    favorDetailed.remark=ja.getString("remark");
                                    favorDetailed.id=ja.getString("");
                                    favorDetailed.type=ja.getString("type");
                                    favorDetailed.favortype=ja.getIntValue("favortype");
                                    favorList.add(favorDetailed);
                                }
                                if (favorList.size() > 0) {
                                    int inMoney = 0;
                                    // A missing key leaves a total at 0, and 0 hides its view; for
                                    // example outMoney 0 with inMonery 250 shows only "250" in the
                                    // income view.
                                    if(result.containsKey("inMonery")){
                                        inMoney = result.getIntValue("inMonery");
                                    }
                                    int outMoney = 0;
                                    if(result.containsKey("outMoney")){
                                        outMoney = result.getIntValue("outMoney");
                                    }
                                    if (outMoney != 0) {
                                        outMoneyText.setVisibility(View.VISIBLE);
                                        outMoneyText.setText(outMoney + "");
                                    } else {
                                        outMoneyText.setVisibility(View.GONE);
                                    }
                                    if (inMoney != 0) {
                                        inMoneyText.setVisibility(View.VISIBLE);
                                        inMoneyText.setText(inMoney + "");
                                    } else {
                                        inMoneyText.setVisibility(View.GONE);
                                    }

                                }
                            }
                        }
                        // This one check covers an empty result, a missing array and an empty
                        // array.
                        if (favorList.size() == 0) {
                            findViewById(R.id.detailed_null).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.detailed_null).setVisibility(View.GONE);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        } catch (AppException e) {
            e.printStackTrace();
        }
    }
    private void setupHeader() {
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("");
        // Header clicks go to onClick, where the left icon id finishes the activity.
        headerView.setAllClickListeners(this);
    }

    private void bindViews() {
        headerView = (HeaderView) findViewById(R.id.headview);
        dateText = (TextView) findViewById(R.id.tv_time_select);
        dateText.setOnClickListener(this);
        outMoneyText = (TextView) findViewById(R.id.tv_money);
        inMoneyText = (TextView) findViewById(R.id.tv_inmoney);
        listView = (ListView) findViewById(R.id.listview);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_header_left) {
            finish();
        } else if (v.getId() == R.id.tv_time_select) {
            // The popup is created once and then reused on later taps.
            if (datePicker == null) {
                datePicker = new DatePickerPopup(context, 1);
                datePicker.setOnDateSelectedListener(this);
            }
            datePicker.showAtBottom(dateText);
            datePicker.setOnDateSelectedListener(this);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }
    /**
     * Delivered on the main thread, so the reload and its view updates start on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountDataChange(AccountEventBean bean){
        loadFavorData();
    }
    @Override
    public void onDateSelected(int year, int month, int days) {
        // The label changes at once while the reload runs; the values are stored as strings
        // because the query takes string year and month.
        dateText.setText(year + "" + month + "");
        this.year=String.valueOf(year);
        this.month=String.valueOf(month);

        loadFavorData();
    }
}
