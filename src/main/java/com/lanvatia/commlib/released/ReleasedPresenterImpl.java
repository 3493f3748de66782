/*
 * Fetches paged list data from one of three request paths chosen by type, turns each response into
 * ReleasedItem objects appended to one shared list, and reports the paging state to the view.
 * refresh resets the page to 1, clears the list and loads; loadMore loads whatever page is
 * current. Each call that appends items runs updateLoadMoreState and then nextPage, so page moves
 * forward only after items are added. Commodity loading needs an id stored in AppPrefs under
 * storageKey; when that id is missing, queryOrders fetches it and caches it first. A response that
 * leaves the list empty adds a single EmptyItem placeholder.
 */
package com.lanvatia.commlib.released;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.common.model.CKCommodityModel;
import com.lanvatia.commlib.common.model.CKModel;
import com.lanvatia.commlib.released.item.ArticleItem;
import com.lanvatia.commlib.released.item.ArticlePersonItem;
import com.lanvatia.commlib.released.item.CommodityGridItem;
import com.lanvatia.commlib.released.item.EmptyItem;
import com.lanvatia.commlib.released.item.MerchandiseItem;
import com.lanvatia.commlib.released.item.ReleasedItem;
import com.lanvatia.commlib.released.item.SurroundingItem;
import com.lanvatia.commlib.released.item.SurroundingPersonItem;
import com.lanvatia.commlib.village.model.CircleModel;
import com.lanvatia.commlib.yellowpage.api.YellowPageApi;
import com.lanvatia.commlib.yellowpage.model.LifeShop;
import com.lanvatia.nflib.api.ChuankeApi;
import com.lanvatia.nflib.api.CmsApi;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.ToastUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ReleasedPresenterImpl implements ReleasedContract.ReleasedPresenter {
	private ReleasedContract.ReleasedView view;
	/**
	 * page is 1-based and names the next page to request; pageSize is sent only by the circle and
	 * shop requests.
	 */
	private int page = 1;
	private int pageSize = 20;
	private int type = 1;
	private List<ReleasedItem> items = new ArrayList<>();
	/**
	 * Set from the server's total on each response and compared with page to decide whether
	 * load-more stays on.
	 */
	private int totalPage = 1;
	private String userId;
	/**
	 * Serves both as the AppPrefs key for the cached id and as the first argument to queryOrders.
	 */
	private String storageKey;

	public ReleasedPresenterImpl(ReleasedContract.ReleasedView view) {
		this.view = view;
	}

	@Override
	public void load() {

	}

	@Override
	public void loadData() {
		// The id is cached under the storage key; fetch it first when it is missing
		if (type == 1) {
			String value = AppPrefs.getInstance().getCreativeString(storageKey, "");
			if (TextUtils.isEmpty(value)) {
				// This lookup requests page 1 of 20 whatever the current page is; idCallback uses
				// only the first entry.
				ChuankeApi.queryOrders(storageKey, 1, 20, idCallback);
			} else {
				ChuankeApi.queryServiceList(value, page, listCallback);
			}
		} else {
			String value = AppPrefs.getInstance().getCreativeString(storageKey, "");
			if (TextUtils.isEmpty(value)) {
				ChuankeApi.queryOrders(storageKey, 1, 20, idCallback);
			} else {
				ChuankeApi.queryServiceList(value, page, listCallback);
			}

		}
	}

	private StringCallback idCallback = new StringCallback() {
		@Override
		public void onResponse(String response, int id) {
			try {
				JSONObject resultObj = JSON.parseObject(response);
				if (resultObj.getInteger("errcode") == 0) {
					List<CKModel> list = null;
					JSONArray array = resultObj.getJSONArray("data");
					if (array == null) {
						finishLoadingState();
						ToastUtils.show("返回为空");
						return;
					}
					list = JSONObject.parseArray(array.toJSONString(),
							CKModel.class);
					if (list != null & list.size() > 0) {
						// For example, an id of 42 is stored as "42", so the next loadData calls
						// queryServiceList("42", page, ...) directly.
						String firstId = list.get(0).getId() + "";

						AppPrefs.getInstance().setCreativeString(storageKey, firstId);

						ChuankeApi.queryServiceList(firstId, page, listCallback);
					} else {
						finishLoadingState();
						showEmptyState();
					}
				} else {
					finishLoadingState();
					showEmptyState();
					ToastUtils.show("获取数据失败");
				}
			} catch (Exception e) {

			}


		}

		@Override
		public void onError(Call call, Exception e, int id) {
			ToastUtils.show("网络异常");
			showEmptyState();
			finishLoadingState();
		}
	};

	/**
	 * Reads the string field "total" into totalPage and turns the "data" array into commodity
	 * items.
	 */
	StringCallback listCallback = new StringCallback() {
		@Override
		public void onResponse(String response, int id) {
			if (!TextUtils.isEmpty(response)) {
				JSONObject data = JSONObject.parseObject(response);
				String totald = data.getString("total");
				List<CKCommodityModel> list = null;
				parseTotalPage(totald);
				JSONArray array = data.getJSONArray("data");
				if (array == null) {
					ToastUtils.show("返回为空");
					finishLoadingState();
				} else {
					list = JSONObject.parseArray(array.toJSONString(),
							CKCommodityModel.class);
					if (list != null & list.size() > 0) {
						addCommodityItems(list);
					} else {
						finishLoadingState();
					}
				}

			} else {
				finishLoadingState();
			}
			// Runs on every path of the response, so an empty result still refreshes the view and
			// can add the placeholder.
			showEmptyState();
		}

		@Override
		public void onError(Call call, Exception e, int id) {
			ToastUtils.show("加载失败");
			showEmptyState();
			finishLoadingState();
		}
	};

	@Override
	public void loadCircleList() {
		// Page and size are sent as strings; the page count comes back under "totalpage", not
		// "total".
		CmsApi.loadListPage(userId, page + "", pageSize + "", new CachedStringCallback() {
			@Override
			public void onResponse(int errorcode, JSONObject resultObj, String desc, int id) {
				if (errorcode == 0) {
					String totald = resultObj.getString("totalpage");
					parseTotalPage(totald);

					List<CircleModel> circleList = null;
					circleList = JSONArray.parseArray(resultObj.getString("list"),
							CircleModel.class);
					if (circleList != null && circleList.size() > 0) {
						addCircleItems(circleList);
					} else {
						finishLoadingState();
					}
				} else {
					finishLoadingState();
				}
				showEmptyState();
			}
		});
	}

	@Override
	public void loadShopList() {
		YellowPageApi.listBusinessByIndustry(userId, "1", page + "", pageSize + "", new CachedStringCallback() {
			@Override
			public void onResponse(int errorcode, JSONObject resultObj, String desc, int id) {
				if (errorcode == 0) {
					try {
						String totald = resultObj.getString("totalpage");
						parseTotalPage(totald);
						List<LifeShop> list = null;
						list = JSONArray.parseArray(resultObj.getString("list"),
								LifeShop.class);
						if (list != null && list.size() > 0) {
							addShopItems(list);
						} else {
							finishLoadingState();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					finishLoadingState();
				}
				showEmptyState();
			}
		});
	}

	/**
	 * An empty value gives 1, and "3" gives 3; a non-numeric value makes Integer.valueOf throw
	 * NumberFormatException.
	 */
	private void parseTotalPage(String totald) {
		if (TextUtils.isEmpty(totald)) {
			totalPage = 1;
		} else {
			totalPage = Integer.valueOf(totald);
		}
	}

	/**
	 * Used when nothing was appended: it turns load-more off and stops the spinner that matches
	 * the page. It does not advance page, so the next load asks for the same page again.
	 */
	private void finishLoadingState() {
		view.setHasMore(false);
		view.finishLoading(page == 1);
	}

	private void updateLoadMoreState() {
		// For example, a first page of 15 items turns load-more off whatever totalPage says. A
		// first page of 20 items with totalPage 3 keeps it on, because 1 < 3.
		if (page == 1 && items.size() < 20 && items.size() > 1) {
			view.setHasMore(false);
		} else {
			view.setHasMore(page < totalPage);
		}
		view.finishLoading(page == 1);
	}

	private void addShopItems(List<LifeShop> list) {
		// loadByType sends every type other than 1, 2, 4 and 5 here. Type 3 builds
		// SurroundingItem; any other type builds SurroundingPersonItem with coordinates 0.0, 0.0.
		if (type == 3) {
			for (LifeShop lifeShop : list) {
				SurroundingItem item = new SurroundingItem(getShopImage(lifeShop), lifeShop.getBusinessName(), lifeShop.getAddress(), lifeShop.getId() + "", lifeShop.getVerifyStatus());
				items.add(item);
			}
		} else {
			for (LifeShop lifeShop : list) {
				SurroundingPersonItem personItem = new SurroundingPersonItem(getShopImage(lifeShop), lifeShop.getBusinessName(), lifeShop.getAddress(), lifeShop.getId() + "", lifeShop.getVerifyStatus(), 0.0, 0.0);
				items.add(personItem);
			}
		}
		updateLoadMoreState();
		// nextPage runs after updateLoadMoreState, so finishLoading still sees the page that was
		// just loaded.
		nextPage();
	}

	private String getShopImage(LifeShop shop) {
		List<String> attachIds = shop.getAttacheid();
		// Returns the first attachment id, or an empty string when there is none.
		return (attachIds != null && attachIds.size() > 0) ? attachIds.get(0) : "";
	}

	private void addCircleItems(List<CircleModel> circleList) {
		// Type 2 builds ArticlePersonItem; type 5, the only other type routed here, builds
		// ArticleItem.
		if (type == 2) {
			for (CircleModel circle : circleList) {
				ArticlePersonItem personItem = new ArticlePersonItem(circle.getId() + "", circle.getTitle(), circle.getImageList(), circle.getAddtime(), circle.getInfotype(), circle.getAuthor());
				items.add(personItem);
			}
		} else {
			for (CircleModel circle : circleList) {
				ArticleItem item = new ArticleItem(circle.getId() + "", circle.getTitle(), circle.getImageList(), circle.getAddtime(), circle.getInfotype(), circle.getAuthor());
				items.add(item);
			}
		}
		updateLoadMoreState();
		nextPage();
	}

	private void addCommodityItems(List<CKCommodityModel> list) {
		// Type 1 builds MerchandiseItem; type 4, the only other type routed here, builds
		// CommodityGridItem.
		if (type == 1) {
			for (CKCommodityModel commodity : list) {
				MerchandiseItem item = new MerchandiseItem(commodity.getFirstImg(), commodity.name, commodity.price + "", commodity.id, commodity.stocknum);
				items.add(item);
			}
		} else {
			for (CKCommodityModel commodity : list) {
				CommodityGridItem item = new CommodityGridItem(commodity.getFirstImg(), commodity.name, commodity.price + "", commodity.id, commodity.stocknum);
				items.add(item);
			}
		}
		updateLoadMoreState();
		nextPage();
	}

	public void nextPage() {
		page++;
	}

	@Override
	public void release() {

	}

	public void setType(@ReleasedItem.ViewType int type) {
		this.type = type;
	}

	/**
	 * The view is notified right after clearing, so the old rows disappear before the response
	 * arrives. With page back at 1, finishLoading will end the refresh.
	 */
	public void refresh() {
		page = 1;
		items.clear();
		view.notifyDataChanged();
		loadByType();
	}

	/**
	 * Reuses the page that the last successful append advanced; after an empty or failed response
	 * the same page is requested again.
	 */
	public void loadMore() {
		loadByType();
	}

	// Types 1 and 4 are commodities, 2 and 5 articles, all others shops
	private void loadByType() {
		if (type == 1 || type == 4) {
			loadData();
		} else if (type == 2 || type == 5) {
			loadCircleList();
		} else {
			loadShopList();
		}
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * The placeholder is added only to an empty list and also turns load-more off; the view is
	 * redrawn in both cases. The next refresh clears the placeholder with the rest of the list.
	 */
	private void showEmptyState() {
		if (items.size() == 0) {
			EmptyItem emptyItem = new EmptyItem();
			items.add(emptyItem);
			view.setHasMore(false);
		}
		view.notifyDataChanged();
	}

	/**
	 * Returns the presenter's own list rather than a copy, so the fragment's adapter and the
	 * presenter share it.
	 */
	List<ReleasedItem> getItems() {
		return items;
	}

	public void setStorageKey(String storageKey) {
		this.storageKey = storageKey;
	}
}
