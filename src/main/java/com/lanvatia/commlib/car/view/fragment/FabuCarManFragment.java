/*
 * A form screen that collects a ride request and passes each choice to the host activity through
 * FabuCarCallback as the user makes it. When its view is built it loads the user's car and a label
 * list, and sets up the time and passenger pickers and a two-image upload grid. Start and end
 * addresses arrive as EventBus events; each is shown, passed on, and then turned into an area code
 * by two chained region lookups. The host reads the remark, selected label ids, image paths and
 * both checkboxes through the public getters. onAttach must run before the view is built, because
 * the pickers and network callbacks all call the cached callback.
 */
package com.lanvatia.commlib.car.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.car.api.CarApi;
import com.lanvatia.commlib.car.api.CarIntents;
import com.lanvatia.commlib.car.model.Car;
import com.lanvatia.commlib.widget.CarDateTimePopup;
import com.lanvatia.commlib.widget.CarPeopleCountPopup;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.api.RegionApi;
import com.lanvatia.nflib.base.ActivityLauncher;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.CarAddress;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.ClickThrottle;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.LoadingDialog2;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.nflib.widget.UploadImageGridView;
import com.lanvatia.nflib.widget.flowlayout.FlowLayout;
import com.lanvatia.nflib.widget.flowlayout.FlowTagAdapter;
import com.lanvatia.nflib.widget.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能:找车人界面
 */

public class FabuCarManFragment extends BaseFragment {
    /**
     * Holds the host activity, taken from getActivity() rather than the onAttach parameter; label
     * views and the agreement page are built with it.
     */
    Context context;
    CarDateTimePopup timePicker;
    CarPeopleCountPopup passengerPicker;
    LoadingDialog2 loadingDialog2;
    /**
     * Starts as an empty Car and is replaced by the loaded car or by a Car event; onClick posts it
     * as a sticky event when the editor opens.
     */
    Car car = new Car();
    /**
     * Replaced by the server result only when the label request succeeds with at least one entry;
     * getSelectedLabelIds reads its result list.
     */
    ZiDian labels = new ZiDian();
    CarAddress.CarAddressThree startAddress;
    CarAddress.CarAddressfour endAddress;
    /**
     * The host activity, cast in onAttach; every user choice is reported through it.
     */
    FabuCarCallback callback;
    private LinearLayout startAddressLayout;
    private TextView startAddressText;
    private LinearLayout endAddressLayout;
    private TextView endAddressText;
    private TextView passengersText;
    private TextView timeText;
    private TextView carInfoText;
    private TipsEditText remarkEdit;
    private TagFlowLayout labelLayout;
    private UploadImageGridView imageGrid;
    private CheckBox contractCheck;
    private CheckBox circleCheck;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = getActivity();
        // The host activity must implement FabuCarCallback, or this cast throws ClassCastException
        // and the fragment cannot attach.
        callback = (FabuCarCallback) getActivity();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so layout_* attributes on its root view are
        // not applied from the container.
        View view = inflater.inflate(R.layout.fragment_carman, null);
        bindViews(view);
        // The dialog must exist before loadData, which shows it at once.
        loadingDialog2 = new LoadingDialog2(context);
        loadData();
        return view;
    }

    private void loadData() {
        //加载车信息
        loadingDialog2.show();
        CarApi.loadUserCars(UserSession.getUserId(), new CachedStringCallback() {
            @Override
            public void onResponse(int what, JSONObject object, String e, int id) {
                loadingDialog2.dismiss();
                if (what == 0) {
                    if (object != null && !object.isEmpty()) {
                        // The car sits under the nested "car" key; an empty or null response
                        // leaves the default Car in place and sends nothing to the host.
                        JSONObject obj = object.getJSONObject("car");
                        car = obj.toJavaObject(Car.class);
                        if (car != null) {
                            carInfoText.setText(car.carModels + " " + car.carPlate);
                            // The host learns the loaded car here even if the user never opens the
                            // car editor.
                            callback.onCarSelected(car);
                        }
                    }
                } else {
                    ToastUtils2.showToast(e);
                }
            }
        });

        // Labels load in their own request, independent of the car request above.
        loadLabels();
        imageGrid.setup(2, "人找车图片发布", false);
        // Caps the grid at two images, matching the count passed to setup.
        imageGrid.setMaxNum(2);
        // Closes the loading dialog that onActivityResult opens with "正在上传图片" once the grid
        // reports its upload finished.
        imageGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoadingDialog();
            }
        });
    }

    private void bindViews(View view) {
        circleCheck = (CheckBox) view.findViewById(R.id.cb_circle);
        endAddressText = (TextView) view.findViewById(R.id.tv_end);
        startAddressText = (TextView) view.findViewById(R.id.tv_start);
        passengersText = (TextView) view.findViewById(R.id.tv_fabu_passergers);
        remarkEdit = (TipsEditText) view.findViewById(R.id.et_beizhu);
        timeText = (TextView) view.findViewById(R.id.tv_fabu_time);
        endAddressLayout = (LinearLayout) view.findViewById(R.id.ll_fabu_endaddress);
        startAddressLayout = (LinearLayout) view.findViewById(R.id.ll_fabu_startaddress);
        carInfoText = (TextView) view.findViewById(R.id.tv_carinfo);
        labelLayout = (TagFlowLayout) view.findViewById(R.id.gv_label);
        imageGrid = (UploadImageGridView) view.findViewById(R.id.gv_image);
        // Same finish handling as in loadData: the upload-finished signal closes the loading
        // dialog.
        imageGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoadingDialog();
            }
        });
        contractCheck = (CheckBox) view.findViewById(R.id.cb_contract);
        //时间选择器
        timeText.setOnClickListener(this);
        endAddressLayout.setOnClickListener(this);
        startAddressLayout.setOnClickListener(this);
        passengersText.setOnClickListener(this);
        carInfoText.setOnClickListener(this);
        initPickers();
        // The span covers characters 3 to 6 of the checkbox text (the end index 7 is exclusive),
        // so the layout text must be at least seven characters long or setSpan throws.
        SpannableStringBuilder builder = new SpannableStringBuilder(contractCheck.getText().toString());
        ClickableSpan yhxy = new AgreementSpan();
        builder.setSpan(yhxy, 3, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contractCheck.setText(builder);
        // Without LinkMovementMethod the ClickableSpan gets no taps and the agreement link stays
        // inert.
        contractCheck.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 是否加入到车友圈
     *
     * @return
     */
    public boolean isCircleChecked() {
        return circleCheck.isChecked();
    }


    private void initPickers() {
        // Both pickers are rebuilt each time the view is bound, and their listeners are attached
        // right after.
        timePicker = new CarDateTimePopup(getActivity());
        passengerPicker = new CarPeopleCountPopup(getActivity());
        passengerPicker.setListener(new CarPeopleCountPopup.OnPeopleCountSelectedListener() {
            @Override
            public void onCountSelected(String peopleCount) {
                // The display adds the "人" suffix, but the host receives the bare count string
                // from the picker.
                passengersText.setText(peopleCount + "人");
                callback.onPassengerCountSelected(peopleCount);
            }
        });
        timePicker.setListener(new CarDateTimePopup.OnDateTimeSelectedListener() {


            @Override
            public void onDateTimeSelected(String day, String hour, String minute) {
                String hourStr;
                // Only the digits of the hour and minute are kept for the on-screen text, which is
                // day, then hour, a colon, then minute.
                hourStr = CommonUtils.keepDigits(hour);
                String minStr = CommonUtils.keepDigits(minute);
                timeText.setText(day + hourStr + ":" + minStr);
                // The host gets a different string from the one shown. The year is put in front,
                // and it moves to next year when the picked month is earlier than the current
                // month. The shape is year, "-", formatted month-day, a space, then padded hour ":"
                // padded minute.
                String completeDate = DateUtils.yearOfMonthDay(day) + "-" + DateUtils.formatMonthDay(day) + " " + DateUtils.padTwoDigits(hour) + ":" + DateUtils.padTwoDigits(minute);
                callback.onTimeSelected(completeDate);
            }
        });
    }


    @Override
    public void onClick(View view) {
        // Taps are matched by view id; ids with no branch do nothing.
        int viewId = view.getId();
        if (viewId == R.id.tv_carinfo) {
            // Any earlier sticky Car is removed so the editor receives this car. The fragment also
            // subscribes to Car, so this post reaches getCarSaveInfo too, which applies the same
            // car again when carModels is not empty.
            EventBusUtils.removeStickyEvent(Car.class);
            EventBusUtils.postSticky(car);
            CarIntents.openEditCarInfo(this.getActivity());
        } else if (viewId == R.id.tv_fabu_passergers) {
            passengerPicker.showAtBottom(view);
        } else if (viewId == R.id.tv_fabu_time) {
            timePicker.showAtBottom(view);
        } else if (viewId == R.id.ll_fabu_startaddress) {
            // Opens the map picker; the second argument is 3 for the pickup point and 4, below,
            // for the drop-off point, each with its own prompt text.
            RouteNavigator.openAddressMap(this.getActivity(), 3, "在这里上车");
        } else if (viewId == R.id.ll_fabu_endaddress) {
            RouteNavigator.openAddressMap(this.getActivity(), 4, "在这里下车");
        }
    }

    /**
     * A Car event is applied only when carModels is non-empty; otherwise the current car and text
     * stay unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCarSaveInfo(Car carSave) {
        if (carSave != null && !CommonUtils.isEmptyValue(carSave.carModels)) {
            carInfoText.setText(carSave.carModels + " " + carSave.carPlate);
            car = carSave;
            callback.onCarSelected(car);
        }

    }

    /**
     * The address is stored, shown and sent to the host first. Its area code is then found in two
     * steps: the district is looked up at level "3" to get a base orgAreacode, then the street at
     * level "4". The first street result lying within the base code is reported; the base code is
     * used instead when none matches or the street lookup fails.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//起点地址
    public void getAddressStart(CarAddress.CarAddressThree addressStart) {
        if (addressStart != null) {
            startAddress = addressStart;
            startAddressText.setText(startAddress.data.address);
            callback.onStartAddressSelected(addressStart);

            // With an empty district no lookup runs, no dialog is shown, and onStartAreaSelected
            // is never called for this address.
            if (!CommonUtils.isEmptyValue(startAddress.data.district)) {
                showLoadingDialog();
                RegionApi.queryAddress(startAddress.data.district, "3", new CachedStringCallback() {
                    @Override
                    public void onResponse(int what, JSONObject object, String e, int id) {
                        if (what == 0) {
                            // final so the nested street callback can use the district code as its
                            // fallback and as the bound for isRegionWithin.
                            final String areaCode = object.getString("orgAreacode");
                            RegionApi.queryAddressByType(startAddress.data.street, "4", new CachedStringCallback() {

                                @Override
                                public void onResponse(int what, JSONObject object, String e, int id) {
                                    // Dismissed before either branch, so the dialog shown above
                                    // closes on both success and failure of the street lookup.
                                    dismissLoadingDialog();
                                    if (what == 0) {
                                        boolean notFound = true;
                                        JSONArray resultList = object.getJSONArray("result");
                                        // Example: base code B and results [X, Y], where
                                        // isRegionWithin(B, X) is false and isRegionWithin(B, Y)
                                        // is true; Y is reported and the loop stops. With no
                                        // match, notFound stays true and B is reported.
                                        for (int i = 0; i < resultList.size(); i++) {
                                            String temCode = resultList.getJSONObject(i).getString("orgAreacode");
                                            if (CommonUtils.isRegionWithin(areaCode, temCode)) {
                                                notFound = false;
                                                callback.onStartAreaSelected(temCode);
                                                break;
                                            }
                                        }
                                        if (notFound) {
                                            callback.onStartAreaSelected(areaCode);
                                        }
                                    } else {
                                        callback.onStartAreaSelected(areaCode);
                                    }
                                }
                            });
                        } else {
                            // When the district lookup fails, only the dialog closes; the host
                            // gets no area code for this address.
                            dismissLoadingDialog();
                        }
                    }
                });

            }
        }

    }

    /**
     * Same two-step area lookup as getAddressStart, applied to the drop-off address and reported
     * through onEndAddressSelected and onEndAreaSelected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//终点地址
    public void getAddressEnd(CarAddress.CarAddressfour addressEnd) {
        if (addressEnd != null) {
            endAddress = addressEnd;
            endAddressText.setText(endAddress.data.address);
            callback.onEndAddressSelected(addressEnd);

            if (!CommonUtils.isEmptyValue(endAddress.data.district)) {
                showLoadingDialog();
                RegionApi.queryAddress(endAddress.data.district, "3", new CachedStringCallback() {
                    @Override
                    public void onResponse(int what, JSONObject object, String e, int id) {
                        if (what == 0) {
                            final String areaCode = object.getString("orgAreacode");
                            // The street is read from the endAddress field when the district
                            // response arrives, so an end address received in between supplies its
                            // street.
                            RegionApi.queryAddressByType(endAddress.data.street, "4", new CachedStringCallback() {

                                @Override
                                public void onResponse(int what, JSONObject object, String e, int id) {
                                    dismissLoadingDialog();
                                    if (what == 0) {
                                        boolean notFound = true;
                                        JSONArray resultList = object.getJSONArray("result");
                                        for (int i = 0; i < resultList.size(); i++) {
                                            String temCode = resultList.getJSONObject(i).getString("orgAreacode");
                                            if (CommonUtils.isRegionWithin(areaCode, temCode)) {
                                                notFound = false;
                                                callback.onEndAreaSelected(temCode);
                                                break;
                                            }
                                        }
                                        if (notFound) {
                                            callback.onEndAreaSelected(areaCode);
                                        }
                                    } else {
                                        callback.onEndAreaSelected(areaCode);
                                    }
                                }
                            });
                        } else {
                            dismissLoadingDialog();
                        }
                    }
                });
            }
        }
    }

    private void loadLabels() {
        // Labels come from the named dictionary; on a failed or empty result the adapter is never
        // set and labels keeps its default.
        ApiClient.loadCircleByName("shunfengchechezhaoren", new CachedGenericCallback<ZiDian>(true) {
            @Override
            public void onResult(int what, ZiDian result, String e, int id) {
                if (what == 0 && result != null && result.result.size() > 0) {
                    labels = result;
                    labelLayout.setAdapter(new FlowTagAdapter<ZiDian.ResultBean>(result.result) {
                        @Override
                        public View getView(FlowLayout parent, final int position, final ZiDian.ResultBean item) {
                            View view = View.inflate(FabuCarManFragment.this.context, R.layout.item_car_label, null);
                            final TextView label = (TextView) view.findViewById(R.id.tv_label);
                            label.setText(item.name);
                            // The first drawing follows each item's stored isSelect flag, so
                            // selections survive a re-layout.
                            if (item.isSelect) {
                                label.setBackgroundResource(R.drawable.nf_orange_bg);
                                label.setTextColor(FabuCarManFragment.this.context.getResources().getColor(R.color.white));
                            } else {
                                label.setBackgroundResource(R.drawable.nf_white_bg_grary_border);
                                label.setTextColor(FabuCarManFragment.this.context.getResources().getColor(R.color.text_gray));
                            }
                            label.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The style is switched from the old flag value, and the flag
                                    // is flipped only after that, so the two always agree after a
                                    // tap.
                                    if (item.isSelect) {
                                        label.setBackgroundResource(R.drawable.nf_white_bg_grary_border);
                                        label.setTextColor(FabuCarManFragment.this.context.getResources().getColor(R.color.text_gray));
                                    } else {
                                        label.setBackgroundResource(R.drawable.nf_orange_bg);
                                        label.setTextColor(FabuCarManFragment.this.context.getResources().getColor(R.color.white));
                                    }
                                    item.isSelect = !item.isSelect;
                                    // Copies the new flag into the labels list, which
                                    // getSelectedLabelIds reads, at the same position.
                                    labels.result.get(position).isSelect = item.isSelect;
                                    getSelectedLabelIds();
                                }
                            });
                            return view;
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled. Request 101 carries picture-selector results; a
        // non-empty pick shows the upload message and passes the media to the grid, and the grid's
        // finish listener closes the dialog.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 101:
                    List<LocalMedia> mediaList = PictureSelector.obtainMultipleResult(data);
                    if (mediaList != null && mediaList.size() > 0) {
                        showLoadingWithMessage("正在上传图片");
                        imageGrid.addMedia(mediaList);
                    }

                    break;
            }
        }
    }

    public String getRemark() {
        return remarkEdit.getContent();
    }

    /**
     * Collects the ids of the selected labels in list order; the list is empty when nothing is
     * selected.
     */
    public List<Integer> getSelectedLabelIds() {
        List<Integer> ids = new ArrayList<>();
        for (ZiDian.ResultBean bean : labels.result) {
            if (bean.isSelect) {
                ids.add(bean.id);
            }
        }
        return ids;
    }

    public List<String> getImagePaths() {
        // The paths come from the grid's adapter, so they reflect whatever the grid currently
        // holds.
        return imageGrid.adapter.getPaths();
    }

    public boolean isContractChecked() {
        return contractCheck.isChecked();
    }

    /**
     * Implemented by the host activity. The two area methods fire after their address methods, and
     * only once the region lookups return.
     */
    public interface FabuCarCallback {
        void onCarSelected(Car car);

        void onStartAddressSelected(CarAddress.CarAddressThree startAddress);

        void onEndAddressSelected(CarAddress.CarAddressfour endAddress);

        void onTimeSelected(String timeDetail);

        void onPassengerCountSelected(String count);

        void onStartAreaSelected(String areaCode);

        void onEndAreaSelected(String areaCode);
    }

    /**
     * Draws the agreement words in the checkbox text and opens the agreement page on tap. It uses
     * the fragment's resources and context, so it works only while the fragment is attached.
     */
    class AgreementSpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            // The link is orange with no underline, overriding ClickableSpan's default link
            // styling.
            ds.setColor(getResources().getColor(R.color.nf_orange));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            // Rapid repeat taps are dropped, so one tap makes only one config request.
            if (ClickThrottle.isRapidClick()) {
                return;
            }
            // The page content is taken from info.content in the config response. A non-zero what
            // is ignored silently, and any parse or launch error is caught and printed, so no page
            // opens.
            CarApi.loadCarConfig(new CachedStringCallback(true) {
                @Override
                public void onResponse(int what, JSONObject object, String e, int id) {
                    if (what == 0) {
                        try {
                            JSONObject info = object.getJSONObject("info");
                            String content = info.getString("content");
                            ActivityLauncher.openWebPage(context, content, "顺风车协议");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            });
        }
    }
}
