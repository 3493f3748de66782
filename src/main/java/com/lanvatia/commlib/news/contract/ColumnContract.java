/*
 * Declares the presenter and view pair for column screens: the presenter's load methods fetch
 * columns for an area, a range or a type, and the view receives the column list, a single item's
 * JSON keyed by id, or a message.
 */
package com.lanvatia.commlib.news.contract;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.zone.model.ColumnBean;
import com.lanvatia.nflib.base.BaseView;
import com.lanvatia.nflib.base.Loadable;

import java.util.List;

public class ColumnContract {

    public interface ColumnPresenter extends Loadable {

        void loadColumns();

        void loadColumnsByArea(String areaCode);

        void loadColumnsByRange(String range, String areaCode, String cachetag);

        void loadColumnsByType(String range, String areaCode, String cachetag, String name);
    }

    public interface ColumnView extends BaseView {

        void showError(String msg);

        void showColumnList(List<ColumnBean> list);

        void showColumnItem(int id, JSONObject result);

        void showMessage(String msg);

    }
}
