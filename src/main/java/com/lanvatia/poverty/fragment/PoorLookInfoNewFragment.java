/*
 * Shows one poverty household's record: the household head's details, housing and land figures,
 * and a list of family members. The household id comes from the fragment arguments, and
 * onCreateView runs initData, bindViews, initAdapter and loadData once in that order, since each
 * step uses what the one before set up. loadData sends two independent requests: one fills
 * poorManInfo and then the text views through fillInfo, and the other refills familyMembers, the
 * list shared with familyAdapter. Taps on the two info sections post poorManInfo as a sticky
 * EventBus event before opening another page. onResume reloads the data when a stored flag asks
 * for it.
 */
package com.lanvatia.poverty.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.common.CommonConstants;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.IdCardUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NoScrollListView;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.common.PovertyNavigator;
import com.lanvatia.poverty.model.PoorManInfo;
import com.lanvatia.poverty.model.PovertyFamily;
import com.lanvatia.poverty.model.PovertyOutPlan;
import com.lanvatia.poverty.net.PovertyApi;
import com.lanvatia.poverty.view.adapter.PovertyFamilyAdapter;

import java.util.ArrayList;
import java.util.List;

public class PoorLookInfoNewFragment extends BaseFragment implements View.OnClickListener {
    View rootView;
    private TextView nameView;
    private TextView idCardView;
    private TextView sexView;
    private TextView ageView;
    private TextView phoneView;
    private TextView nationView;
    private TextView schoolView;
    private TextView educationView;
    private TextView reasonView;
    private TextView addressView;
    private TextView propertyView;
    private TextView incomeView;
    private TextView workAbilityView;
    private TextView migrantWorkersView;
    private TextView migrantTimeView;
    private TextView familyCountView;
    private TextView createCardYearView;
    private TextView healthView;
    private TextView addFamilyView;
    private RoundedImageView headImage;
    private TextView notesView;
    private TextView houseTypeView;
    private TextView waterStatusView;
    private TextView houseSizeView;
    private TextView powerStatusView;
    private TextView landAreaView;
    private TextView forestAreaView;
    private TextView waterAreaView;
    private TextView householdsTypeView;
    private LinearLayout allPageLayout;
    private NoScrollListView familyListView;
    private RelativeLayout anotherLayout;
    private RelativeLayout mainInfoLayout;

    /**
     * Starts as an empty object from initData, so a tap before the data arrives posts that empty
     * object instead of null.
     */
    PoorManInfo poorManInfo;
    PovertyOutPlan outPlan;
    private String poorId;
    /**
     * Same list instance the adapter was given; it is refilled in place with clear and addAll so
     * the adapter sees the change after notifyDataSetChanged.
     */
    public List<PovertyFamily.ListBean> familyMembers;
    PovertyFamilyAdapter familyAdapter;
    private HeaderView headerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Built only once; later calls return the cached view without reloading.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.act_look_poorinfo, null);
            initData();
            bindViews();
            initAdapter();
            loadData();
        }
        return rootView;
    }

    private void initAdapter() {
        familyMembers = new ArrayList<>(5);
        familyAdapter = new PovertyFamilyAdapter(familyMembers, hostActivity);
        familyListView.setAdapter(familyAdapter);
    }

    private void initData() {
        Bundle bundle = getArguments();
        // getArguments must not be null; the "id" value read here is used by both requests and by
        // the add-family link.
        poorId = bundle.getString("id");
        poorManInfo = new PoorManInfo();
        outPlan = new PovertyOutPlan();
    }

    private void bindViews() {
        ageView = rootView.findViewById(R.id.tv_age);
        idCardView = rootView.findViewById(R.id.tv_idcard);
        nameView = rootView.findViewById(R.id.tv_name);
        sexView = rootView.findViewById(R.id.tv_sex);

        headImage = rootView.findViewById(R.id.iv_head);
        phoneView = rootView.findViewById(R.id.tv_phone);
        notesView = rootView.findViewById(R.id.tv_changeinfo);
        addressView = rootView.findViewById(R.id.tv_address);

        familyCountView = rootView.findViewById(R.id.tv_family);
        createCardYearView = rootView.findViewById(R.id.tv_CreateCardYear);
        nationView = rootView.findViewById(R.id.tv_national);
        healthView = rootView.findViewById(R.id.tv_healthy);
        addFamilyView = rootView.findViewById(R.id.tv_addfamily);
        educationView = rootView.findViewById(R.id.tv_education_level);
        schoolView = rootView.findViewById(R.id.tv_school_situation);
        propertyView = rootView.findViewById(R.id.tv_poor_attrbute);
        reasonView = rootView.findViewById(R.id.tv_poor_reason);
        incomeView = rootView.findViewById(R.id.tv_income);
        workAbilityView = rootView.findViewById(R.id.tv_work_ability);
        migrantWorkersView = rootView.findViewById(R.id.tv_migrantWorkers);
        migrantTimeView = rootView.findViewById(R.id.tv_migrantTime);
        anotherLayout = rootView.findViewById(R.id.rl_another);
        allPageLayout = rootView.findViewById(R.id.ll_allpage);
        mainInfoLayout = rootView.findViewById(R.id.rl_MainInfo);

        houseTypeView = rootView.findViewById(R.id.tv_houseType);
        waterStatusView = rootView.findViewById(R.id.tv_waterStatus);
        houseSizeView = rootView.findViewById(R.id.tv_houseSize);
        powerStatusView = rootView.findViewById(R.id.tv_powerStatus);
        landAreaView = rootView.findViewById(R.id.tv_landArea);
        forestAreaView = rootView.findViewById(R.id.tv_forestArea);
        waterAreaView = rootView.findViewById(R.id.tv_waterArea);
        householdsTypeView = rootView.findViewById(R.id.tv_householdsType);

        familyListView = rootView.findViewById(R.id.list_view);

        bindClickListeners();
    }

    private void bindClickListeners() {
        anotherLayout.setOnClickListener(this);
        mainInfoLayout.setOnClickListener(this);
        addFamilyView.setOnClickListener(this);
    }

    private void loadData() {
        // The dialog is closed only by the info response, not by the family request that runs
        // alongside it.
        showLoadingDialog();
       PovertyApi.fetchPovertyInfo(poorId, new CachedStringCallback() {
            @Override
            public void onResponse(int flag, JSONObject result, String msg, int page) {
                dismissLoadingDialog();
                if (flag == 0) {
                    JSONObject poorObj = result.getJSONObject("poverty");
                    // When "poverty" is empty, poorManInfo keeps its earlier value and fillInfo
                    // still runs and shows that value.
                    if (!poorObj.isEmpty()) {
                        poorManInfo = poorObj.toJavaObject(PoorManInfo.class);
                        // Reason ids are collected into povertyReasonPostLists and the names are
                        // joined with commas, so reasons named A then B give "A,B"; the name is
                        // reset first so any value parsed from the response is replaced by the
                        // joined list.
                        if (poorManInfo.povertyReasonList != null && poorManInfo.povertyReasonList.size() > 0) {
                            poorManInfo.povertyReasonName = "";
                            for (PoorManInfo.PovertyReasonListBean bean : poorManInfo.povertyReasonList) {
                                poorManInfo.povertyReasonPostLists.add(bean.id);
                                if (CommonUtils.isEmptyValue(poorManInfo.povertyReasonName))
                                    poorManInfo.povertyReasonName = bean.name;
                                else
                                    poorManInfo.povertyReasonName += "," + bean.name;
                            }
                        }
                    }
                    fillInfo();
                }
            }
        });
        PovertyApi.fetchPovertyFamilies(poorId, new CachedGenericCallback<PovertyFamily>() {
            @Override
            public void onResult(int code, PovertyFamily user, String msg, int page) {
                // Members are replaced only on success with a non-null list; otherwise the old
                // rows stay.
                if (code == 0) {
                    if (user != null && user.list != null) {
                        familyMembers.clear();
                        familyMembers.addAll(user.list);
                        if (familyAdapter != null)
                            familyAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

    }

    /**
     * Fills every text view from poorManInfo; depending on the field, an empty value shows either
     * the none marker or a bare label.
     */
    private void fillInfo() {
        nameView.setText("户主姓名:" + textOrNone(poorManInfo.name));
        sexView.setText("性别:" + sexText(poorManInfo.sex));
        phoneView.setText("联系电话:" + textOrNone(poorManInfo.mobile));

        // Age is derived only when the id card is longer than 15 characters, for example an
        // 18-character number; a shorter card still shows its number but an empty age.
        if (CommonUtils.isEmptyValue(poorManInfo.idCard)) {
            idCardView.setText("身份证:");
            ageView.setText("年龄:");
        } else {
            if (poorManInfo.idCard.length() > 15) {
                int age = IdCardUtils.getAge(poorManInfo.idCard);
                ageView.setText("年龄:" + age);
            } else {
                ageView.setText("年龄:");
            }
            idCardView.setText("身份证:" + poorManInfo.idCard);
        }
        if (CommonUtils.isEmptyValue(poorManInfo.familys)) {
            familyCountView.setText("家庭人口数:无");
        } else {
            familyCountView.setText("家庭人口数:" + poorManInfo.familys);
        }
        if (CommonUtils.isEmptyValue(poorManInfo.houseType)) {
            houseTypeView.setText("住房类型:");
        } else {
            houseTypeView.setText("住房类型:" + poorManInfo.houseType);
        }
        if (CommonUtils.isEmptyValue(poorManInfo.waterStatus)) {
            waterStatusView.setText("饮水状况:");
        } else {
            waterStatusView.setText("饮水状况:" + poorManInfo.waterStatus);
        }
        // The address is the region name, a space, then the group; if only the group is present
        // the text starts with that space.
        String familyAddress = "";
        if (!CommonUtils.isEmptyValue(poorManInfo.regionName)) {
            familyAddress = poorManInfo.regionName;
        }
        if (!CommonUtils.isEmptyValue(poorManInfo.groupDesc)) {
            familyAddress += " " + poorManInfo.groupDesc;
        }
        addressView.setText("家庭住址:" + familyAddress);
        // An empty build date shows the none marker from textOrNone; otherwise the date is
        // formatted through DateUtils.formatDate.
        if (CommonUtils.isEmptyValue(poorManInfo.bookbuildingTime)) {
            createCardYearView.setText("建档立卡:" + textOrNone(poorManInfo.bookbuildingTime));
        } else {
            createCardYearView.setText("建档立卡:" + DateUtils.formatDate(poorManInfo.bookbuildingTime));
        }
        nationView.setText("民族:" + textOrNone(poorManInfo.nationName));
        schoolView.setText("在校生状况:" + textOrNone(poorManInfo.internalStudentName));
        reasonView.setText("主要致贫原因:" + textOrNone(poorManInfo.povertyReasonName));
        if (CommonUtils.isEmptyValue(poorManInfo.income)) {
            incomeView.setText("人均纯收入:无信息");
        } else {
            incomeView.setText("人均纯收入:" + poorManInfo.income + "元");
        }
        // Coded fields are one-based codes into CommonConstants arrays, so property "2" reads
        // index 1. A non-numeric or out-of-range code throws, the catch logs it, and every field
        // after it in this block keeps its old text.
        try {
            if (CommonUtils.isEmptyValue(poorManInfo.property)) {
                propertyView.setText("贫困户属性:无");
            } else {
                // The empty case is already handled above, so trimOrOne here only trims the code.
                propertyView.setText("贫困户属性:" + CommonConstants.povertyHouseholdTypes[Integer.valueOf(trimOrOne(poorManInfo.property)) - 1]);
            }
            if (CommonUtils.isEmptyValue(poorManInfo.health)) {
                healthView.setText("健康状况:无");
            } else {
                healthView.setText("健康状况:" + CommonConstants.healthStatuses[Integer.valueOf(trimOrOne(poorManInfo.health)) - 1]);
            }
            if (CommonUtils.isEmptyValue(poorManInfo.notes)) {
                notesView.setText("人员变动备注:无");
            } else {
                notesView.setText("人员变动备注:" + poorManInfo.notes);
            }
            if (CommonUtils.isEmptyValue(poorManInfo.education)) {
                educationView.setText("文化程度:无");
            } else {
                educationView.setText("文化程度:" + CommonConstants.educationLevels[Integer.valueOf(trimOrOne(poorManInfo.education)) - 1]);
            }
            if (CommonUtils.isEmptyValue(poorManInfo.workAbility)) {
                workAbilityView.setText("劳动能力:无");
            } else {
                workAbilityView.setText("劳动能力:" + CommonConstants.laborAbilityLevels[Integer.valueOf(trimOrOne(poorManInfo.workAbility)) - 1]);
            }
            if (CommonUtils.isEmptyValue(poorManInfo.migrantWorkers)) {
                migrantWorkersView.setText("务工或就学状况:无");
            } else {
                migrantWorkersView.setText("务工或就学状况:" + CommonConstants.workTypes[Integer.valueOf(trimOrOne(poorManInfo.migrantWorkers)) - 1]);
            }
            if (CommonUtils.isEmptyValue(poorManInfo.migrantMonth)) {
                migrantTimeView.setText("务工时间(月):无");
            } else {
                // migrantMonth is parsed without trimming and used directly as an array index; a
                // negative value shows 0.
                if (Integer.valueOf(poorManInfo.migrantMonth) >= 0)
                    migrantTimeView.setText("务工时间(月):" + CommonConstants.numberStrings0To12[Integer.valueOf(poorManInfo.migrantMonth)]);
                else
                    migrantTimeView.setText("务工时间(月):" + 0);
            }
            // The first avatar URL is loaded, and a tap opens it in the single-image viewer; with
            // no avatar the click listener is removed so one from an earlier load cannot fire.
            if (poorManInfo.avatarUrl != null && poorManInfo.avatarUrl.size() > 0) {
                ImageLoader2.loadAvatar(hostActivity, poorManInfo.avatarUrl.get(0), headImage);
                headImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        RouteNavigator.openSingleImage(poorManInfo.avatarUrl.get(0));
                    }
                });
            } else {
                headImage.setOnClickListener(null);
            }

            if (CommonUtils.isEmptyValue(poorManInfo.hourseArea)) {
                houseSizeView.setText("住房面积:");
            } else {
                houseSizeView.setText("住房面积:" + poorManInfo.hourseArea + "㎡");
            }
            if (CommonUtils.isEmptyValue(poorManInfo.powerStatus)) {
                powerStatusView.setText("通电状况:");
            } else {
                powerStatusView.setText("通电状况:" + poorManInfo.powerStatus);
            }
            if (CommonUtils.isEmptyValue(poorManInfo.landArea)) {
                landAreaView.setText("耕地面积:");
            } else {
                landAreaView.setText("耕地面积:" + poorManInfo.landArea + "亩");
            }
            if (CommonUtils.isEmptyValue(poorManInfo.forestArea)) {
                forestAreaView.setText("林地面积:");
            } else {
                forestAreaView.setText("林地面积:" + poorManInfo.forestArea + "亩");
            }
            if (CommonUtils.isEmptyValue(poorManInfo.waterArea)) {
                waterAreaView.setText("水面面积:");
            } else {
                waterAreaView.setText("水面面积:" + poorManInfo.waterArea + "亩");
            }
            if (CommonUtils.isEmptyValue(poorManInfo.householdsType)) {
                householdsTypeView.setText("入户路类型:");
            } else {
                householdsTypeView.setText("入户路类型:" + poorManInfo.householdsType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty input gives the none marker "无"; anything else is returned trimmed.
     */
    public String textOrNone(String input) {
        if (CommonUtils.isEmptyValue(input)) {
            return "无";
        } else {
            return input.trim();
        }
    }

    // 同textOrNone，但为空时返回"1"
    public String trimOrOne(String str) {
        // The "1" returned for empty input maps to index 0 of the lookup arrays in fillInfo.
        if (CommonUtils.isEmptyValue(str)) {
            return "1";
        } else {
            return str.trim();
        }
    }

    /**
     * "1" shows male and "0" shows female; the match is exact, so " 1" or any other value shows
     * the none marker.
     */
    public String sexText(String sex) {
        if (CommonUtils.isEmptyValue(sex)) {
            return "无";
        } else if (sex.equals("1")) {
            return "男";
        } else if (sex.equals("0")) {
            return "女";
        }
        return "无";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when the stored flag equals 1, then sets it to 0 so the next resume does
        // not reload; the default of -1 never triggers a reload.
        int onPause = AppPrefs.getInstance().getCreativeInt("poorlistonresume", -1);
        if (onPause == 1) {
            loadData();
            AppPrefs.getInstance().setCreativeInt("poorlistonresume", 0);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_MainInfo) {
            // Any earlier sticky PoorManInfo is removed before the current one is posted, so the
            // page opened next reads this household's data.
            EventBusUtils.removeStickyEvent(PoorManInfo.class);
            EventBusUtils.postSticky(poorManInfo);
            PovertyNavigator.openPoorPageOne(hostActivity,true);
        } else if (id == R.id.rl_another) {
            EventBusUtils.removeStickyEvent(PoorManInfo.class);
            EventBusUtils.postSticky(poorManInfo);
            PovertyNavigator.openPoorPageTwo(hostActivity,true);
        } else if (id == R.id.tv_addfamily) {
            // Opens the family edit page with an empty first argument and this household's id.
            PovertyNavigator.openPovertyFamilyEditInfo(hostActivity, "",poorId);
        }
    }
}
