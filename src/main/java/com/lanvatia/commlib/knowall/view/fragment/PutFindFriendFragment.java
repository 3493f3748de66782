/*
 * A fragment that builds a form for publishing a find-a-partner post, filling its profile rows
 * from UserSession and from cached "sex" and "birthday" values in AppPrefs. Gender and birthday
 * changes are sent with UserApi.updateUserInfo and are written to AppPrefs only when the server
 * returns code 0. Type tags come from a dictionary, and their isSelect flags live on the
 * dictionary beans. refreshContent rebuilds the intro text from the profile and the selected tags.
 * Publishing starts when a FindFriendEvent arrives on EventBus; publish validates the form, sends
 * the post, then posts a RefreshEvent and finishes the activity.
 */
package com.lanvatia.commlib.knowall.view.fragment;

import com.lanvatia.nflib.data.AppException;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.authentication.helper.AuthenApi;
import com.lanvatia.commlib.knowall.model.event.FindFriendEvent;
import com.lanvatia.commlib.knowall.model.event.RefreshEvent;
import com.lanvatia.commlib.user.api.UserApi;
import com.lanvatia.commlib.user.api.UserNavigator;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.api.ServiceRequests;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.utils.ViewUtils;
import com.lanvatia.nflib.widget.DatePickerDialog2;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.nflib.widget.UploadImageGridView;
import com.lanvatia.nflib.widget.flowlayout.FlowLayout;
import com.lanvatia.nflib.widget.flowlayout.FlowTagAdapter;
import com.lanvatia.nflib.widget.flowlayout.TagFlowLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发布找对象信息
 */

public class PutFindFriendFragment extends BaseFragment {

    private ImageView manImage, womanImage;
    private TextView phoneText, homeText, realNameText, birthdayText;
    private ImageView showSampleImage;
    /**
     * Holds "1" for male, "0" for female (as onClick sets it) or "" when unset; refreshContent
     * reloads it from the cached "sex" value, so an unsaved click is replaced on the next refresh.
     */
    private String gender;

    /**
     * Only drives the sample radio image and the visibility of tv_sample; it is not sent with the
     * post.
     */
    private boolean showSample = true;

    private EditText titleEditText;
    private TipsEditText contentEditText;
    private TagFlowLayout tagLayout;

    private UploadImageGridView uploadImageGridView;

    /**
     * Starts as an empty instance, and refreshContent runs from loadUserInfo before any dictionary
     * loads, so it first iterates this instance's list; selection state is kept in the isSelect
     * flags of its beans.
     */
    ZiDian typeDict = new ZiDian(); //类型

    private CheckBox shareCheckBox;

    /**
     * Stays null until the "zhaoduixiang" dictionary loads; publish checks for null before
     * findTypeBean reads it.
     */
    private ZiDian targetDict;

    /**
     * Read when the view is first built and again before each publish. This value is sent with the post.
     */
    String regionCode = "";

    /**
     * Cached so the layout is inflated and initialized only once; later onCreateView calls return
     * the same view tree.
     */
    View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: initViews must bind the views before loadUserInfo writes to them and
        // refreshContent fills contentEditText.
        if (rootView == null) {
            hostActivity = getActivity();
            rootView = inflater.inflate(R.layout.frag_put_find_friend, null);
            initViews();
            loadUserInfo();
            initGridView();
            loadDictionaries();
        }
        // A View can have only one parent, so the cached root is detached from any previous
        // container before it is returned for reattachment.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Binds the form views and makes the fragment the click listener for seven rows; onClick tells
     * them apart by view id.
     */
    private void initViews() {
        shareCheckBox = (CheckBox) rootView.findViewById(R.id.cb_circle);
        contentEditText = (TipsEditText) rootView.findViewById(R.id.tet_content);
        titleEditText = (EditText) rootView.findViewById(R.id.et_title);
        realNameText = (TextView) rootView.findViewById(R.id.txt_realname);
        homeText = (TextView) rootView.findViewById(R.id.txt_home);
        phoneText = (TextView) rootView.findViewById(R.id.txt_phone);
        birthdayText = (TextView) rootView.findViewById(R.id.tv_birthday);
        manImage = (ImageView) rootView.findViewById(R.id.cb_nan);
        womanImage = (ImageView) rootView.findViewById(R.id.cb_nv);
        showSampleImage = (ImageView) rootView.findViewById(R.id.cb_show_sample);
        tagLayout = (TagFlowLayout) rootView.findViewById(R.id.tfl_grid);

        rootView.findViewById(R.id.ll_woman).setOnClickListener(this);
        rootView.findViewById(R.id.ll_man).setOnClickListener(this);
        rootView.findViewById(R.id.ll_birthday).setOnClickListener(this);
        rootView.findViewById(R.id.ll_show_sample).setOnClickListener(this);
        rootView.findViewById(R.id.llayout_modify_realname).setOnClickListener(this);
        rootView.findViewById(R.id.llayout_modify_home).setOnClickListener(this);
        rootView.findViewById(R.id.ll_modify_phone).setOnClickListener(this);
    }

    /**
     * Fills the profile rows once when the view is built. Name and home keep their layout text
     * when empty, while the phone is always set.
     */
    private void loadUserInfo() {
        regionCode = UserSession.getHomeTownCode();
        String realName = UserSession.getNickname();
        String home = UserSession.getHomeTownName();
        String phone = UserSession.getMobile();

        if (!CommonUtils.isEmptyValue(realName)) realNameText.setText(realName);
        phoneText.setText(phone);

        gender = AppPrefs.getInstance().getCreativeString("sex", "");
        // An empty cached gender clears both radio images; any other value goes through
        // applyGender.
        if (gender.equals("")) {
            clearGenderChecked();
        } else {
            applyGender(gender);
        }

        String birthday = AppPrefs.getInstance().getCreativeString("birthday", "");
        // With no cached birthday it is fetched from the server; that arrives after refreshContent
        // below has run, so the intro text lacks it until the next refresh.
        if (CommonUtils.isEmptyValue(birthday))
            loadBirthday();
        else
            birthdayText.setText(birthday);

        if (!CommonUtils.isEmptyValue(home)) homeText.setText(home);

        setShowSample(true);

        refreshContent();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole lifetime, not just while the view is attached, so
        // doRelease can run even while the cached view is detached.
        EventBusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * Styles one tag label from bean.isSelect, then on each tap swaps the styling, flips the flag,
     * rebuilds the intro text and tells the adapter to redraw. Example: tapping an unselected tag
     * gives it the orange background and white text, sets isSelect to true and adds its name to
     * the content text.
     */
    private void bindLabelView(View view, final ZiDian.ResultBean bean, final FlowTagAdapter adapter) {
        final TextView label = (TextView) view.findViewById(R.id.tv_label);
        label.setText(bean.name);
        if (bean.isSelect) {
            label.setBackgroundResource(R.drawable.nf_orange_bg);
            label.setTextColor(hostActivity.getResources().getColor(R.color.white));
        } else {
            label.setBackgroundResource(R.drawable.nf_white_bg_grary_border);
            label.setTextColor(hostActivity.getResources().getColor(R.color.text_gray));
        }
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bean.isSelect) {
                    label.setBackgroundResource(R.drawable.nf_white_bg_grary_border);
                    label.setTextColor(hostActivity.getResources().getColor(R.color.text_gray));
                } else {
                    label.setBackgroundResource(R.drawable.nf_orange_bg);
                    label.setTextColor(hostActivity.getResources().getColor(R.color.white));
                }
                bean.isSelect = !bean.isSelect;
                refreshContent();
                adapter.notifyDataChanged();
            }
        });
    }

    /**
     * Rebuilds the whole intro text from the session, the cached profile and the selected tags.
     * Example: name A, sex "1", birthday 1990-01-02, home B and tags X and Y selected give
     * "姓名：A、性别：男、生日：1990-01-02、家乡：B，希望找一个X、Y的另一半". Each later part is prefixed with "、" whether or
     * not the name was written.
     */
    private void refreshContent() {
        StringBuffer buffer = new StringBuffer();
        String realName = UserSession.getNickname();
        String home = UserSession.getHomeTownName();
        if (!CommonUtils.isEmptyValue(realName)) {
            buffer.append("姓名：");
            buffer.append(realName);
        }
        // Also resyncs the radio images; any non-empty value other than "1" is written as female.
        gender = AppPrefs.getInstance().getCreativeString("sex", "");
        if (!gender.equals("")) {
            applyGender(gender);
            buffer.append("、");
            buffer.append("性别：");
            buffer.append(gender.equals("1") ? "男" : "女");
        }
        String birthday = AppPrefs.getInstance().getCreativeString("birthday", "");
        if (!CommonUtils.isEmptyValue(birthday)) {
            buffer.append("、");
            buffer.append("生日：");
            buffer.append(birthday);
        }
        if (!CommonUtils.isEmptyValue(home)) {
            buffer.append("、");
            buffer.append("家乡：");
            buffer.append(home);
        }
        // The first selected tag gets the "，希望找一个" prefix and each later one a "、"; the closing
        // "的另一半" is added only when at least one tag is selected.
        boolean firstSelect = false;
        for (ZiDian.ResultBean bean : typeDict.result) {
            if (bean.isSelect) {
                if (!firstSelect) {
                    firstSelect = true;
                    buffer.append("，希望找一个");
                    buffer.append(bean.name);
                } else buffer.append("、" + bean.name);
            }
        }
        if (firstSelect)
            buffer.append("的另一半");
        // Replaces the whole content, so any text the user typed is lost whenever a tag is tapped
        // or the text is otherwise rebuilt.
        contentEditText.setText(buffer.toString());
    }

    private void setMaleChecked() {
        manImage.setBackgroundResource(R.mipmap.icon_danxuan_yes);
        womanImage.setBackgroundResource(R.mipmap.icon_danxuan_no);
    }

    private void setFemaleChecked() {
        manImage.setBackgroundResource(R.mipmap.icon_danxuan_no);
        womanImage.setBackgroundResource(R.mipmap.icon_danxuan_yes);
    }

    private void clearGenderChecked() {
        manImage.setBackgroundResource(R.mipmap.icon_danxuan_no);
        womanImage.setBackgroundResource(R.mipmap.icon_danxuan_no);
    }

    /**
     * Only "1" means male; every other string, including "", shows female, which is why callers
     * handle "" first.
     */
    private void applyGender(String genderStr) {
        if (genderStr.equals("1")) {
            setMaleChecked();
        } else {
            setFemaleChecked();
        }
    }

    /**
     * Allows up to nine images. The finish listener closes the loading dialog that
     * onActivityResult opens before handing media to the grid.
     */
    private void initGridView() {
        uploadImageGridView = (UploadImageGridView) rootView.findViewById(R.id.grid_view);
        uploadImageGridView.setup(9, "我要找对象", false);
        uploadImageGridView.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Starts two independent dictionary requests. The first needs the fragment's arguments to hold
     * a "type" entry.
     */
    private void loadDictionaries() {
        ApiClient.getDictionary(getArguments().getString("type"), new CachedGenericCallback<ZiDian>(true) {
            @Override
            public void onResult(int code, ZiDian data, String msg, int cacheType) {
                if (code == 0 && data != null && data.result.size() > 0) {
                    // Only the first non-empty result replaces the empty placeholder; later
                    // results, such as those from publish's reload, keep the existing beans and
                    // their selections, although the adapter is rebuilt each time.
                    if (typeDict.result.size() == 0)
                        typeDict = data;
                    tagLayout.setAdapter(new FlowTagAdapter<ZiDian.ResultBean>(typeDict.result) {
                        @Override
                        public View getView(FlowLayout parent, int position, final ZiDian.ResultBean bean) {
                            View view = View.inflate(hostActivity, R.layout.item_car_label, null);
                            bindLabelView(view, bean, this);
                            return view;
                        }
                    });
                }
            }
        });
        // Supplies targetDict, which findTypeBean searches by code when publishing.
        ApiClient.getDictionary("zhaoduixiang", new CachedGenericCallback<ZiDian>(true) {
            @Override
            public void onResult(int code, ZiDian data, String msg, int cacheType) {
                if (code == 0 && data != null && data.result.size() > 0) {
                    targetDict = data;
                }
            }
        });
    }

    private void setShowSample(boolean show) {
        showSample = show;
        if (show) {
            showSampleImage.setBackgroundResource(R.mipmap.icon_danxuan_yes);
            rootView.findViewById(R.id.tv_sample).setVisibility(View.VISIBLE);
        } else {
            showSampleImage.setBackgroundResource(R.mipmap.icon_danxuan_no);
            rootView.findViewById(R.id.tv_sample).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.llayout_modify_realname) {
            UserNavigator.openModifyRealName(hostActivity);
        } else if (id == R.id.llayout_modify_home) {
            // Only the "android_yueyang" channel checks verification before allowing a home
            // change; other channels open the city picker directly.
            if (BaseApplication.appChannel.equals("android_yueyang")) {
                showLoadingDialog();
                AuthenApi.loadVerifyStatus(UserSession.getUserId(), new CachedStringCallback() {
                    @Override
                    public void onResponse(int code, JSONObject datas, String msg, int cacheFlag) {
                        dismissLoadingDialog();
                        if (code == 0) {
                            // Stays -1 when the response is empty or lacks "verifyStatus", which
                            // falls through to the city picker. Status 1 and status 0 each block
                            // the change with a toast.
                            int verifyStatus = -1;
                            if (datas != null && !datas.isEmpty()) {
                                if (datas.containsKey("verifyStatus")) {
                                    verifyStatus = datas.getInteger("verifyStatus");
                                }
                            }
                            if (verifyStatus == 1) {
                                ToastUtils.showToast("您好！实名认证的市民要修改家乡请到认证中心重新认证。");
                            } else if (verifyStatus == 0) {
                                ToastUtils.showToast("您提交了实名认证申请，不能修改家乡。");
                            } else {
                                RouteNavigator.openSelectCity(hostActivity, "HomeTown", "选择家乡");
                            }
                        } else {
                            ToastUtils.showToast(msg);
                        }
                    }
                });
            } else {
                RouteNavigator.openSelectCity(hostActivity, "HomeTown", "选择家乡");
            }
        } else if (id == R.id.ll_modify_phone) {
            UserNavigator.openModifyPhone(hostActivity);
        } else if (id == R.id.ll_birthday) {
            showBirthdayPicker(birthdayText);
        } else if (id == R.id.ll_woman) {
            // The radio image changes at once, before the server replies; AppPrefs is updated only
            // in updateSex's success callback.
            setFemaleChecked();
            gender = "0";
            updateSex();
        } else if (id == R.id.ll_man) {
            gender = "1";
            setMaleChecked();
            updateSex();
        } else if (id == R.id.ll_show_sample) {
            setShowSample(!showSample);
        }
    }

    /**
     * Fetches the profile, formats its "birthday" with DateUtils.formatDate, shows it and caches
     * it. A failing parse inside the callback, such as a missing "result" object, is caught and
     * only printed, and an AppException from the request is handled the same way.
     */
    private void loadBirthday() {
        try {
            UserApi.getUserInfo(UserSession.getUserId(), new CachedStringCallback(true) {
                @Override
                public void onResponse(int code, JSONObject datas, String msg, int cacheFlag) {
                    if (code == 0) {
                        try {
                            JSONObject result = datas.getJSONObject("result");
                            String bir = result.getString("birthday");
                            if (!CommonUtils.isEmptyValue(bir)) {
                                bir = DateUtils.formatDate(bir);
                                birthdayText.setText(bir);
                                AppPrefs.getInstance().setCreativeString("birthday", bir);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            });
        } catch (AppException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the picked date into tv before calling updateBirthday, because updateBirthday reads
     * the date back from birthdayText.
     */
    private void showBirthdayPicker(final TextView tv) {
        // Pads to two digits: year 1990, month 3 and day 7 become "1990-03-07".
        final DecimalFormat formatter = new DecimalFormat("00");
        DatePickerDialog2 datePickerDialog = new DatePickerDialog2(hostActivity);
        datePickerDialog.setOnDateSetListener(new DatePickerDialog2.OnDateSetListener() {
            @Override
            public void onDateSet(int year, int month, int day) {
                String s = year + "-" + formatter.format(month) + "-" + formatter.format(day);
                tv.setText(s);
                updateBirthday();
            }
        });
        datePickerDialog.show();
    }

    /**
     * The callback reads the gender field when the response arrives, not when the request was
     * made, so after two quick clicks it caches whichever value was set last.
     */
    private void updateSex() {
        showLoadingDialog();
        String userId = UserSession.getUserId();
        Map<String, String> map = new HashMap<>();
        map.put("id", userId);
        map.put("sex", gender);
        UserApi.updateUserInfo(map, new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject datas, String msg, int cacheFlag) {
                dismissLoadingDialog();
                if (code == 0) {
                    AppPrefs.getInstance().setCreativeString("sex", gender);
                    ToastUtils.showToast("更新成功");
                } else
                    ToastUtils.showToast(msg);
            }
        });
    }

    /**
     * Unlike updateSex, the value is captured when the request is made, so the cached birthday is
     * always the one that was sent.
     */
    private void updateBirthday() {
        showLoadingDialog();
        String userId = UserSession.getUserId();
        final String birthday = birthdayText.getText().toString();
        Map<String, String> map = new HashMap<>();
        map.put("id", userId);
        map.put("birthday", birthday);
        UserApi.updateUserInfo(map, new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject datas, String msg, int cacheFlag) {
                dismissLoadingDialog();
                if (code == 0) {
                    AppPrefs.getInstance().setCreativeString("birthday", birthday);
                    ToastUtils.showToast("更新成功");
                } else
                    ToastUtils.showToast(msg);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 图片选择返回
        if (requestCode == 101) {
            List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
            if (result != null && result.size() > 0) {
                showLoadingWithMessage("正在上传图片");
                uploadImageGridView.addMedia(result);
            }
        }
    }

    /**
     * Runs on the main thread whatever thread posted the event, since publish reads and updates
     * views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doRelease(FindFriendEvent event) {
        publish(event.type);
    }

    /**
     * Checks, in order: a non-empty title without emoji, at least one selected type tag, non-empty
     * content without emoji, at least one uploaded image URL and a loaded targetDict. The first
     * failing check shows a toast and returns without sending.
     */
    private void publish(int type) {
        String title = titleEditText.getText().toString().trim();
        if (CommonUtils.isEmptyValue(title)) {
            ToastUtils.showToast("请填写你的爱情宣言");
            return;
        }
        if (CommonUtils.containsEmoji(title)) {
            ToastUtils.showToast("爱情宣言不能包含表情字符");
            return;
        }
        List<Integer> types = new ArrayList<>();
        for (ZiDian.ResultBean typeBean : typeDict.result) {
            if (typeBean.isSelect) {
                // Tag ids are parsed as integers, so each selected bean's id must be a numeric
                // string or Integer.valueOf throws.
                types.add(Integer.valueOf(typeBean.id));
            }
        }
        if (types.size() == 0) {
            ToastUtils2.showToast("请选择理想对象类型");
            return;
        }
        final String msg = contentEditText.getContent();
        if (CommonUtils.isEmptyValue(msg)) {
            ToastUtils.showToast("请填写你的个人简介");
            return;
        }
        if (CommonUtils.containsEmoji(msg)) {
            ToastUtils.showToast("个人简介不能包含表情字符");
            return;
        }
        List<String> mList = uploadImageGridView.adapter.getUploadedUrls();
        if (mList == null || mList.size() == 0) {
            ToastUtils.showToast("请上传你的本人照片");
            return;
        }
        // Reloads both dictionaries and makes the user publish again; the type-tag selections
        // survive because of the size check in loadDictionaries.
        if (targetDict == null) {
            ToastUtils.showToast("获取找对象类型失败,重新获取");
            loadDictionaries();
            return;
        }
        // If no bean matches the requested type, the method ends with no request and no toast.
        ZiDian.ResultBean typeBean = findTypeBean(type);
        if (typeBean != null) {
            // Re-read so that a home town changed through the city picker since the view was built
            // is the one sent.
            regionCode = UserSession.getHomeTownCode();
            showLoadingWithMessage("正在发布");
            ServiceRequests.publishIdeal("zhaoduixiang", typeBean.name, typeBean.code, "", regionCode, title, msg, UserSession.getUserId(), mList, null, types, new CachedStringCallback() {
                @Override
                public void onResponse(int code, JSONObject datas, String resultMsg, int cacheFlag) {
                    dismissLoadingDialog();
                    // On a nonzero code the dialog is dismissed and the server's message shown.
                    if (code == 0) {
                        String toastString = "发布成功";
                        // A nonzero remark.recommondStatistics is appended to the toast: 5 gives
                        // "发布成功，恭喜获得活跃值+5".
                        if (datas.containsKey("remark") && datas.getJSONObject("remark").containsKey("recommondStatistics")) {
                            int jifen = datas.getJSONObject("remark").getIntValue("recommondStatistics");
                            if (jifen != 0) {
                                toastString += "，恭喜获得活跃值+" + jifen;
                            }
                        }
                        if (shareCheckBox.isChecked()) {
                            // Shares the first image URL, or "" when getImageUrls is empty, along
                            // with the new post's content.id, or "" when content is absent.
                            String imgUrl = uploadImageGridView.adapter.getImageUrls().size() > 0 ? uploadImageGridView.adapter.getImageUrls().get(0) : "";
                            String id = "";
                            if (datas.getJSONObject("content") != null) {
                                id = datas.getJSONObject("content").getString("id");
                            }
                            ViewUtils.shareToWeChatCircle(getActivity(), 2, imgUrl, id, msg);
                        }

                        ToastUtils2.showToast(toastString);
                        // The RefreshEvent is posted before the host activity finishes.
                        EventBusUtils.post(new RefreshEvent());
                        getActivity().finish();
                    } else {
                        ToastUtils2.showToast(resultMsg);
                    }
                }
            });
        }
    }

    /**
     * Type 0 selects the bean with code "zhaonanpengyou" and any other value the one with
     * "zhaonvpengyou", returning the first match in targetDict or null. targetDict must be
     * non-null, which publish checks before calling.
     */
    private ZiDian.ResultBean findTypeBean(int type) {
        for (ZiDian.ResultBean bean : targetDict.result) {
            if (type == 0) {
                if ("zhaonanpengyou".equals(bean.code))
                    return bean;
            } else {
                if ("zhaonvpengyou".equals(bean.code))
                    return bean;
            }
        }
        return null;
    }
}
