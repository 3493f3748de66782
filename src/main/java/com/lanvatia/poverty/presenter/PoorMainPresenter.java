/*
 * Runs the poverty-relief home screen. Each asynchronous call writes its result into one shared
 * PoorMainModel and then calls refreshItem so the view redraws the item it changed. loadGanbuInfo
 * is the header's entry point. It stores or clears the user's 'fupingganbu' fields in AppPrefs,
 * sets the view's village flag and starts loadMenus; when there is no record it also starts
 * loadBanners and loadColumnDescription. loadData switches between two paged lists that share one
 * row buffer and the pageNum/totalPage counters, and callers drive it through reset, hasMore and
 * nextPage. cityCode and type together give the area code sent with both list requests.
 */
package com.lanvatia.poverty.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.common.model.BannerBean;
import com.lanvatia.commlib.common.model.ConfigMenu;
import com.lanvatia.commlib.signclock.api.SignClockApi;
import com.lanvatia.commlib.signclock.model.ClockGroup;
import com.lanvatia.commlib.zone.model.ColumnBean;
import com.lanvatia.nflib.api.InfoApi;
import com.lanvatia.nflib.api.ServiceRequests;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.ColumnlistBean;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.MessageDialog;
import com.lanvatia.poverty.common.PovertyNavigator;
import com.lanvatia.poverty.contract.SettingContract;
import com.lanvatia.poverty.model.FuPinGanBuBean;
import com.lanvatia.poverty.model.PoorMainModel;
import com.lanvatia.poverty.model.PovertySummarizedInfo;
import com.lanvatia.poverty.net.PovertyApi;

import java.util.ArrayList;
import java.util.List;

public class PoorMainPresenter implements SettingContract.Presenter {

    /**
     * Shared result holder that getModel exposes. Header callbacks fill poorMainGanbuInfos, and
     * both list loaders fill povertySummarizedInfo.
     */
    private PoorMainModel model = new PoorMainModel();

    /**
     * Holds rows from every page loaded so far, for whichever list loadData fetched last. It is
     * cleared on page 1 and by reset. The model receives this same object by reference, so later
     * appends show up there without reassignment.
     */
    private List<PovertySummarizedInfo.ListBean> list = new ArrayList<>();

    /**
     * Page number, starting at 1, that the next loadData request sends. Only nextPage raises it
     * and only reset puts it back to 1.
     */
    private int pageNum = 1;

    private int pageSize = 20;

    /**
     * Copied from the 'totalpage' value of a reply. It starts at 0, and reset sets it to -1, so
     * hasMore stays false until a reply arrives.
     */
    private int totalPage;

    private Context context;

    private String cityCode = UserSession.getAreaId(); //区域code

    /**
     * Passed with cityCode to CommonUtils.truncateRegionCode to build the area code for both list
     * requests; it starts at 2.
     */
    private int type = 2;

    private SettingContract.View2 view;

    public PoorMainPresenter(Context context, SettingContract.View2 view) {
        this.view = view;
        this.context = context;
        // The default code replaces an empty session area id, so cityCode starts non-empty.
        // setCityCode keeps this true by ignoring empty input.
        if (CommonUtils.isEmptyValue(cityCode)) {
            cityCode = UserSession.DEFAULT_CITY_CODE;
        }
        setType(type);
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setCityCode(String cityCode) {
        // Empty input is ignored and the previous cityCode stays.
        if (CommonUtils.isEmptyValue(cityCode)) return;
        this.cityCode = cityCode;
    }


    public void checkClockGroups() {
        SignClockApi.getManagePage(UserSession.getUserId(), new CachedGenericCallback<ClockGroup>() {
            @Override
            public void onResult(int i, ClockGroup clockGroup, String s, int netState) {
                // Only a successful reply with a non-empty group list changes anything: it marks
                // the view as not in a village. An empty list or a failed reply leaves the flag
                // alone.
                if (i == 0 && clockGroup.list != null && clockGroup.list.size() > 0) {
                    view.setInVillage(false);
                }

            }
        });
    }


    @Override
    public void loadGanbuInfo(String operatingRegion) {
        // A successful, non-null, non-empty object means the current user has a 'fupingganbu'
        // record in operatingRegion. An error code, a null object or an empty object all take the
        // else branch, which clears the stored fields.
        PovertyApi.fetchPovertyByMobileAndCode("fupingganbu", operatingRegion, new CachedStringCallback() {
            @Override
            public void onResponse(int errorNo, JSONObject object, String errMsg, int netState) {
                try {
                    if (errorNo == 0 && object != null && !object.isEmpty()) {//帮扶干部
                        FuPinGanBuBean fuPinGanBuBean = object.toJavaObject(FuPinGanBuBean.class);
                        AppPrefs.getInstance().setCreativeBoolean("ganbu_record", true);
                        //驻村地点
                        String villageRegion = object.getString("villageRegion");

                        String villageName = object.getString("villageName");

                        // An empty villageRegion sets the view flag to false. The same empty value
                        // later decides whether a leader is prompted.
                        if (CommonUtils.isEmptyValue(villageRegion)) {
                            view.setInVillage(false);
                        } else {
                            view.setInVillage(true);//住村了
                        }

                        // Both values are saved even when empty, so they replace any earlier
                        // village code and name.
                        AppPrefs.getInstance().setCreativeString("invillage_code", villageRegion);
                        AppPrefs.getInstance().setCreativeString("invillage_name", villageName);

                        // The 'user' sub-object is read with no presence check. If it is missing,
                        // getJSONObject returns null, the call throws, and the catch below sets
                        // type 100003.
                        String name = object.getJSONObject("user").getString("name");
                        String areaName = object.getJSONObject("user").getString("orgname");
                        String orgId = object.getJSONObject("user").getString("orgid");
                        //帮扶组织编码
                        String ganbuGroupCode = "";
                        // orgareacode and isleader are optional keys and stay empty strings when
                        // absent. An empty isleader fails the "1" test, so it is stored as 0 and
                        // counts as false.
                        if (object.getJSONObject("user").containsKey("orgareacode")) {
                            ganbuGroupCode = object.getJSONObject("user").getString("orgareacode");
                        }
                        String isleader = "";
                        if (object.getJSONObject("user").containsKey("isleader")) {
                            isleader = object.getJSONObject("user").getString("isleader");
                        }
                        AppPrefs.getInstance().setCreativeString("ganbuorgname", areaName);
                        AppPrefs.getInstance().setCreativeString("orgid", orgId);
                        AppPrefs.getInstance().setCreativeString("ganbuname", name);
                        AppPrefs.getInstance().setCreativeString("orgcode", ganbuGroupCode);

                        // Only the exact string "1" counts as a leader. Anything else, including
                        // "true" or "01", stores 0.
                        if ("1".equals(isleader)) {
                            AppPrefs.getInstance().setCreativeInt("isleader", 1);
                        } else {
                            AppPrefs.getInstance().setCreativeInt("isleader", 0);
                        }

                        // These lines fill the header part of the model before refreshItem(1)
                        // redraws it. isleader here uses the same "1" test as the stored int.
                        model.poorMainGanbuInfos.isGanbu = true;
                        model.poorMainGanbuInfos.fuPinGanBuBean = fuPinGanBuBean;
                        model.poorMainGanbuInfos.isleader = "1".equals(isleader);
                        view.refreshItem(1);
                        //加载精准扶贫菜单
                        loadMenus("10", true);

                        // A leader with no village location gets a one-button dialog, and
                        // confirming it opens PovertyNavigator.openVerify. Because nothing
                        // remembers that the dialog was shown, it appears on every call that meets
                        // this condition.
                        if ("1".equals(isleader) && (CommonUtils.isEmptyValue(villageRegion))) {
                            MessageDialog messageDialog = new MessageDialog(context, MessageDialog.STYLE_NF1);
                            messageDialog.setYesButton("确认", new MessageDialog.YesClickListener() {
                                @Override
                                public void onYesClick() {
                                    PovertyNavigator.openVerify(context);
                                }
                            });
                            messageDialog.setMessage("驻村干部您好，请先填写您的驻村地点以便我们更精准地记录您的扶贫过程。");
                            messageDialog.show();
                        }
                    } else {//非帮扶干部
                        // Clears every AppPrefs field the success branch writes except
                        // invillage_code and invillage_name, which keep their last values.
                        AppPrefs.getInstance().setCreativeBoolean("ganbu_record", false);
                        AppPrefs.getInstance().setCreativeString("ganbuorgname", "");
                        AppPrefs.getInstance().setCreativeString("ganbuname", "");
                        AppPrefs.getInstance().setCreativeString("orgid", "");
                        AppPrefs.getInstance().setCreativeString("orgcode", "");
                        AppPrefs.getInstance().setCreativeInt("isleader", 0);
                        view.refreshItem(1);
                        //加载精准扶贫菜单
                        loadMenus("10", false);
                        // Banners use the citycode stored in AppPrefs, not this presenter's
                        // cityCode. In this class, banners and the column description are loaded
                        // only from this branch.
                        loadBanners(AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE));
                        loadColumnDescription();
                    }
                } catch (Exception e) {
                    // Any exception during parsing or storing ends here. It sets type 100003 and
                    // issues no refreshItem, so the header gets no redraw from this call.
                    model.poorMainGanbuInfos.setType(100003);
                    e.printStackTrace();
                }

            }
        });
    }


    @Override
    public void loadColumnDescription() {
        // Two chained requests. The first fetches the 'setting' column list. The second fetches
        // the info list of the first column aliased 'jingzhunfupinshouyeshuoming', in the region
        // stored under AppPrefs citycode. The first item's title becomes the header text dec.
        InfoApi.loadColumnNames(AppConfig.APP_TYPE, "setting", new CachedStringCallback() {
            @Override
            public void onResponse(int errorNo, JSONObject object, String errMsg, int netState) {
                if (errorNo == 0) {
                    try {
                        // Reads the key 'colomns' spelled exactly this way. If the key is absent,
                        // parseArray gets null, returns null, and the method stops.
                        List<ColumnlistBean> columns = JSONArray.parseArray(object.getString("colomns"), ColumnlistBean.class);
                        if (columns == null) return;
                        for (ColumnlistBean columnsBean : columns) {

                            if ("jingzhunfupinshouyeshuoming".equals(columnsBean.getAlias())) {
                                String city = AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE);
                                InfoApi.loadInfoListByRegion(city, columnsBean.getId(), "setting", AppConfig.APP_TYPE, city, new CachedStringCallback() {
                                    @Override
                                    public void onResponse(int errorNo, JSONObject object, String errMsg, int netState) {
                                        if (errorNo == 0) {
                                            try {
                                                List<ColumnBean> documents = JSONArray.parseArray(object.getString("list"), ColumnBean.class);
                                                // An empty or missing document list leaves dec
                                                // unchanged and skips the redraw.
                                                if (documents != null && documents.size() > 0 && view != null) {
                                                    ColumnBean columnBean = documents.get(0);
                                                    model.poorMainGanbuInfos.dec = columnBean.getTitle();
                                                    view.refreshItem(1);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                });
                                // Only the first column with a matching alias is requested; later
                                // matches are ignored.
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void loadBanners(String operatingRegion) {
        InfoApi.loadAdverts(operatingRegion, AppConfig.APP_TYPE, "slider", "povertyslider", new CachedStringCallback(true) {
            @Override
            public void onResponse(int errorNo, JSONObject object, String errMsg, int netState) {
                if (errorNo == 0) {
                    try {
                        // If 'adverts' is missing, the loop throws, the exception is only logged,
                        // and bannerBeenList keeps its previous value. An empty array sets an
                        // empty list and still redraws.
                        JSONArray advertses = object.getJSONArray("adverts");
                        List<BannerBean> bannerBeens = new ArrayList<BannerBean>();
                        for (int i = 0; i < advertses.size(); i++) {
                            JSONObject bean = advertses.getJSONObject(i);
                            BannerBean bannerBean = bean.toJavaObject(BannerBean.class);
                            bannerBeens.add(bannerBean);
                        }
                        // The list is replaced, not appended to, so only the banners from the
                        // latest reply remain.
                        model.poorMainGanbuInfos.bannerBeenList = bannerBeens;
                        view.refreshItem(1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 加载精准扶贫菜单
     *
     * @param parentcode
     * @param isLeader
     */
    @Override
    public void loadMenus(String parentcode, final boolean isLeader) {
        // Menus are requested for the session area id, not for cityCode. The parentcode is "10"
        // from both call sites in loadGanbuInfo.
        ServiceRequests.loadConfigMenu(UserSession.getAreaId(), parentcode, new CachedGenericCallback<ConfigMenu>(true, CachedStringCallback.INDEX_CACHETIME) {
            @Override
            public void onResult(int state, ConfigMenu result, String errorNo, int netState) {
                if (state == 0) {
                    // A successful reply with no entries only shows a toast. The model keeps its
                    // earlier menus and type.
                    if (result != null && result.list != null && result.list.size() != 0) {
                        List<ConfigMenu> configMenus = ConfigMenu.jzfpRankByParentCode(result.list, isLeader);
                        model.poorMainGanbuInfos.configMenus = configMenus;
                        model.poorMainGanbuInfos.setType(100001);
                        view.refreshItem(1);
                    } else {
                        ToastUtils.showToast("没有配置精准扶贫字典");
                    }
                } else {
                    // A failed reply sets type 100003 but calls no refreshItem.
                    model.poorMainGanbuInfos.setType(100003);
                }
            }
        });
    }

    @Override
    public void loadData(int type) {
        // type 0 loads the summarized member list; any other value loads the notice list. Both
        // share list, pageNum and totalPage, and list is emptied only on page 1, so switching
        // kinds while pageNum is above 1 appends rows of the new kind after the old ones.
        if (type == 0) {
            loadSummarizedInfo();
        } else {
            loadNoticeList();
        }

    }

    /**
     * 加载精准扶贫概况
     */
    private void loadSummarizedInfo() {
        // On the first page the section is set to type 100000 and redrawn with refreshItem(-1)
        // before the request goes out.
        if (pageNum == 1) {
            model.povertySummarizedInfo.setType(100000);
            view.refreshItem(-1);

        }

        //当前区域编码
        String areaCode = CommonUtils.truncateRegionCode(cityCode, type);

        // pageNum and pageSize are sent as decimal strings; for example, page 3 sends "3" and
        // "20".
        PovertyApi.fetchPovertyMembersByArea(pageNum + "", pageSize + "", areaCode, "all", "", new CachedStringCallback() {
            @Override
            public void onResponse(int errorNo, JSONObject object, String errMsg, int netState) {
                //清空list数据
                if (pageNum == 1) {
                    // pageNum is read when the reply arrives. Page 1 empties the buffer and ends
                    // the refresh; any later page keeps the rows and ends the load-more.
                    list.clear();
                    view.finishRefresh();
                } else {
                    view.finishLoadMore();
                }

                if (errorNo != 0) {
                    //展示网络错误布局
                    model.povertySummarizedInfo.setType(100003);
                    view.refreshItem(0);
                    return;
                }
                // A successful reply with no content gets type 100002 on item 3. The same type is
                // used below when no row survives the filter.
                if (object == null || object.isEmpty()) {
                    //暂无数据
                    model.povertySummarizedInfo.setType(100002);
                    view.refreshItem(3);
                    return;
                }
                // totalPage is stored before the rows are parsed, so hasMore reflects this reply
                // even if the loop below throws.
                totalPage = object.getIntValue("totalpage");
                PovertySummarizedInfo summarizedInfo = JSON.parseObject(object.toString(), PovertySummarizedInfo.class);
                try {
                    String name = "";
                    // Rows with an empty cadrename are skipped. A kept row with an empty name
                    // takes the last non-empty name seen earlier on this page; for example, "A",
                    // "", "B" become "A", "A", "B". The carried name restarts empty on each page.
                    for (PovertySummarizedInfo.ListBean listBean : summarizedInfo.list) {
                        if (listBean.cadrename == null || listBean.cadrename.length() <= 0) continue;
                        if (!CommonUtils.isEmptyValue(listBean.name)) {
                            name = listBean.name;
                        }
                        listBean.name = name;
                        list.add(listBean);
                    }

                    // list holds every page since the last clear, so it is empty only when no row
                    // has been kept since then.
                    if (list.size() == 0) {
                        model.povertySummarizedInfo.setType(100002);
                        view.refreshItem(3);
                    } else {
                        // Each loader sets its own list type: ITEM_TYPE_LIST_BANGFUDONGTAI here
                        // and ITEM_TYPE_LIST_FUPINGONGSHI in loadNoticeList.
                        model.povertySummarizedInfo.list = list;
                        model.povertySummarizedInfo.setType(PoorMainModel.ITEM_TYPE_LIST_BANGFUDONGTAI);
                        view.refreshItem(3);
                    }
                } catch (Exception e) {
                    model.povertySummarizedInfo.setType(100003);
                    view.refreshItem(0);
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 加载扶贫工事列表
     */
    private void loadNoticeList() {
        if (pageNum == 1) {
            model.povertySummarizedInfo.setType(100000);
            view.refreshItem(-1);
        }

        //当前区域编码
        String areaCode = CommonUtils.truncateRegionCode(cityCode, type);

        // Requests the 'fupingongshi' info list, passing areaCode as both region arguments.
        InfoApi.loadInfoListSized(areaCode, "fupingongshi", AppConfig.APP_TYPE, areaCode, String.valueOf(pageNum), String.valueOf(pageSize), new CachedStringCallback() {
            @Override
            public void onResponse(int errorNo, JSONObject object, String errMsg, int netState) {
                if (pageNum == 1) {
                    view.finishRefresh();
                } else {
                    view.finishLoadMore();
                }

                if (errorNo == 0) {
                    try {
                        // Unlike loadSummarizedInfo, the buffer is emptied only after a successful
                        // reply, so a failed first page leaves earlier rows in list.
                        if (pageNum == 1) list.clear();
                        JSONArray arr = object.getJSONArray("list");
                        if (arr != null && arr.size() > 0) {
                            List<PovertySummarizedInfo.ListBean> tempList = new ArrayList<>();
                            for (int i = 0, size = arr.size(); i < size; i++) {
                                PovertySummarizedInfo.ListBean listBean = arr.getJSONObject(i).toJavaObject(PovertySummarizedInfo.ListBean.class);
                                // coverimg is parsed as a JSON array of strings into imgs. If the
                                // text is malformed it throws, and the whole page is set to type
                                // 100003.
                                listBean.imgs = JSONArray.parseArray(listBean.coverimg, String.class);
                                tempList.add(listBean);
                            }
                            list.addAll(tempList);
                        }

                        if (list.size() == 0) {
                            model.povertySummarizedInfo.setType(100002);
                            view.refreshItem(3);
                        } else {
                            model.povertySummarizedInfo.list = list;
                            model.povertySummarizedInfo.setType(PoorMainModel.ITEM_TYPE_LIST_FUPINGONGSHI);
                            view.refreshItem(3);
                        }
                        // totalPage is updated after the list is shown. If anything above throws,
                        // totalPage keeps its old value.
                        totalPage = object.getIntValue("totalpage");
                    } catch (Exception e) {
                        model.povertySummarizedInfo.setType(100003);
                        view.refreshItem(0);
                        e.printStackTrace();
                    }
                } else {
                    model.povertySummarizedInfo.setType(100003);
                    view.refreshItem(0);
                }
            }
        });
    }


    public PoorMainModel getModel() {
        return model;
    }

    @Override
    public void load() {

    }

    /**
     * 重置分页
     */
    public void reset() {
        // Setting totalPage to -1 makes hasMore return false until the next reply sets it again.
        pageNum = 1;
        totalPage = -1;
        list.clear();
    }

    public boolean hasMore() {
        // Example: after page 1 of a reply with totalpage 3, 1 < 3 is true; after two nextPage
        // calls, 3 < 3 is false.
        return pageNum < totalPage;
    }

    public void nextPage() {
        // Fetches nothing by itself; the next loadData call sends the new page number.
        pageNum++;
    }

    @Override
    public void release() {

    }
}
