/*
 * Contract for a map position search. The presenter loads nearby points, searches by keyword or
 * dictionary classification and pages with loadMore. The view shows positions, classifications or
 * an empty state and can move the map to a LatLng from the AMap 2D SDK.
 */
package com.lanvatia.commlib.common.view.callback;

import android.content.Context;

import com.amap.api.maps2d.model.LatLng;
import com.lanvatia.commlib.common.model.PositionModel;
import com.lanvatia.nflib.base.BaseView;
import com.lanvatia.nflib.base.Loadable;
import com.lanvatia.nflib.model.ZiDian;

import java.util.List;

public interface PositionContract {
    interface PositionPresenter extends Loadable {

        void loadNearby();

        void searchDictionary(String keyword);

        void loadPositionsByKeyword();

        void search();

        void loadMore();

    }

    interface PositionView extends BaseView {

        void showPositions(List<PositionModel> models);

        void showClassifications(List<ZiDian.ResultBean> models);

        void onDataLoaded();

        void showEmptyView();

        void animateToLocation(LatLng latLng);

        /**
         * A second Context getter kept apart from getContext, so implementers must provide both.
         */
        Context getContext2();

        Context getContext();
    }
}
