/*
 * Loads the configuration menu for the session's area under code "51" through MiscApi, with
 * caching enabled. A successful reply replaces the contents of the menus list, sorted with
 * ConfigMenu.getSortMenus. The view is then told to read that list again through getMenus.
 */
package com.lanvatia.commlib.common.view.presenter;

import com.lanvatia.commlib.common.model.ConfigMenu;
import com.lanvatia.commlib.common.view.callback.MainContract;
import com.lanvatia.nflib.api.MiscApi;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;

import java.util.ArrayList;
import java.util.List;

public class ConfigMenuPresenter implements MainContract.MainPresenter {
  private MainContract.MainView view;
  private List<ConfigMenu> menus = new ArrayList<>();

  public ConfigMenuPresenter(MainContract.MainView mainView) {
    this.view = mainView;
  }

  public List<ConfigMenu> getMenus(){
    return menus;
  }

  @Override
  public void loadMenus() {
    MiscApi.getConfigMenu(UserSession.getAreaId(), "51", new CachedGenericCallback<ConfigMenu>(true,CachedStringCallback.INDEX_CACHETIME) {
      @Override
      public void onResult(int level, ConfigMenu data, String msg, int code) {
        if (level == 0){
          // Cleared before the null and size checks, so a successful but empty reply leaves an
          // empty list and the view is still notified. A failed reply changes nothing and the view
          // is not called.
          menus.clear();
          if (data != null && data.list != null && data.list.size() > 0){
            List<ConfigMenu> menuList = ConfigMenu.getSortMenus(data.list);
            menus.addAll(menuList);
          }
          view.onMenusLoaded();
        }
      }
    });
  }

  @Override
  public void load() {

  }

  @Override
  public void release() {

  }
}
