/*
 * Pairs a list presenter, which can load three kinds of paged data, with a view that redraws the
 * list, turns load-more on or off, and ends either a refresh or a load-more.
 */
package com.lanvatia.commlib.released;

import com.lanvatia.nflib.base.BaseView;
import com.lanvatia.nflib.base.Loadable;

public interface ReleasedContract {
	interface ReleasedPresenter extends Loadable {

		void loadData();

		void loadCircleList();

		void loadShopList();
	}

	interface ReleasedView extends BaseView {

		void notifyDataChanged();

		void setHasMore(Boolean hasMore);

		void finishLoading(boolean isrefreshing);
	}
}
