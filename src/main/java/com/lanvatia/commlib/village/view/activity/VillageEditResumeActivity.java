/*
 * Hub screen for editing a village introduction: each MultiTextView row shows whether one section
 * is done and opens that section's editor when tapped. A ServiceTypeModel presenter, created in
 * requestExistTypes, fetches the status. It reports back through the View2 callbacks showTypeList,
 * showResult and showExistType, which set row texts, cache room info and set two service flags.
 * The presenter must exist before refreshStatus runs, which is why loadData calls
 * requestExistTypes first. Messages 10033 and 10049 reach handleMessage to reload the room status
 * or patch one room.
 */
package com.lanvatia.commlib.village.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.village.contract.ExistTypeContract;
import com.lanvatia.commlib.village.navigation.VillageNavigator;
import com.lanvatia.commlib.village.presenter.ServiceTypeModel;
import com.lanvatia.commlib.yellowpage.shop.YellowPageNavigator;
import com.lanvatia.commlib.zone.model.ExistTypeInfos;
import com.lanvatia.commlib.zone.navigation.ActivityNavigator;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.links.VillageUrls;
import com.lanvatia.nflib.event.MessageDispatcher;
import com.lanvatia.nflib.model.FormsBean;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.MultiTextView;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/comm/editmain")
public class VillageEditResumeActivity extends BaseActivity implements Handler.Callback, View.OnClickListener, ExistTypeContract.View2 {
    private MultiTextView baseInfoView;
    private MultiTextView basicEquipmentView;
    private MultiTextView partyHomeView;
    private MultiTextView discussHomeView;
    private MultiTextView healthHomeView;
    private MultiTextView cultureHomeView;
    private MultiTextView peopleConditionView;
    private MultiTextView infoHomeView;
    private MultiTextView convenienceHallView;
    private MultiTextView villageSquareView;
    /**
     * Created in requestExistTypes; refreshStatus, openRoom and handleMessage all assume it is
     * already set.
     */
    private ServiceTypeModel infoPresenter;

    /**
     * Marked for ARouter injection, but onCreate assigns it from the "areacode" extra, so a
     * missing extra leaves it null.
     */
    @Autowired
    public String areaCode;

    public String areaName;
    /**
     * Last room list accepted by showExistType. openRoom and the 10049 handler look rooms up here,
     * and it stays null until the first non-null result arrives.
     */
    private ExistTypeInfos existTypeInfos;
    /**
     * Set by showResult to true when the status call for the category returned a nonzero code.
     * openServiceCategory uses these flags to decide whether to create an order first.
     */
    boolean hasBasicEquipment;
    boolean hasHospital;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_village_info_edit);
        areaCode = getIntent().getStringExtra("areacode");
        areaName = getIntent().getStringExtra("areaName");
        // initViews must run before loadData because the status callbacks write into the row views
        // that initViews finds.
        initViews();
        loadData();
    }

    private void loadData() {
        requestExistTypes();

        refreshStatus();
    }

    private void initViews() {
        setupHeaderWithSecondText(R.id.head_view, getDisplayAreaName(), "预览", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String siteId = UserSession.getConvenientAreaCode();
                String name = AppPrefs.getInstance().getCreativeString("convenient_area_name", "");
                // The preview URL uses only the last space-separated part of the stored area name,
                // e.g. "A B C" becomes "C".
                if (name.contains(" ")) {
                    String[] temp = name.split(" ");
                    if (temp.length > 0) {
                        name = temp[temp.length - 1];
                    }
                }
                String url = VillageUrls.getVillageIntroWithSiteUrl(siteId, name, AppPrefs.getInstance().getConvenientWebsite());
                RouteNavigator.openWeb(url, "");
            }
        });
        // Registers this screen for the two message codes handled in handleMessage.
        MessageDispatcher.getInstance().register(this, 10033, 10049);
        baseInfoView = (MultiTextView) findViewById(R.id.mtv_baseinfo);
        basicEquipmentView = (MultiTextView) findViewById(R.id.mtv_basic_equipment);
        partyHomeView = (MultiTextView) findViewById(R.id.mtv_party_home);
        discussHomeView = (MultiTextView) findViewById(R.id.mtv_village_discuss_home);
        healthHomeView = (MultiTextView) findViewById(R.id.mtv_healt_home);
        cultureHomeView = (MultiTextView) findViewById(R.id.mtv_calture_home);
        peopleConditionView = (MultiTextView) findViewById(R.id.mtv_people_condition_home);
        infoHomeView = (MultiTextView) findViewById(R.id.mtv_info_home);
        convenienceHallView = (MultiTextView) findViewById(R.id.mtv_convenience_hall);
        villageSquareView = (MultiTextView) findViewById(R.id.mtv_village_square);


        baseInfoView.setOnClickListener(this);
        basicEquipmentView.setOnClickListener(this);
        partyHomeView.setOnClickListener(this);
        discussHomeView.setOnClickListener(this);
        healthHomeView.setOnClickListener(this);
        cultureHomeView.setOnClickListener(this);
        peopleConditionView.setOnClickListener(this);
        infoHomeView.setOnClickListener(this);
        convenienceHallView.setOnClickListener(this);
        villageSquareView.setOnClickListener(this);
        findViewById(R.id.btn_refresh).setOnClickListener(this);

        // Starts as not done until showTypeList reports the filled fields.
        baseInfoView.setContent("未完成");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mtv_baseinfo) {
            VillageNavigator.openBasicSituation(activity);
        } else if (id == R.id.mtv_basic_equipment) {
            // Basic equipment and the health row are service categories opened through
            // openServiceCategory; the other rows are rooms opened through openRoom.
            openServiceCategory("jichusheshi");
        } else if (id == R.id.btn_refresh) {
            // The refresh button only shows a toast and queries the status again; it sends no data
            // itself.
            ToastUtils.show("保存完成");
            refreshStatus();
        } else if (id == R.id.mtv_party_home) {
            openRoom("room_danyuan_huodong");
        } else if (id == R.id.mtv_people_condition_home) {
            openRoom("room_mingqing_gongzuo");
        } else if (id == R.id.mtv_village_discuss_home) {
            openRoom("room_cunwu_yishi");
        } else if (id == R.id.mtv_healt_home) {
            openServiceCategory("hospital");
        } else if (id == R.id.mtv_village_square) {
            openRoom("room_cunmin_huodong");
        } else if (id == R.id.mtv_calture_home) {
            openRoom("room_wenhua_huodong");
        } else if (id == R.id.mtv_info_home) {
            openRoom("room_zhonghe_xinxi");
        } else if (id == R.id.mtv_convenience_hall) {
            openRoom("room_bianmin_fuwu");
        }
    }

    private void openServiceCategory(final String category) {
        // Looks up the category by code in the dictionary to get its id and name. A category
        // missing from the dictionary leads nowhere.
        ApiClient.loadDicByCode("lifeservice_categories", (StringCallback) new CachedStringCallback(true) {
            @Override
            public void onResponse(int code, JSONObject result, String msg, int count) {
                if (code == 0) {
                    try {
                        ZiDian data = result.toJavaObject(ZiDian.class);
                        for (ZiDian.ResultBean bean : data.result) {
                            if (category.equals(bean.code)) {
                                // Picks the flag by category: hasHospital for "hospital",
                                // hasBasicEquipment otherwise. When the flag is set, an order is
                                // created first and the put screen opens with the returned order
                                // id; otherwise it opens with an empty order id.
                                if (("hospital".equals(category) ? hasHospital : hasBasicEquipment)) {
                                    ApiClient.addTradeOrder("" + UserSession.currentPosition.longitude, "" + UserSession.currentPosition.latitue, "1", "1", "", "" + bean.id, areaCode, "bianminfuwuyuan", new CachedStringCallback() {
                                        @Override
                                        public void onResponse(int code, JSONObject result, String msg, int count) {
                                            if (code == 0) {
                                                JSONArray jaData = result.getJSONArray("list");
                                                // If the order response has no list entries, no
                                                // screen opens.
                                                if (jaData != null && jaData.size() > 0) {
                                                    JSONObject joResult = jaData.getJSONObject(0);
                                                    String orderId = joResult.getString("id");
                                                    YellowPageNavigator.openConvenientPut(activity, orderId, category, "" + bean.id, bean.name, areaCode, areaName);
                                                }
                                            }
                                        }
                                    });
                                } else {
                                    YellowPageNavigator.openConvenientPut(activity, "", category, "" + bean.id, bean.name, areaCode, areaName);
                                }
                                break;
                            }
                        }
                    } catch (Exception e) {
                        // Only exceptions while mapping the dictionary response are logged here;
                        // the order callback runs later and is not covered.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void openRoom(String type) {
        // A room found in the cache opens directly: exist 0 opens the create screen, and any other
        // value opens the screen for the room's id. An unknown type asks the presenter for just
        // this type with needOpen true, so showExistType calls back into openRoom once the answer
        // is cached.
        ExistTypeInfos.ExistTypeInfo typeInfo = findExistType(type);
        if (typeInfo != null) {
            if (typeInfo.exist == 0) {
                ActivityNavigator.openHomeCreate(activity, type);
            } else {
                ActivityNavigator.openHomeCreateWithType(activity, type, typeInfo.id);
            }
        } else {
            List<String> types = new ArrayList<>();
            types.add(type);
            infoPresenter.updateExistType(UserSession.getConvenientAreaCode(), JSON.toJSONString(types), true);
        }
    }

    private ExistTypeInfos.ExistTypeInfo findExistType(String type) {
        // Returns null before the first room list arrives, which sends openRoom down the fetch
        // path.
        if (existTypeInfos == null || existTypeInfos.list == null) {
            return null;
        }
        for (ExistTypeInfos.ExistTypeInfo existTypeInfo : existTypeInfos.list) {
            if (type.equals(existTypeInfo.type)) {
                return existTypeInfo;
            }
        }
        return null;
    }

    public void requestExistTypes() {
        // Creates the presenter and queries the seven room types shown on this screen, sent as a
        // JSON array string, with needOpen false so the rows are only updated.
        infoPresenter = new ServiceTypeModel(this);
        String code = UserSession.getConvenientAreaCode();
        List<String> types = new ArrayList<>();
        types.add("room_bianmin_fuwu");
        types.add("room_danyuan_huodong");
        types.add("room_wenhua_huodong");
        types.add("room_zhonghe_xinxi");
        types.add("room_cunwu_yishi");
        types.add("room_cunmin_huodong");
        types.add("room_mingqing_gongzuo");
        infoPresenter.updateExistType(code, JSON.toJSONString(types), false);
    }

    @Override
    public void showTypeList(List<FormsBean.Form> list) {
        // Counts fields with a non-empty value. None shows not done, all shows done, and otherwise
        // a truncated percentage is shown: 3 of 8 gives 300 / 8 = 37, shown as "完成37%". An empty
        // list counts as none, so the division never runs with a zero count.
        if (list != null) {
            int count = list.size();
            int success = 0;
            for (int i = 0; i < count; i++) {
                if (!CommonUtils.isEmptyValue(list.get(i).itemvalue)) success++;
            }
            if (success == 0) {
                baseInfoView.setContent("未完成");
            } else if (success == count) {
                baseInfoView.setContent("完成");
            } else {
                baseInfoView.setContent("完成" + (success * 100 / count) + "%");
            }
        } else {
            baseInfoView.setContent("未完成");
        }
    }

    @Override
    public void showResult(int code, String docType) {
        // docType names the service row the code belongs to. Code 0 shows that row as not done and
        // clears its flag; any other code shows it as done and sets the flag.
        switch (docType) {
            case "jichusheshi": {
                if (code == 0) {
                    basicEquipmentView.setContent("未完成");
                    hasBasicEquipment = false;
                } else {
                    basicEquipmentView.setContent("完成");
                    hasBasicEquipment = true;
                }
                break;
            }
            case "hospital": {
                if (code == 0) {
                    healthHomeView.setContent("未完成");
                    hasHospital = false;
                } else {
                    healthHomeView.setContent("完成");
                    hasHospital = true;
                }
            }
        }
    }

    @Override
    public void showExistType(ExistTypeInfos existTypeInfos, boolean needOpen) {
        // A null result leaves the previous cache and the rows unchanged.
        if (existTypeInfos == null || existTypeInfos.list == null) return;
        this.existTypeInfos = existTypeInfos;
        for (ExistTypeInfos.ExistTypeInfo item : existTypeInfos.list) {
            String type = item.type;
            updateRoomStatus(type, item.exist);
            // With needOpen set, every returned type is opened. For the single-type request from
            // openRoom, that is just the room that was tapped.
            if(needOpen){
                openRoom(type);
            }
        }
    }

    private void updateRoomStatus(String type, int exist) {
        // Maps each room type to its row: exist 0 shows not done and any other value shows done.
        // Types not listed are ignored.
        switch (type) {
            case "room_bianmin_fuwu": {
                if (exist == 0) {
                    convenienceHallView.setContent("未完成");
                } else {
                    convenienceHallView.setContent("完成");
                }
                break;
            }
            case "room_cunwu_yishi": {
                if (exist == 0) {
                    discussHomeView.setContent("未完成");
                } else {
                    discussHomeView.setContent("完成");
                }
                break;
            }
            case "room_cunmin_huodong": {
                if (exist == 0) {
                    villageSquareView.setContent("未完成");
                } else {
                    villageSquareView.setContent("完成");
                }
                break;
            }
            case "room_danyuan_huodong": {
                if (exist == 0) {
                    partyHomeView.setContent("未完成");
                } else {
                    partyHomeView.setContent("完成");
                }
                break;
            }
            case "room_mingqing_gongzuo": {
                if (exist == 0) {
                    peopleConditionView.setContent("未完成");
                } else {
                    peopleConditionView.setContent("完成");
                }
                break;
            }
            case "room_wenhua_huodong": {
                if (exist == 0) {
                    cultureHomeView.setContent("未完成");
                } else {
                    cultureHomeView.setContent("完成");
                }
                break;
            }
            case "room_zhonghe_xinxi": {
                if (exist == 0) {
                    infoHomeView.setContent("未完成");
                } else {
                    infoHomeView.setContent("完成");
                }
                break;
            }
        }
    }

    private void refreshStatus() {
        // Reloads the room list and queries the two service categories, whose codes match the
        // cases in showResult.
        infoPresenter.loadExistTypes(areaCode);
        infoPresenter.saveExistType(areaCode, "jichusheshi");
        infoPresenter.saveExistType(areaCode, "hospital");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the status each time the screen comes back to the front, for example after an
        // editor opened from a row closes.
        if (infoPresenter != null) {
            refreshStatus();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // 基本概况表单已更新
            case 10033: {
                // The basic overview form was saved, so the status is reloaded through the
                // presenter.
                infoPresenter.loadExistTypes(areaCode);
                return true;
            }
            // 收到新的房间信息
            case 10049: {
                // msg.obj must be an ExistTypeInfo. A cached entry of the same type takes the new
                // id and exist value, so the next tap uses that id; a type not in the cache is not
                // added, but its row is still shown as done.
                ExistTypeInfos.ExistTypeInfo typeInfo = (ExistTypeInfos.ExistTypeInfo) msg.obj;
                String type = typeInfo.type;
                ExistTypeInfos.ExistTypeInfo existing = findExistType(type);
                if (existing != null) {
                    existing.id = typeInfo.id;
                    existing.exist = typeInfo.exist;
                }
                updateRoomStatus(type, 1);
                return true;
            }
            default: {
                return false;
            }
        }
    }

    private String getDisplayAreaName() {
        // Uses the last space-separated part of areaName, e.g. "A B C" gives "C"; an empty name
        // falls back to the session address.
        String displayAreaName;
        if (TextUtils.isEmpty(areaName)) {
            displayAreaName = UserSession.getAddress();
        } else {
            if (areaName.contains(" ")) {
                String[] temp = areaName.split(" ");
                displayAreaName = temp[temp.length - 1];
            } else {
                displayAreaName = areaName;
            }
        }
        return displayAreaName;
    }
}
