package com.lanvatia.commlib.common.view.callback;

import android.content.Context;

import com.amap.api.maps2d.model.LatLng;
import com.lanvatia.commlib.common.model.PositionModel;
import com.lanvatia.nflib.base.BaseView;
import com.lanvatia.nflib.base.Loadable;
import com.lanvatia.nflib.model.ZiDian;

import java.util.List;

/**
 * Position screen contract. It combines device location, keyword search and map markers.
 */
public interface PositionContract {
    interface PositionPresenter extends Loadable {

        void getLastLocation();

        void onSearchAction(String keyword);

        void stopLocation();

        void loadMarkers();

    }

    interface PositionView extends BaseView {

        void startAntiLocation();

        void showLocation(LatLng result);

        void showMarkers(List<PositionModel> models);

        void stopAntiLocation();

        void showSearchResult(List<ZiDian.ResultBean> models);

        /**
         * Exposes a Context, so a presenter holding only this interface can still reach one.
         */
        Context getContext();
    }
}
