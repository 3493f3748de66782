/*
 * Publishes a ride post from one of two tabs: position 0 "人找车" holds the passenger fragment and
 * position 1 "车找人" the car-owner fragment. Each fragment reports the chosen start and end address,
 * area codes, time and seat count through its callback interface, and the activity stores them in
 * passengerInfo or ownerInfo. The header's right text validates the bean of the current tab,
 * copies remark, images and labels from that fragment, and calls CarApi.publishRoad. On success it
 * may share to WeChat Moments, posts CarListEvent and closes. A sticky CarFabu prefills the owner
 * seat count, and activity results are forwarded to the current page's fragment tree.
 */
package com.lanvatia.commlib.car.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.car.api.CarApi;
import com.lanvatia.commlib.car.model.Car;
import com.lanvatia.commlib.car.model.CarFabu;
import com.lanvatia.commlib.car.model.CarFabuBean;
import com.lanvatia.commlib.car.model.CarListEvent;
import com.lanvatia.commlib.car.model.ShunfengBean;
import com.lanvatia.commlib.car.view.fragment.FabuCarManFragment;
import com.lanvatia.commlib.car.view.fragment.FabuPassengerFragment;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.CarAddress;
import com.lanvatia.nflib.model.PositionEntity;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.utils.ViewUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.Logger;
import com.lanvatia.nflib.view.adapter.FragmentAdapter;
import com.lanvatia.nflib.widget.HeaderView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class CarFabuRoadActivity extends BaseActivity implements View.OnClickListener, FabuCarManFragment.FabuCarCallback, FabuPassengerFragment.FabuCallback {
    Context context;
    private HeaderView headerView;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    FabuCarManFragment carManFragment;
    FabuPassengerFragment passengerFragment;
    private DisplayMetrics displayMetrics;
    /**
     * Built up piece by piece by the FabuCallback methods (onPassengerCount, onTimeChanged,
     * onStartAddress and the rest) and sent as the "人找车" post.
     */
    CarFabuBean passengerInfo = new CarFabuBean();
    /**
     * Built up by the FabuCarCallback methods (onTimeSelected, onStartAddressSelected and the
     * rest) and sent as the "车找人" post.
     */
    CarFabuBean ownerInfo = new CarFabuBean();
    ShunfengBean.ListBean shunfengItem = new ShunfengBean.ListBean();
    Car car = new Car();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Registering before the views exist is harmless here: the sticky getCar handler only
        // writes ownerInfo, which is already created by its field initializer.
        EventBusUtils.register(this);
        setContentView(R.layout.act_faburoad);
        displayMetrics = getResources().getDisplayMetrics();
        bindViews();
        setupHeader();
        setupViewPager();
    }

    /**
     * 设置头部内容
     */
    private void setupHeader() {
        headerView.setLeftIcon(R.mipmap.title_back);
        // A null or empty extra gives the title "发布"; otherwise the extra is appended, so a title
        // of "拼车" shows "发布拼车".
        String title = getIntent().getStringExtra("title");
        if (CommonUtils.isEmptyValue(title)) {
            headerView.setTitle("发布");
        } else {
            headerView.setTitle("发布" + title);
        }

        headerView.setRightSecondText("发布");
        headerView.setAllClickListeners(this);
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        headerView = (HeaderView) findViewById(R.id.head_faburoad);
        viewPager = (ViewPager) findViewById(R.id.viewpager_fabu);
        tabLayout = (TabLayout) findViewById(R.id.tab);
    }

    /**
     * 设置适配器，并关联TabLayout
     */
    private void setupViewPager() {
        passengerFragment = new FabuPassengerFragment();
        carManFragment = new FabuCarManFragment();
        List<String> titleList = new ArrayList<>();
        // Titles and fragments are index-aligned, so position 0 is the passenger page and 1 the
        // owner page; onClick and onActivityResult both rely on getCurrentItem following this
        // order.
        titleList.add("人找车");
        titleList.add("车找人");
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(passengerFragment);
        fragmentList.add(carManFragment);
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList, titleList);
        viewPager.setAdapter(fragmentAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(fragmentAdapter);
        hideSoftInput();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.txt_header_right) {
            // Page 0 publishes passengerInfo; any other page publishes ownerInfo.
            if (viewPager.getCurrentItem() == 0) {
                if (checkFabuInfo(passengerInfo, 0)) {
                    // The loading dialog appears only after validation passes and is dismissed
                    // first thing in the response callback.
                    showLoadingDialog();
                    // Remark, images and labels are read from the fragment at submit time rather
                    // than through callbacks, so they reflect its current state; the remark was
                    // already emoji-checked by checkFabuInfo.
                    passengerInfo.remark = passengerFragment.getRemark();
                    passengerInfo.attachid = passengerFragment.getImagePaths();
                    passengerInfo.lablIds = passengerFragment.getSelectedLabelIds();
                    CarApi.publishRoad(passengerInfo, UserSession.getUserId(), new CachedStringCallback() {
                        @Override
                        public void onResponse(int i, JSONObject jsonObject, String s, int i1) {
                            dismissLoadingDialog();
                            if (i == 0) {
                                ToastUtils2.showToast("发布成功");
                                if (passengerFragment.isCircle()) {
                                    // On success the new post's result.id becomes the share
                                    // target, and the shared text is the remark prefixed with
                                    // "人找车：".
                                    String id = jsonObject.getJSONObject("result").getString("id");
                                    ViewUtils.shareToWeChatCircle(CarFabuRoadActivity.this, 1, "", id, "人找车：" + passengerInfo.remark);
                                }
                                EventBusUtils.post(new CarListEvent());
                                finish();
                            } else {
                                ToastUtils2.showToast(s);
                            }
                        }
                    });
                }
            } else {
                if (checkFabuInfo(ownerInfo, 1)) {
                    showLoadingDialog();
                    ownerInfo.remark = carManFragment.getRemark();
                    ownerInfo.attachid = carManFragment.getImagePaths();
                    ownerInfo.lablIds = carManFragment.getSelectedLabelIds();
                    CarApi.publishRoad(ownerInfo, UserSession.getUserId(), new CachedStringCallback() {
                        @Override
                        public void onResponse(int i, JSONObject jsonObject, String s, int i1) {
                            dismissLoadingDialog();
                            if (i == 0) {
                                ToastUtils2.showToast("发布成功");
                                // The owner fragment exposes its share choice as isCircleChecked;
                                // the shared text gets the "车找人：" prefix.
                                if (carManFragment.isCircleChecked()) {
                                    String id = jsonObject.getJSONObject("result").getString("id");
                                    ViewUtils.shareToWeChatCircle(CarFabuRoadActivity.this, 1, "", id, "车找人：" + ownerInfo.remark);
                                }
                                EventBusUtils.post(new CarListEvent());
                                finish();
                            } else {
                                ToastUtils2.showToast(s);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * 检验搭乘的信息
     */
    private Boolean checkFabuInfo(CarFabuBean bean, int fabuState) {
        // Checks run start address, end address, seat count, then time, followed by the emoji and
        // terms checks for the tab; the first failure shows a message and returns false.
        if (CommonUtils.isEmptyValue(bean.startedAddress)) {
            ToastUtils2.showToast("请选择出发地");
            return false;
        }
        if (CommonUtils.isEmptyValue(bean.finishedAddress)) {
            ToastUtils2.showToast("请选择目的地");
            return false;
        }
        if (CommonUtils.isEmptyValue(bean.seat)) {
            ToastUtils2.showToast("请选择人数");
            return false;
        }
        if (CommonUtils.isEmptyValue(bean.startedTime)) {
            ToastUtils2.showToast("请选择时间");
            return false;
        }
        // fabuState 0 checks the passenger fragment and 1 the owner fragment; any other value
        // skips both remark and terms checks.
        if (fabuState == 0) {
            if (CommonUtils.containsEmoji(passengerFragment.getRemark())) {
                ToastUtils2.showToast("不支持表情字符");
                return false;
            }

            if (!passengerFragment.isContractChecked()) {
                ToastUtils2.showToast("请同意相关条款");
                return false;
            }
        }
        if (fabuState == 1) {
            if (CommonUtils.containsEmoji(carManFragment.getRemark())) {
                ToastUtils2.showToast("不支持表情字符");
                return false;
            }

            if (!carManFragment.isContractChecked()) {
                ToastUtils2.showToast("请同意相关条款");
                return false;
            }
        }
        return true;
    }

    @Override
    public void onPassengerCount(String seatCount) {
        passengerInfo.seat = seatCount;
    }

    @Override
    public void onTimeChanged(String timeStr) {
        passengerInfo.startedTime = timeStr;
    }

    @Override
    public void onStartAddress(CarAddress.CarAddressOne addressOne) {
        passengerInfo.startedAddress = addressOne.data.address;
        // Coordinates are turned into strings by concatenating with an empty string, because the
        // bean stores them as text.
        passengerInfo.startedLatitude = addressOne.data.latitue + "";
        passengerInfo.startedLongitude = addressOne.data.longitude + "";
    }

    @Override
    public void onEndAddress(CarAddress.CarAddressTwo addressTwo) {
        passengerInfo.finishedAddress = addressTwo.data.address;
        passengerInfo.finishedLatitude = addressTwo.data.latitue + "";
        passengerInfo.finishedLongitude = addressTwo.data.longitude + "";
        // classify is set only together with finishedAddress in the shown code, so a passenger
        // bean that passes checkFabuInfo also carries "passenger".
        passengerInfo.classify = "passenger";
    }

    @Override
    public void onStartCode(String startAreaCode) {
        passengerInfo.startAreacode = startAreaCode;
    }

    @Override
    public void onEndCode(String finishAreaCode) {
        passengerInfo.finishAreacode = finishAreaCode;
    }

    @Override
    public void onTimeSelected(String timeStr) {
        ownerInfo.startedTime = timeStr;
    }

    @Override
    public void onPassengerCountSelected(String count) {
        // A null count is ignored and keeps the earlier seat value, which may have come from the
        // sticky CarFabu.
        if (count != null) ownerInfo.seat = count;
    }

    @Override
    public void onStartAddressSelected(CarAddress.CarAddressThree addressThree) {
        ownerInfo.startedAddress = addressThree.data.address;
        ownerInfo.startedLatitude = addressThree.data.latitue + "";
        ownerInfo.startedLongitude = addressThree.data.longitude + "";
    }

    @Override
    public void onEndAddressSelected(CarAddress.CarAddressfour addressfour) {
        ownerInfo.finishedAddress = addressfour.data.address;
        ownerInfo.finishedLatitude = addressfour.data.latitue + "";
        ownerInfo.finishedLongitude = addressfour.data.longitude + "";
        // Set together with finishedAddress, so an owner bean that passes validation is tagged
        // "owner".
        ownerInfo.classify = "owner";
    }

    @Override
    public void onCarSelected(Car car) {
        if (car != null) {
            this.car = car;
        }
    }

    @Override
    public void onStartAreaSelected(String startAreaCode) {
        ownerInfo.startAreacode = startAreaCode;
    }

    @Override
    public void onEndAreaSelected(String finishAreaCode) {
        ownerInfo.finishAreacode = finishAreaCode;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe(sticky = true)
    public void getCar(CarFabu carFabu) {
        if (carFabu != null) {
            // Fills only the owner seat count from the edited vehicle; passengerInfo is left
            // unchanged.
            ownerInfo.seat = carFabu.carSeat;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentManager fm = getSupportFragmentManager();
        // Looks up the result target by pager position, which assumes the fragment manager lists
        // the fragments in the same order as fragmentList.
        int index = viewPager.getCurrentItem();
        dispatchActivityResult(fm.getFragments().get(index), requestCode, resultCode, data);
    }

    /**
     * 将结果分发给当前页的fragment及其所有子fragment
     */
    private void dispatchActivityResult(Fragment f, int requestCode, int resultCode, Intent data) {
        // Works depth-first: the fragment gets the result first, then each non-null child receives
        // it recursively, so a nested fragment that started the request also sees the result.
        f.onActivityResult(requestCode, resultCode, data);
        Logger.warn("CarFabuRoadActivity", "MyBaseFragmentActivity");
        List<Fragment> list = f.getChildFragmentManager().getFragments();
        // A null child list skips the recursion, and only a warning is logged below.
        if (list != null)
            for (Fragment fg : list) {
                if (fg != null) {
                    dispatchActivityResult(fg, requestCode, resultCode, data);
                }
            }
        if (list == null) {
            Logger.warn("", ("MyBaseFragmentActivity" + 1111));
        }
    }

}
