/*
 * Shows a full-window popup listing content columns fetched through CmsApi and reports the column
 * the user picks. The constructor builds the RecyclerView and a CmsPopupwindowAdapter over the
 * columns list. loadColumns later refills that same list from the server response and hands it
 * back to the adapter. Picking a row notifies the OnColumnSelectListener and dismisses the popup,
 * while tapping the mask view only dismisses it. showAll and allColumnAlias are read only when a
 * response arrives, so setShowAll and setAllColumnAlias must be called before loadColumns for the
 * leading catch-all entry to appear.
 */
package com.lanvatia.nw.wxapi;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.village.model.Nation;
import com.lanvatia.nflib.api.CmsApi;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.utils.ScreenUtils2;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.BasePopupWindow;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;
import com.lanvatia.nw.R;
import com.lanvatia.nw.view.adapter.CmsPopupwindowAdapter;

import java.util.ArrayList;

public class ColumnPopupWindow extends BasePopupWindow {
    private Activity activity;
    private View contentView;
    private RecyclerView columnList;
    private CmsPopupwindowAdapter adapter;
    /**
     * Backing list shared with the adapter. It stays empty until the first successful load and is
     * cleared and refilled on each later one.
     */
    private ArrayList<Nation> columns = new ArrayList<>();
    private Boolean showAll = false;
    private String allColumnAlias;
    private View maskView;
    private OnColumnSelectListener listener;

    public void setOnColumnSelectListener(OnColumnSelectListener listener) {
        this.listener = listener;
    }

    public ColumnPopupWindow(Activity context) {
        super();
        activity = context;
        // The popup covers the whole window and is drawn over the traslate50 background colour.
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.traslate50)));
        initViews();
        setTouchable(true);
        // A focusable, outside-touchable PopupWindow lets the back key and outside touches dismiss
        // it.
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(contentView);
    }

    int popupWidth;

    private void initViews() {
        // Inflated with a null parent because the view is handed straight to the PopupWindow
        // rather than to a parent layout.
        contentView = activity.getLayoutInflater().inflate(R.layout.pop_column_rl, null);
        columnList = (RecyclerView) contentView.findViewById(R.id.rl_column);
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        columnList.setLayoutManager(manager);
        DividerItemDecoration divider = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(activity, R.drawable.shape_divider_light));
        columnList.addItemDecoration(divider);
        adapter = new CmsPopupwindowAdapter(activity, columns);
        columnList.setAdapter(adapter);
        adapter.setOnNationSelectedListener(new CmsPopupwindowAdapter.OnNationSelectedListener() {
            @Override
            public void onNationSelected(Nation nation) {
                if (listener != null) {
                    listener.onColumnSelected(nation);
                }
                // Dismisses only after notifying, so the listener runs while the popup is still
                // showing.
                dismiss();
            }
        });
        maskView = contentView.findViewById(R.id.view_bk);
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        popupWidth = ScreenUtils2.dp2px(activity, 280.0F);
    }


    public Boolean isEmpty() {
        // Stays true until a load fills columns. When showAll is set, the catch-all entry alone
        // makes the list non-empty.
        return columns.size() == 0;
    }


    public void showAt(View anchor) {
        showAsDropDown(anchor);
    }

    public void loadColumns() {
        CmsApi.loadColumns(AppConfig.cmsCode, "zuixinggonggao", new CachedStringCallback(true) {
            @Override
            public void onResponse(int code, JSONObject obj, String msg, int statuCode) {
                // Code 0 is treated as success. Any other code shows a failure toast and leaves
                // the current list unchanged.
                if (code == 0) {
                    // An empty response returns before the clear, so the columns from the previous
                    // load stay on screen.
                    if (obj.isEmpty()) {
                        return;
                    }
                    columns.clear();
                    // The catch-all entry always comes first and uses whatever alias
                    // setAllColumnAlias stored, which is null if it was never called.
                    if (showAll) {
                        Nation allColumns = new Nation();
                        allColumns.name = "全部分类";
                        allColumns.id = "";
                        allColumns.alias = allColumnAlias;
                        columns.add(allColumns);
                    }
                    // Each element of the colomns array becomes one Nation, kept in server order
                    // after the catch-all entry.
                    JSONArray array = obj.getJSONArray("colomns");
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject cObj = array.getJSONObject(i);
                        Nation cColumn = new Nation();
                        cColumn.name = cObj.getString("name");
                        cColumn.id = cObj.getString("id");
                        cColumn.alias = cObj.getString("alias");
                        // isTaskFormColumn is copied only when the key is present; otherwise the
                        // Nation keeps its default value.
                        if (cObj.containsKey("isTaskFormColumn")) {
                            cColumn.isTaskFormColumn = cObj.getString("isTaskFormColumn");
                        }
                        columns.add(cColumn);
                    }
                    // Passes back the same list instance the adapter was constructed with.
                    adapter.setNations(columns);
                } else {
                    ToastUtils2.show(activity, "获取数据失败");
                }
            }
        });
    }

    public void setShowAll(Boolean showAll) {
        this.showAll = showAll;
    }

    public void setAllColumnAlias(String alias) {
        allColumnAlias = alias;
    }

    public interface OnColumnSelectListener {
        void onColumnSelected(Nation nation);
    }
}
