/*
 * Lets a passenger publish a ride request. The start and end addresses arrive as EventBus events,
 * the time and passenger count come from bottom popups, and the labels come from a dictionary
 * loaded from the server. The form also holds up to two uploaded images, a remark, and two
 * checkboxes. Each address, time and count is pushed to the host activity through FabuCallback as
 * soon as it is picked. The host pulls the remark, selected label ids, image URLs and checkbox
 * states through the public getters. For each address, two chained RegionApi lookups turn the
 * district and street into an area code, which is reported to the host later and asynchronously.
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
import com.lanvatia.commlib.widget.CarDateTimePopup;
import com.lanvatia.commlib.widget.CarPeopleCountPopup;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.api.RegionApi;
import com.lanvatia.nflib.base.ActivityLauncher;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.model.CarAddress;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.ClickThrottle;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.nflib.widget.UploadImageGridView;
import com.lanvatia.nflib.widget.flowlayout.FlowLayout;
import com.lanvatia.nflib.widget.flowlayout.FlowTagAdapter;
import com.lanvatia.nflib.widget.flowlayout.TagFlowLayout;
import com.lanvatia.commlib.car.api.CarApi;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 顺风车-乘客发布Fragment
 */

public class FabuPassengerFragment extends BaseFragment {

    /**
     * Kept in a field because the nested street lookup reads the street from here, not from the
     * event parameter.
     */
    CarAddress.CarAddressOne startAddress;      //起始地
    CarAddress.CarAddressTwo endAddress;        //目的地
    CarDateTimePopup timePicker;
    CarPeopleCountPopup passengerPicker;

    private TextView tvStart, tvEnd, tvTime, tvPassengers;
    private LinearLayout layoutStartAddress, layoutEndAddress;
    private TipsEditText etRemark;
    private TagFlowLayout labelLayout;
    private UploadImageGridView imageGrid;
    private CheckBox circleCheck, contractCheck;

    /**
     * The host activity, cast in onAttach, which receives every picked value.
     */
    FabuCallback listener;
    /**
     * Set in onCreateView. Both the label tag views and the contract page launcher use it.
     */
    Context context;

    /**
     * 监听host activity
     *
     * @param context
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement FabuCallback, or this cast throws ClassCastException
        // when the fragment attaches.
        listener = (FabuCallback) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout_* attributes are not resolved against the
        // container.
        View rootView = inflater.inflate(R.layout.fragment_passenger, null);
        context = getActivity();

        // initViews must run before init, because init configures imageGrid, which is only
        // assigned here.
        initViews(rootView);
        init();
        return rootView;
    }

    private void init() {
        loadLabels();
        // The upload-finished listener below closes the loading dialog that onActivityResult opens
        // before handing new media to the grid.
        imageGrid.setup(2, "人找车图片发布", false);
        imageGrid.setMaxNum(2);
        imageGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 初始化view
     *
     * @param rootView
     */
    private void initViews(View rootView) {
        circleCheck = rootView.findViewById(R.id.cb_circle);
        tvStart = rootView.findViewById(R.id.tv_fabu_start);
        tvEnd = rootView.findViewById(R.id.tv_fabu_end);
        tvTime = rootView.findViewById(R.id.tv_fabu_time);
        tvPassengers = rootView.findViewById(R.id.tv_fabu_passergers);
        layoutEndAddress = rootView.findViewById(R.id.ll_fabu_endaddress);
        layoutStartAddress = rootView.findViewById(R.id.ll_fabu_startaddress);
        etRemark = rootView.findViewById(R.id.et_beizhu);
        labelLayout = rootView.findViewById(R.id.gv_label);
        imageGrid = rootView.findViewById(R.id.gv_image);
        imageGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoadingDialog();
            }
        });
        contractCheck = rootView.findViewById(R.id.cb_contract);

        // The fragment itself is the click listener for these four views, and onClick dispatches
        // on their ids.
        layoutEndAddress.setOnClickListener(this);
        layoutStartAddress.setOnClickListener(this);
        tvTime.setOnClickListener(this);
        tvPassengers.setOnClickListener(this);

        // The popups must exist before the time or count views can be tapped, so they are created
        // while the views are set up.
        initPickers();

        // Makes characters 3 to 6 of the checkbox text clickable (the span end 7 is exclusive).
        // The text must be at least 7 characters long, or setSpan throws.
        SpannableStringBuilder ssb = new SpannableStringBuilder(contractCheck.getText().toString());
        ssb.setSpan(new ContractSpan(), 3, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contractCheck.setText(ssb);
        // Without LinkMovementMethod the TextView does not route taps to the ClickableSpan.
        contractCheck.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Read by the host when publishing; it only reflects the circle checkbox state.
     */
    public boolean isCircle() {
        return circleCheck.isChecked();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_fabu_time) {
            timePicker.showAtBottom(v);
        } else if (id == R.id.tv_fabu_passergers) {
            passengerPicker.showAtBottom(v);
        } else if (id == R.id.ll_fabu_startaddress) {
            // Start uses mode 1 and end uses mode 2. The chosen address is not returned through
            // onActivityResult; this fragment receives addresses only through its EventBus
            // subscribers.
            RouteNavigator.openAddressMap(getActivity(), 1, "在这里上车");
        } else if (id == R.id.ll_fabu_endaddress) {
            RouteNavigator.openAddressMap(getActivity(), 2, "在这里下车");
        }
    }

    private void initPickers() {
        timePicker = new CarDateTimePopup(getActivity());
        passengerPicker = new CarPeopleCountPopup(getActivity());

        //设置乘客数
        passengerPicker.setListener(new CarPeopleCountPopup.OnPeopleCountSelectedListener() {
            @Override
            public void onCountSelected(String count) {
                // The label gets a 人 suffix, but the host receives the bare count string from the
                // popup.
                tvPassengers.setText(count + "人");
                listener.onPassengerCount(count);
            }
        });

        //设置日期时间
        timePicker.setListener(new CarDateTimePopup.OnDateTimeSelectedListener() {
            @Override
            public void onDateTimeSelected(String day, String hour, String minute) {
                // The picker yields only day, hour and minute. The year is prepended to build
                // "year-date hour:minute" for the host; it is next year when the picked month is
                // earlier than the current month.
                tvTime.setText(day + hour + minute);
                String time = DateUtils.yearOfMonthDay(day) + "-" + DateUtils.formatDate(day) + " " + DateUtils.formatTime(hour) + ":" + DateUtils.formatTime(minute);
                listener.onTimeChanged(time);
            }
        });
    }

    /**
     * 选择起始地
     *
     * @param carAddressOne
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getAddressStart(CarAddress.CarAddressOne carAddressOne) {
        // Runs on the main thread because it touches views and shows dialogs.
        if (carAddressOne != null) {
            // Removes the sticky copy of the event, so the same start address is not handed again
            // to sticky subscribers that register later.
            EventBusUtils.removeStickyEvent(CarAddress.CarAddressOne.class);
            startAddress = carAddressOne;
            tvStart.setText(startAddress.data.address);
            // The host learns the address at once; the area code follows later through
            // onStartCode, and only if the district is non-empty.
            listener.onStartAddress(carAddressOne);

            // With an empty district no lookup runs, so the host never receives a start code for
            // this address.
            if (!CommonUtils.isEmptyValue(startAddress.data.district)) {
                showLoadingDialog();
                // First lookup: the district's orgAreacode becomes the fallback code. If this call
                // fails, the dialog closes and no code is reported.
                RegionApi.queryAddress(carAddressOne.data.district, "3", new CachedStringCallback() {
                    @Override
                    public void onResponse(int errorNo, JSONObject object, String errorMsg, int id) {
                        if (errorNo == 0) {
                            final String orgAreacode = object.getString("orgAreacode");
                            // Reads the street from the startAddress field at response time. If a
                            // newer start event arrived in between, the newer street is queried.
                            RegionApi.queryAddressByType(startAddress.data.street, "4", new CachedStringCallback() {
                                @Override
                                public void onResponse(int errorNo, JSONObject object, String errorMsg, int id) {
                                    // The dialog is closed whatever the second call returns,
                                    // because every branch below reports a code.
                                    dismissLoadingDialog();
                                    if (errorNo == 0) {
                                        JSONArray jsonArr = object.getJSONArray("result");
                                        boolean find = false;
                                        // Reports the first street result whose code
                                        // CommonUtils.isRegionWithin accepts for the district
                                        // code, then stops looking.
                                        for (int i = 0; i < jsonArr.size(); i++) {
                                            JSONObject obj = jsonArr.getJSONObject(i);
                                            String code = obj.getString("orgAreacode");
                                            if (CommonUtils.isRegionWithin(orgAreacode, code)) {
                                                listener.onStartCode(code);
                                                find = true;
                                                break;
                                            }
                                        }
                                        // If no street matches, or the street query fails, the
                                        // district code is reported instead.
                                        if (!find) {
                                            listener.onStartCode(orgAreacode);
                                        }
                                    } else {
                                        listener.onStartCode(orgAreacode);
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getAddressEnd(CarAddress.CarAddressTwo carAddressTwo) {
        if (carAddressTwo != null) {
            endAddress = carAddressTwo;
            // Addresses of 17 or more characters are cut to their first 16. For example, a
            // 20-character address shows characters 0 to 15, while a 16-character one is shown
            // whole.
            if (endAddress.data.address.length() >= 17) {
                tvEnd.setText(endAddress.data.address.substring(0, 16));
            } else {
                tvEnd.setText(endAddress.data.address);
            }
            listener.onEndAddress(carAddressTwo);
            // Same two-step district-then-street lookup as the start address, but results go to
            // onEndCode.
            if (!CommonUtils.isEmptyValue(endAddress.data.district)) {
                showLoadingDialog();
                RegionApi.queryAddress(carAddressTwo.data.district, "3", new CachedStringCallback() {
                    @Override
                    public void onResponse(int errorNo, JSONObject object, String errorMsg, int id) {
                        if (errorNo == 0) {
                            final String orgAreacode = object.getString("orgAreacode");
                            RegionApi.queryAddressByType(endAddress.data.street, "4", new CachedStringCallback() {
                                @Override
                                public void onResponse(int errorNo, JSONObject object, String errorMsg, int id) {
                                    dismissLoadingDialog();
                                    if (errorNo == 0) {
                                        JSONArray jsonArr = object.getJSONArray("result");
                                        boolean find = false;
                                        for (int i = 0; i < jsonArr.size(); i++) {
                                            JSONObject obj = jsonArr.getJSONObject(i);
                                            String code = obj.getString("orgAreacode");
                                            if (CommonUtils.isRegionWithin(orgAreacode, code)) {
                                                listener.onEndCode(code);
                                                find = true;
                                                break;
                                            }
                                        }
                                        if (!find) {
                                            listener.onEndCode(orgAreacode);
                                        }
                                    } else {
                                        listener.onEndCode(orgAreacode);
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

    /**
     * Replaced only when a non-empty dictionary loads. The selection state lives in the isSelect
     * flag of each result item.
     */
    ZiDian labels = new ZiDian();

    private void loadLabels() {
        // The adapter is set only when errorNo is 0 and at least one label is returned; otherwise
        // the label area stays unchanged.
        ApiClient.loadCircleByName("shunfengcherenzhaoche", new CachedGenericCallback<ZiDian>(true) {
            @Override
            public void onResult(int errorNo, final ZiDian dict, String errorMsg, int id) {
                if (errorNo == 0 && dict != null && dict.result.size() > 0) {
                    labels = dict;
                    labelLayout.setAdapter(new FlowTagAdapter<ZiDian.ResultBean>(dict.result) {
                        @Override
                        public View getView(FlowLayout parent, final int position, final ZiDian.ResultBean tag) {
                            // Each tag view is styled from its current isSelect flag: orange with
                            // white text when selected, white with a gray border otherwise.
                            View view = View.inflate(context, R.layout.item_car_label, null);
                            final TextView label = view.findViewById(R.id.tv_label);
                            label.setText(tag.name);
                            if (tag.isSelect) {
                                label.setBackgroundResource(R.drawable.nf_orange_bg);
                                label.setTextColor(context.getResources().getColor(R.color.white));
                            } else {
                                label.setBackgroundResource(R.drawable.nf_white_bg_grary_border);
                                label.setTextColor(context.getResources().getColor(R.color.text_gray));
                            }
                            label.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Restyles from the old flag value first, then flips it. A
                                    // selected tag turns gray and an unselected one turns orange.
                                    if (tag.isSelect) {
                                        label.setBackgroundResource(R.drawable.nf_white_bg_grary_border);
                                        label.setTextColor(context.getResources().getColor(R.color.text_gray));
                                    } else {
                                        label.setBackgroundResource(R.drawable.nf_orange_bg);
                                        label.setTextColor(context.getResources().getColor(R.color.white));
                                    }
                                    tag.isSelect = !tag.isSelect;
                                    // Writes the toggled flag into labels so that
                                    // getSelectedLabelIds sees the same selection the user sees.
                                    labels.result.get(position).isSelect = tag.isSelect;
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
        // Only successful results are handled, and request code 101 carries the picture-selector
        // result.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 101:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        // The loading dialog opened here is closed by the grid's upload-finished
                        // listener.
                        showLoadingWithMessage("正在上传图片");
                        imageGrid.addMedia(selectList);
                    }
                    break;
            }
        }
    }

    public String getRemark() {
        return etRemark.getContent();
    }

    /**
     * Builds a new list of ids for the selected labels, in dictionary order. It is empty when
     * nothing is selected.
     */
    public List<Integer> getSelectedLabelIds() {
        List<Integer> ids = new ArrayList<>();
        for (ZiDian.ResultBean result : labels.result) {
            if (result.isSelect) {
                ids.add(result.id);
            }
        }
        return ids;
    }

    /**
     * URLs come from the grid's adapter, so only images the grid has recorded are returned.
     */
    public List<String> getImagePaths() {
        return imageGrid.adapter.getImageUrls();
    }

    public boolean isContractChecked() {
        return contractCheck.isChecked();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration runs from onCreate to onDestroy, so address events posted while the map
        // screen is in front can still reach this fragment.
        EventBusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * 回调Activity,发送数据
     */
    public interface FabuCallback {
        /**
         * Called as soon as a start address arrives, before its area code is resolved.
         */
        void onStartAddress(CarAddress.CarAddressOne address);

        void onEndAddress(CarAddress.CarAddressTwo address);

        /**
         * Receives the popup's count string without the 人 suffix.
         */
        void onPassengerCount(String count);

        /**
         * Receives the year-prefixed date and time string built in the time popup listener.
         */
        void onTimeChanged(String time);

        /**
         * Receives the matching street code, or the district code when no street matches or the
         * street query fails.
         */
        void onStartCode(String code);

        void onEndCode(String code);
    }


    /***
     * 协议span
     */
    class ContractSpan extends ClickableSpan {
        /**
         * Draws the contract words in orange with no underline, overriding the default link style.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.nf_orange));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            // Ignores rapid repeated taps, so one burst of taps loads the config only once.
            if (ClickThrottle.isRapidClick()) {
                return;
            }
            // Opens the page named by info.content with the agreement title. On an error code or a
            // malformed response nothing opens.
            CarApi.loadCarConfig(new CachedStringCallback(true) {
                @Override
                public void onResponse(int errorNo, JSONObject object, String errorMsg, int id) {
                    if (errorNo == 0) {
                        try {
                            String content = object.getJSONObject("info").getString("content");
                            ActivityLauncher.openWebPage(context, content, "顺风车协议");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

}
