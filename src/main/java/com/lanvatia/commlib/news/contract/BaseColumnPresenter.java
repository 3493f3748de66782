/*
 * Holds the shared state for a tabbed column screen: the server column list is turned into
 * ZiDian.ResultBean columns by loadColumns, which then calls the subclass's buildTabs to fill the
 * fragments, titles and column codes. Subclasses start the flow from loadColumnsFromServer, whose
 * callback passes its parsed Nation list to loadColumns. The local column store in NewsColumnsDao
 * decides which columns become tabs. The listeners set on the presenter are how results reach the
 * hosting screen.
 */
package com.lanvatia.commlib.news.contract;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.lanvatia.commlib.news.manager.NewsColumnsDao;
import com.lanvatia.commlib.news.model.TopNews;
import com.lanvatia.commlib.village.model.Nation;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.ZiDian;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseColumnPresenter {

    /**
     * Filled by buildTabs in step with titles, so index i in both lists refers to the same tab.
     */
    public List<Fragment> fragments = new ArrayList<>();
    public List<String> titles = new ArrayList<>();
    public String areaCode = "";
    public OnDataReadyListener dataListener;
    public OnPositionListener positionListener;
    public ResultCallback adapter;
    public TopNews topNews;

    public String code;
    protected String currentCode;
    protected OnStateChangeListener stateListener;
    protected Context context;
    /**
     * When true, loadColumns writes every incoming column to the local store while it walks the
     * list.
     */
    protected boolean needSave;
    protected List<ZiDian.ResultBean> columns = new ArrayList<>();
    /**
     * Cleared by loadColumns and appended to by buildTabs together with titles, so the codes line
     * up with the titles by index.
     */
    protected List<String> columnCodes = new ArrayList<>();
    /**
     * Read from UserSession once, when the presenter is created; later changes only come through
     * setAreaKey.
     */
    private String areaKey = UserSession.getAddress();

    public BaseColumnPresenter(Context context, String code) {
        this.context = context;
        this.code = code;
    }

    /**
     * Leaves context null, so subclass methods that use context need the two-argument constructor.
     */
    public BaseColumnPresenter(String code) {
        this.code = code;
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    public List<String> getTitles() {
        return titles;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public abstract void buildTabs();

    public abstract void loadColumnsFromServer(String columname);

    /**
     * Turns the server list into columns with a leading 全部 entry (id 0, this presenter's code),
     * stores new columns locally, then builds tabs. Each call replaces the columns and their codes.
     */
    protected void loadColumns(ArrayList<Nation> list) {
        columns.clear();
        columnCodes.clear();
        ZiDian.ResultBean allColumn = new ZiDian.ResultBean();
        allColumn.name = "全部";
        allColumn.id = 0;
        allColumn.code = this.code;
        columns.add(allColumn);
        Boolean flag = true;
        for (Nation column : list) {
            ZiDian.ResultBean newColumn = new ZiDian.ResultBean();
            // An empty id becomes 0; any other id must parse as an int or Integer.valueOf throws
            // NumberFormatException.
            newColumn.id = TextUtils.isEmpty(column.id) ? 0 : Integer.valueOf(column.id);
            newColumn.name = column.name;
            newColumn.code = column.alias;
            columns.add(newColumn);
            if (needSave) {
                NewsColumnsDao.addColumn(newColumn.id + "", newColumn.code, newColumn.name);
            }
            // Example: ids "5" and "7", neither stored and needSave false, leave flag true, so
            // both get stored below; with needSave true, addColumn has just stored the id, so
            // exists returns true and flag turns false.
            if (NewsColumnsDao.exists(newColumn.id + "")) {
                flag = false;
            }
        }
        // No column stored yet: store all of them as selected
        if (flag) {
            for (Nation column : list) {
                NewsColumnsDao.addColumn(column.id, column.alias, column.name);
            }
        }
        buildTabs();
    }

    public String getCurrentCode() {
        return currentCode;
    }

    public void setAdapter(ResultCallback adapter) {
        this.adapter = adapter;
    }

    public void setDataListener(OnDataReadyListener dataListener) {
        this.dataListener = dataListener;
    }

    public void setPositionListener(OnPositionListener positionListener) {
        this.positionListener = positionListener;
    }

    public void setCurrentCode(String currentCode) {
        this.currentCode = currentCode;
    }

    public List<String> getColumnCodes() {
        return columnCodes;
    }

    public abstract String getFeatureType();

    public abstract void openColumnSetting();

    public abstract void refresh();

    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaKey() {
        return areaKey;
    }

    public void setStateListener(OnStateChangeListener stateListener) {
        this.stateListener = stateListener;
    }

    public void setAreaKey(String areaKey) {
        this.areaKey = areaKey;
    }

    public interface OnPositionListener {

        void onPositionSelected(int position);
    }

    public interface OnDataReadyListener {

        void onDataReady();

    }

    public interface OnStateChangeListener {

        void onStateChanged(boolean state);
    }
}
