/*
 * Volunteer sign-up form. It prefills name, sex and mobile from the session and preferences, and
 * lets the user pick sex, birth month and association from dialogs. submit checks the fields in
 * order and sends a PartyVolunteer through ZoneApi.applyVolunteer. Association options are fetched
 * page by page from PartyApi.listMembersByBranch into societyOptions, which the association dialog
 * shares. page and hasMore track that paging, and scrolling the dialog to its bottom requests the
 * next page. On success the form opens the after-sign screen, sets result 26 when it was launched
 * with a societyId, and finishes.
 */
package com.lanvatia.commlib.party.view.activity;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.party.api.PartyApi;
import com.lanvatia.commlib.party.navigation.PartyNavigator;
import com.lanvatia.commlib.party.model.PartyBranchBean;
import com.lanvatia.commlib.party.model.PartyVolunteer;
import com.lanvatia.commlib.zone.api.ZoneApi;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.links.PartySchoolUrls;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.DatePickerDialog2;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.TypePickerDialog;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 志愿者报名
 */
public class PartyVolunteerSignActivity extends BaseActivity implements View.OnClickListener {
    private HeaderView headerView;
    private EditText nameEdit;
    private TextView sexText;
    private TextView birthText;
    private EditText placeEdit;
    private EditText mobileEdit;
    private TextView societyText;
    private Button signButton;
    private TextView signText;

    private TypePickerDialog sexDialog;
    private DatePickerDialog2 birthDialog;
    private TypePickerDialog societyDialog;

    /**
     * Holds the code sent to the server ("1" or "0"), kept apart from the label shown in sexText.
     */
    private String sex;
    /**
     * May come preselected from the intent. Picking an item in the association dialog replaces it.
     */
    private String societyId;
    private String societyName;
    /**
     * The 1-based page of the association list. Only scrolling the dialog to its bottom advances
     * it.
     */
    private int page = 1;
    private boolean hasMore = true;

    /**
     * sexOptions gets its two fixed entries in initData. loadSocieties fills societyOptions, and
     * both dialogs read from these objects.
     */
    private ZiDian sexOptions = new ZiDian();
    private ZiDian societyOptions = new ZiDian();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_party_volunteer_sign);
        initViews();
        initData();
    }

    private void initViews() {
        headerView = (HeaderView) findViewById(R.id.header);
        headerView.setTitle("志愿者招募");
        headerView.setLeftIcon(com.lanvatia.nflib.R.mipmap.title_back);
        headerView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nameEdit = (EditText) findViewById(R.id.et_name);
        findViewById(R.id.tv_focus_name).setOnClickListener(this);
        sexText = (TextView) findViewById(R.id.tv_sex);
        findViewById(R.id.ll_sex).setOnClickListener(this);
        birthText = (TextView) findViewById(R.id.tv_birth);
        findViewById(R.id.ll_birth).setOnClickListener(this);
        placeEdit = (EditText) findViewById(R.id.et_place);
        mobileEdit = (EditText) findViewById(R.id.et_mobile);
        findViewById(R.id.tv_focus_mobile).setOnClickListener(this);
        societyText = (TextView) findViewById(R.id.tv_isoc);
        findViewById(R.id.ll_isoc).setOnClickListener(this);
        signButton = (Button) findViewById(R.id.btn_sign);
        signButton.setOnClickListener(this);
        signText = (TextView) findViewById(R.id.tv_sign);
        signText.setOnClickListener(this);
        signText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        signText.getPaint().setAntiAlias(true);
    }

    private void initData() {
        // A launcher can preselect an association. Only its name is displayed, and submit sends
        // the id.
        societyId = getIntent().getStringExtra("societyId");
        societyName = getIntent().getStringExtra("societyName");

        // The stored sex defaults to "1". Any value other than "0" maps to the male label and code
        // "1"; for example, "2" becomes 男 and "1".
        String userSex = AppPrefs.getInstance().getCreativeString("sex", "1");
        nameEdit.setText(UserSession.getNickname());

        sexText.setText(userSex.equals("0")?"女":"男");
        mobileEdit.setText(UserSession.getMobile());
        if (!CommonUtils.isEmptyValue(societyName)) {
            societyText.setText(societyName);
        }

        sex = userSex.equals("0")?"0":"1";
        ZiDian.ResultBean sexOption = new ZiDian.ResultBean();
        sexOption.code = "1";
        sexOption.name = "男";
        sexOptions.result.add(sexOption);
        sexOption = new ZiDian.ResultBean();
        sexOption.code = "0";
        sexOption.name = "女";
        sexOptions.result.add(sexOption);

        // Prefetches page 1 of the associations without opening the dialog, so the first tap can
        // show the list at once.
        loadSocieties(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_focus_name) {
            // Makes the field editable by touch and puts the caret after the prefilled text before
            // the keyboard is forced open.
            nameEdit.setFocusable(true);
            nameEdit.setFocusableInTouchMode(true);
            nameEdit.requestFocus();
            nameEdit.setSelection(nameEdit.getText().length());
            InputMethodManager keyboard = (InputMethodManager) nameEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            keyboard.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
        } else if (id == R.id.tv_focus_mobile) {
            mobileEdit.setFocusable(true);
            mobileEdit.setFocusableInTouchMode(true);
            mobileEdit.requestFocus();
            mobileEdit.setSelection(mobileEdit.getText().length());
            InputMethodManager keyboard = (InputMethodManager) mobileEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            keyboard.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
        } else if (id == R.id.ll_sex) {
            showSexDialog();
        } else if (id == R.id.ll_birth) {
            showBirthDialog();
        } else if (id == R.id.ll_isoc) {
            // If the prefetch failed or returned nothing, a tap reloads the list, and the dialog
            // opens once the response arrives.
            if (societyOptions.result.size() == 0) {
                loadSocieties(true);
            } else {
                showSocietyDialog();
            }
        } else if (id == R.id.btn_sign) {
            submit();
        } else if (id == R.id.tv_sign) {
            RouteNavigator.openWebUrl(PartySchoolUrls.volunteerNoticeUrl(), "报名须知");
        }
    }
    
    /**
     * 显示性别选择框
     */
    private void showSexDialog() {
        // Each dialog is built once on first use and then reused, so the listeners are attached
        // only once.
        if (sexDialog == null) {
            sexDialog = new TypePickerDialog(activity, R.style.action_sheet_dialog);
            sexDialog.setTypeData("性别", sexOptions);
            sexDialog.setOnTypeSelectedListener(new TypePickerDialog.OnTypeSelectedListener() {
                @Override
                public void onTypeSelected(ZiDian.ResultBean data) {
                    if (data != null) {
                        sexText.setText(data.name);
                        sex = data.code;
                    }
                }
            });
        }
        sexDialog.show();
    }

    /**
     * 显示生日选择框
     */
    private void showBirthDialog() {
        if (birthDialog == null) {
            birthDialog = new DatePickerDialog2(this, false);
            birthDialog.setOnDateSetListener(new DatePickerDialog2.OnDateSetListener() {
                @Override
                public void onDateSet(int year, int month, int dayOfMonth) {
                    // Keeps only the year and the month padded to two digits; for example, 1990
                    // and 3 become "1990-03". The day is dropped, and submit adds "-01" later.
                    String date = year + "-" + new DecimalFormat("00").format(month);
                    birthText.setText(date);
                }
            });
        }
        birthDialog.show();
    }

    /**
     * 显示协会选择框
     */
    private void showSocietyDialog() {
        // societyOptions is passed as an object, so pages loaded later and followed by
        // refreshAdapter appear in this same dialog.
        if (societyDialog == null) {
            societyDialog = new TypePickerDialog(activity, R.style.action_sheet_dialog);
            societyDialog.setTypeData("协会列表", societyOptions);
            societyDialog.setOnTypeSelectedListener(new TypePickerDialog.OnTypeSelectedListener() {
                @Override
                public void onTypeSelected(ZiDian.ResultBean data) {
                    if (data != null) {
                        societyText.setText(data.name);
                        // data.id is the integer that loadSocieties parsed from the association
                        // bean's id.
                        societyId = String.valueOf(data.id);
                    }
                }
            });
            societyDialog.setOnScrollToBottomListener(new TypePickerDialog.OnScrollToBottomListener() {
                @Override
                public void onScrolledToBottom() {
                    // hasMore becomes false once a loaded page reaches totalpage, which stops
                    // further page requests.
                    if (hasMore) {
                        page++;
                        loadSocieties(false);
                    }
                }
            });
        }
        societyDialog.show();
    }

    /**
     * 获取协会列表
     */
    private void loadSocieties(final boolean needShowDialog) {
        // The area comes from the "citycode" preference and falls back to an empty string.
        String cityCode = AppPrefs.getInstance().getCreativeString("citycode", "");
        PartyApi.listMembersByBranch(cityCode, "xiehui", String.valueOf(page), "20", new CachedStringCallback() {
            @Override
            public void onResponse(int error, JSONObject result, String msg, int paging) {
                if (error == 0) {
                    try {
                        // Page 1 replaces the options, and later pages append to them.
                        if (page == 1) {
                            societyOptions.result.clear();
                        }
                        int totalpage = result.getIntValue("totalpage");
                        // For example, with totalpage 2, loading page 2 sets hasMore to false.
                        if (totalpage <= page) {
                            hasMore = false;
                        }
                        String listJson = result.getString("list");
                        List<PartyBranchBean> list = JSONArray.parseArray(listJson, PartyBranchBean.class);
                        if (list != null) {
                            for (PartyBranchBean bean : list) {
                                ZiDian.ResultBean temp = new ZiDian.ResultBean();
                                temp.code = bean.code;
                                temp.name = bean.name;
                                // A non-numeric id throws here. The catch below then skips the
                                // rest of this page, the dialog refresh and the dialog display.
                                temp.id = Integer.parseInt(bean.id);

                                societyOptions.result.add(temp);
                            }
                            // On the prefetch the dialog may not exist yet; when it is built
                            // later, it reads the already-filled options.
                            if (societyDialog != null) {
                                societyDialog.refreshAdapter();
                            }
                        }
                        if (needShowDialog) {
                            showSocietyDialog();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    /**
     * 提交报名
     */
    private void submit() {
        // The fields are checked in screen order. The first empty one gets an error and stops the
        // submission.
        PartyVolunteer apply = new PartyVolunteer();
        String name = nameEdit.getText().toString().trim();
        if (CommonUtils.isEmptyValue(name)) {
            nameEdit.setError("请填写姓名");
            return;
        }
        apply.name = name;
        String sx = sexText.getText().toString().trim();
        if (CommonUtils.isEmptyValue(sx)) {
            sexText.setError("请选择性别");
            return;
        }
        sexText.setError(null);
        apply.sex = sex;
        String birth = birthText.getText().toString().trim();
        if (CommonUtils.isEmptyValue(birth)) {
            birthText.setError("请选择出生年月");
            return;
        }
        birthText.setError(null);
        // Turns the year-month text into a timestamp on the first of the month; for example,
        // "1990-03" becomes "1990-03-01 0:0:0".
        apply.birthday = birth + "-01 0:0:0";
        String place = placeEdit.getText().toString().trim();
        if (CommonUtils.isEmptyValue(place)) {
            placeEdit.setError("请填写住址");
            return;
        }
        apply.address = place;
        String mobile = mobileEdit.getText().toString().trim();
        if (CommonUtils.isEmptyValue(mobile)) {
            mobileEdit.setError("请填写联系电话");
            return;
        }
        apply.tel = mobile;
        // This checks the displayed association name. societyId is set together with that name,
        // either from the intent or from the dialog.
        String org = societyText.getText().toString().trim();
        if (CommonUtils.isEmptyValue(org)) {
            societyText.setError("请选择协会");
            return;
        }
        societyText.setError(null);
        apply.org_id = societyId;

        //提交申请
        ZoneApi.applyVolunteer(apply, new CachedStringCallback() {
            @Override
            public void onResponse(int error, JSONObject result, String msg, int paging) {
                if (error == 0) {
                    // Opens the success screen, then finishes this form.
                    PartyNavigator.openAfterVolunteerSign(activity);

                    // This reads the launch extra again rather than the societyId field, so result
                    // 26 depends only on whether the caller preselected an association.
                    if (!CommonUtils.isEmptyValue(getIntent().getStringExtra("societyId"))) {
                        setResult(26);
                    }

                    finish();
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }
}
