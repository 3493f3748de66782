/*
 * Lets a cadre create or edit a help log entry by choosing a household, picking one of four help
 * types, writing the visit content, attaching up to four images and submitting it. onCreate reads
 * "id" and "infotype" from the intent. A non-empty id switches to edit mode, which fetches the
 * stored record and fills the form. Otherwise a new form loads the cadre's paired household list
 * and fills the cadre details from the session and preferences. The help-type tabs and the
 * household picker write into the shared fields helpType and povertyId, which the save handler
 * checks before calling the submit API. Picked images come back through onActivityResult, which
 * shows a loading dialog that the grid's upload-finish listener later dismisses.
 */
package com.lanvatia.poverty.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.MessageDialog;
import com.lanvatia.nflib.widget.UploadImageGridView;
import com.lanvatia.nflib.widget.WheelPickerDialog;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.common.PovertyNavigator;
import com.lanvatia.poverty.model.PovertyRecordInfo;
import com.lanvatia.poverty.net.PovertyApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 帮扶日志提交界面
 */
public class RecordLogPutActivity extends BaseActivity implements View.OnClickListener {


    private HeaderView headerView;
    /**
     * Holds this activity so the anonymous callbacks and dialogs below can use it as their
     * context.
     */
    private Activity activity;


    /**
     * True when the intent carried a non-empty "id". In edit mode the household row ignores taps,
     * save skips the household check, and tvEdit is hidden.
     */
    private boolean isEditMode;
    /**
     * Sent unchanged to submitPovertyNews, so it is null when a new entry is being created.
     */
    private String recordId;
    /**
     * The four help-type tabs below route to selectHelpType, which highlights the tapped tab in
     * orange and greys out the other three.
     */
    Button btnSave;
    TextView tvRecoder;
    TextView tvSell;
    TextView tvHelpwork;
    TextView tvLovehelp;

    /**
     * Rebuilt every time the household row is tapped; any dialog still open is dismissed first.
     */
    private WheelPickerDialog povertyPicker;
    private TextView txtName;
    private TextView txtDepartment;
    private TextView txtPhoneNum;
    private TextView txtPovertyName;
    private RelativeLayout rlPovertyName;
    private TextView txtSite;
    private RelativeLayout rlSite;
    private TextView tvEdit;


    /**
     * Id card of the chosen household, taken by position from povertyIdList. Save refuses a new
     * entry while it is empty.
     */
    private String povertyId;
    /**
     * Filled in step with povertyIdList, so index i in this list and index i in povertyIdList
     * describe the same household.
     */
    private ArrayList<String> povertyNames;
    private HashMap<String, String> povertyIdCards;
    private ArrayList<String> povertyIdList = new ArrayList<>();
    private UploadImageGridView imageGrid;
    /**
     * Set only after loadRecord parses a server response; fillRecordInfo and showAttachedImages
     * both read it.
     */
    private PovertyRecordInfo.ListBean record;
    private EditText editFavorContent;
    private MessageDialog confirmDialog;

    private boolean uploadFailed = false;
    /**
     * Empty until a tab is chosen, then one of "1", "3", "4" or "6". Save rejects an empty value,
     * and "4" also needs at least one uploaded image.
     */
    String helpType = "";
    /**
     * When it equals "helpDemand", the header title changes and a new form starts with type 6
     * already selected.
     */
    String infoType = "";

    /**
     * Passed to the image grid as the most images it accepts.
     */
    private int imageLimit = 4;

    /**
     * The order matters: setupHeader reads infoType, so the intent must be read first. findViews
     * must run before the listeners are bound and before either form path touches the views. The
     * two collections are created before loadPovertyList's callback adds to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_poverty_record_put);
        activity = this;
        recordId = getIntent().getStringExtra("id");
        infoType = getIntent().getStringExtra("infotype");
        isEditMode = !CommonUtils.isEmpty(recordId);
        setupHeader();
        findViews();
        bindClickListeners();
        povertyNames = new ArrayList<>();
        povertyIdCards = new HashMap<>();
        if (!isEditMode) {
            initNewForm();
            tvEdit.setVisibility(View.VISIBLE);
        } else {
            tvEdit.setVisibility(View.GONE);
            loadRecord();
        }
    }

    /**
     * Fills the cadre's name and unit from preferences under "ganbuname" and "ganbuorgname", and
     * the phone number from the session. It also starts loading the household list for the picker.
     */
    private void initNewForm() {
        loadPovertyList();
        txtName.setText("帮扶干部: " + AppPrefs.getInstance().getCreativeString("ganbuname", UserSession.getNickname()));
        txtPhoneNum.setText("手机号码: " + UserSession.getMobile());
        txtDepartment.setText("所属单位: " + AppPrefs.getInstance().getCreativeString("ganbuorgname", ""));
        // The site row is hidden when the current position has a null or empty address. Choosing
        // help type 4 later makes the row visible again.
        if (UserSession.currentPosition.address == null || TextUtils.equals("", UserSession.currentPosition.address)) {
            rlSite.setVisibility(View.GONE);
        } else {
            txtSite.setText(UserSession.currentPosition.address);
        }
        // The finish listener closes the loading dialog that onActivityResult opens while picked
        // images upload.
        imageGrid.setup(imageLimit, "精准扶贫", false);

        imageGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoadingDialog();
            }
        });

        if ("helpDemand".equals(infoType)) {
            selectHelpType(6);
        }
    }

    /**
     * Fetches the record by recordId. On code 0 with a "record" key, the object is converted to a
     * ListBean, and the form and then the images are filled. A null "record" value or a failed
     * conversion changes nothing and shows no toast. A missing key shows a data-error toast.
     */
    private void loadRecord() {
        showLoadingDialog();
        PovertyApi.fetchPovertyDetail(recordId, new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject result, String errorMsg, int fromCache) {
                dismissLoadingDialog();
                if (code == 0) {
                    if (result.containsKey("record")) {
                        JSONObject recordObj = result.getJSONObject("record");
                        if (recordObj != null) {
                            PovertyRecordInfo.ListBean item = recordObj.toJavaObject(PovertyRecordInfo.ListBean.class);
                            if (item != null) {
                                record = item;
                                fillRecordInfo();
                                showAttachedImages();
                            }
                        }
                    } else {
                        ToastUtils2.showToast("数据出错。");
                    }
                } else {
                    ToastUtils2.showToast(errorMsg);
                }
            }
        });
    }


    /**
     * Tapping the household row goes through the same onClick, because findViews registers it. The
     * header registers itself through setAllClickListeners.
     */
    private void bindClickListeners() {
        tvRecoder.setOnClickListener(this);
        tvHelpwork.setOnClickListener(this);
        tvSell.setOnClickListener(this);
        tvLovehelp.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    private void findViews() {
        txtName = (TextView) findViewById(R.id.txt_name);
        tvEdit = (TextView) findViewById(R.id.tv_edit);
        txtDepartment = (TextView) findViewById(R.id.txt_department);
        txtPhoneNum = (TextView) findViewById(R.id.txt_phone_num);

        txtPovertyName = (TextView) findViewById(R.id.txt_poverty_name);
        tvRecoder = (TextView) findViewById(R.id.tv_recoder);
        tvHelpwork = (TextView) findViewById(R.id.tv_helpwork);
        tvSell = (TextView) findViewById(R.id.tv_sell);
        tvLovehelp = (TextView) findViewById(R.id.tv_lovehelp);
        btnSave = (Button) findViewById(R.id.btn_save);
        rlPovertyName = (RelativeLayout) findViewById(R.id.rl_poverty_name);
        rlPovertyName.setOnClickListener(this);
        txtSite = (TextView) findViewById(R.id.txt_site);
        rlSite = (RelativeLayout) findViewById(R.id.rl_site);
        editFavorContent = (EditText) findViewById(R.id.edit_favor_content);
        imageGrid = (UploadImageGridView) findViewById(R.id.noscrollgridview);
    }

    private void setupHeader() {
        headerView = (HeaderView) findViewById(R.id.header);
        if ("helpDemand".equals(infoType)) {
            headerView.setTitle("爱心需求");
        } else {
            headerView.setTitle("帮扶动态");
        }

        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setAllClickListeners(this);
    }

    /**
     * Sets up the grid for edit mode. Each attachid becomes an UploadImage with that id as its
     * path and progress 100, so it shows as already uploaded. For example, two ids give two
     * finished tiles. If attachid or attachkey is null, the grid stays empty.
     */
    private void showAttachedImages() {
        imageGrid.setup(imageLimit, "帮扶日志", false);

        imageGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoadingDialog();
            }
        });
        if (record.attachid != null && record.attachkey != null) {
            List<UploadImage> list = new ArrayList<>();
            for (String item : record.attachid) {
                UploadImage uploadImage = new UploadImage();
                uploadImage.setPath(item);
                uploadImage.setProgress(100);
                list.add(uploadImage);
            }
            imageGrid.setUploadedData(list, record.attachkey);
        }
    }


    private void fillRecordInfo() {
        txtName.setText("帮扶干部: " + record.cadrename);
        // A null or empty mobile number shows the placeholder text instead of the word "null" or a
        // blank.
        if (CommonUtils.isEmpty(record.helpmobile)) {
            txtPhoneNum.setText("手机号码: 暂无");
        } else {
            txtPhoneNum.setText("手机号码: " + record.helpmobile);
        }
        txtDepartment.setText("所属单位: " + record.orgname);

        if (isEditMode) {
            if (!CommonUtils.isEmpty(record.content)) {
                editFavorContent.setText(record.content);
                editFavorContent.setFocusable(true);
                editFavorContent.requestFocus();
                editFavorContent.setFocusableInTouchMode(true);
            }
            if (!CommonUtils.isEmpty(record.infotype)) {
                // Maps the stored infotype to its tab. Any other value leaves helpType empty, so
                // save will ask the user to choose a type.
                switch (record.infotype) {
                    case "3":
                        selectHelpType(3);
                        break;
                    case "6":
                        selectHelpType(6);
                        break;
                    case "1":
                        selectHelpType(1);
                        break;
                    case "4":
                        selectHelpType(4);
                        break;
                }
            }

            // This runs after selectHelpType, which has already hidden the site row for types 1, 3
            // and 6. So for infotype "1" with an address, the text is set but the row stays
            // hidden. Only type 4 with a non-empty address actually shows the site.
            txtPovertyName.setText(record.name);
            if (CommonUtils.isEmpty(record.address)) {
                rlSite.setVisibility(View.GONE);
            } else {
                txtSite.setText(record.address);
                alignSingleLineRight(txtSite);
            }

        }
    }

    /**
     * 获取贫困户名记
     */
    private void loadPovertyList() {
        // A null or empty result means the cadre has no paired households. Confirming the dialog
        // closes this screen and opens household selection.
        showLoadingDialog();
        PovertyApi.fetchPovertySimpleList(UserSession.getMobile(), new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject result, String errorMsg, int fromCache) {
                dismissLoadingDialog();
                if (code == 0) {
                    try {
                        if (result == null || result.isEmpty()) {
                            MessageDialog md = new MessageDialog(activity, MessageDialog.STYLE_NF1);
                            md.setYesButton("确认", new MessageDialog.YesClickListener() {
                                @Override
                                public void onYesClick() {
                                    finish();
                                    PovertyNavigator.openPoorSelect(activity);
                                }
                            });
                            md.setMessage("您还没有结对贫困户，请先去结对相关贫困户。");
                            md.show();
                        } else {
                            // Reads the "poverty" array. An exception while parsing is only
                            // printed, which can leave the three lists partly filled.
                            JSONArray arr = result.getJSONArray("poverty");
                            // Names fill the picker list, and each name maps to its idCard. If two
                            // households share a name, the later idCard overwrites the earlier
                            // one in the map, so the picker reads ids by position instead.
                            for (int i = 0; i < arr.size(); i++) {
                                JSONObject obj = arr.getJSONObject(i);
                                String name = obj.getString("name");
                                povertyNames.add(name);
                                povertyIdList.add(obj.getString("idCard"));
                                povertyIdCards.put(name, obj.getString("idCard"));
                            }

                            // Looks up the household id by the record's name. If the name is not
                            // in the map, a dialog sends the user to household selection.
                            if (isEditMode) {
                                povertyId = povertyIdCards.get(record.name);
                                if (povertyId == null) {
                                    confirmDialog = new MessageDialog(activity, MessageDialog.STYLE_NF1);
                                    confirmDialog.setYesButton("确认", new MessageDialog.YesClickListener() {
                                        @Override
                                        public void onYesClick() {
                                            PovertyNavigator.openPoorSelect(activity);
                                        }
                                    });
                                    confirmDialog.setMessage("贫困户信息异常，请重新填写贫困户资料");
                                    confirmDialog.show();
                                }
                            }
                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                } else {
                    // On a failed request the household name is cleared and the server's message
                    // is shown.
                    ToastUtils2.showToast(activity, errorMsg);
                    txtPovertyName.setText("");
                }
            }
        });
    }


    /**
     * Right-aligns the text only when it fits on one line. The listener removes itself on its
     * first call, so it runs once, just before the next draw. Returning false cancels that draw
     * pass, so the view is drawn again with the new gravity.
     */
    private void alignSingleLineRight(final TextView view) {
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                if (view.getLineCount() < 2) {
                    view.setGravity(Gravity.RIGHT);
                }
                return false;
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request code 101 is handled. An empty selection adds
        // nothing and shows no loading dialog.
        if ((resultCode == RESULT_OK) && (requestCode == 101)) {
            List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
            if (result != null && result.size() > 0) {
                // This dialog stays open until the grid reports that the upload has finished.
                showLoadingWithMessage("正在上传图片");
                imageGrid.addMedia(result);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left) {
            this.finish();
        } else if (id == R.id.btn_save) {
            // Checks run in this order and stop at the first failure: an image for type 4, the
            // upload-failure flag, a household for new entries, a help type, non-empty content,
            // and no emoji. For example, type "4" with no images stops at the first check even if
            // no household was chosen yet.
            try {
                String content = editFavorContent.getText().toString();
                // These are ids of images that have finished uploading, not local file paths.
                List<String> images = imageGrid.adapter.getUploadedIds();
                if (helpType.equals("4") && images.size() < 1) {
                    ToastUtils2.showToast(activity, "请至少上传一张图片");
                    return;
                }
                if (uploadFailed) {
                    ToastUtils2.showToast(activity, "上传图片失败了，请稍后再次添加图片提交");
                    return;
                }

                if (!isEditMode) {
                    if (CommonUtils.isEmpty(povertyId)) {
                        ToastUtils2.showToast(activity, "请选择被帮扶对象");
                        return;
                    }
                }

                if (CommonUtils.isEmpty(helpType)) {
                    ToastUtils2.showToast(activity, "请选择帮扶类型");
                    return;
                }

                if (!CommonUtils.isEmpty(content)) {
                    if (CommonUtils.containsEmoji(content)) {
                        ToastUtils2.showToast(activity, "走访情况不能包含表情");
                        return;
                    }
                    showLoadingDialog();
                    // The site text is read from txtSite even when its row is hidden, so a stale
                    // address can be sent with a type other than 4.
                    PovertyApi.submitPovertyNews(recordId, content, images, povertyId,
                            UserSession.getMobile(), UserSession.getUserId(), txtSite.getText().toString(), helpType, "", new CachedStringCallback() {
                                @Override
                                public void onResponse(int code, JSONObject result, String errorMsg, int fromCache) {
                                    dismissLoadingDialog();
                                    if (code == 0) {
                                        // Sets the "isPut" flag in preferences before the screen
                                        // closes.
                                        AppPrefs.getInstance().setCreativeBoolean("isPut", true);
                                        ToastUtils2.showToast(activity, "提交成功，去详情分享到朋友圈给大家看看吧！");
                                        finish();

                                    } else {
                                        ToastUtils2.showToast(activity, errorMsg);
                                    }
                                }
                            });
                } else {
                    ToastUtils2.showToast(activity, "请输入走访情况");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.rl_poverty_name) {

            // 编辑时贫困户不可更改
            if (!isEditMode) {

                // Dismisses any earlier picker so two dialogs are never stacked.
                if (povertyPicker != null) povertyPicker.dismiss();
                showPovertyPicker(txtPovertyName, povertyNames, "txt_poverty_name");

            }

        } else if (id == R.id.tv_recoder) {
            selectHelpType(4);
        } else if (id == R.id.tv_helpwork) {
            selectHelpType(1);
        } else if (id == R.id.tv_sell) {
            selectHelpType(3);
        } else if (id == R.id.tv_lovehelp) {
            selectHelpType(6);
        }
    }

    /**
     * Builds a wheel dialog from the names and hides the soft keyboard before showing it. A
     * selection writes the chosen name into the given view and into txtPovertyName, and sets
     * povertyId from the same position.
     */
    public void showPovertyPicker(final TextView view, final ArrayList<String> names, String text) {
        try {
            povertyPicker = new WheelPickerDialog(activity, names);
        } catch (Exception e) {
            e.printStackTrace();
        }

        hideSoftInput();
        povertyPicker.show();
        povertyPicker.setListener(new WheelPickerDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                String name = names.get(position);
                view.setText(name);
                String povertyName = povertyNames.get(position);
                txtPovertyName.setText(povertyName);
                //贫困户ID
                povertyId = povertyIdList.get(position);
            }
        });
    }

    /**
     * Each known code highlights one tab, sets a matching content hint and records the code in
     * helpType. Only code 4 shows the site row; 1, 3 and 6 hide it. Any other code changes
     * nothing, so helpType keeps its previous value.
     */
    public void selectHelpType(int type) {
        switch (type) {
            case 1:
                editFavorContent.setHint(getResources().getString(R.string.helpPoorWork));
                rlSite.setVisibility(View.GONE);
                tvHelpwork.setTextColor(getResources().getColor(R.color.nf_orange));
                tvSell.setTextColor(getResources().getColor(R.color.black55));
                tvRecoder.setTextColor(getResources().getColor(R.color.black55));
                tvLovehelp.setTextColor(getResources().getColor(R.color.black55));

                tvHelpwork.setBackgroundResource(R.drawable.background_line_redcorner);
                tvSell.setBackgroundResource(R.drawable.background_line_graycorner);
                tvRecoder.setBackgroundResource(R.drawable.background_line_graycorner);
                tvLovehelp.setBackgroundResource(R.drawable.background_line_graycorner);
                helpType = "1";
                break;
            case 6:
                rlSite.setVisibility(View.GONE);
                editFavorContent.setHint(getResources().getString(R.string.helplove));
                tvLovehelp.setTextColor(getResources().getColor(R.color.nf_orange));
                tvRecoder.setTextColor(getResources().getColor(R.color.black55));
                tvSell.setTextColor(getResources().getColor(R.color.black55));
                tvHelpwork.setTextColor(getResources().getColor(R.color.black55));

                tvLovehelp.setBackgroundResource(R.drawable.background_line_redcorner);
                tvSell.setBackgroundResource(R.drawable.background_line_graycorner);
                tvRecoder.setBackgroundResource(R.drawable.background_line_graycorner);
                tvHelpwork.setBackgroundResource(R.drawable.background_line_graycorner);
                helpType = "6";
                break;
            case 3:
                editFavorContent.setHint(getResources().getString(R.string.helpPoorSell));
                rlSite.setVisibility(View.GONE);
                tvSell.setTextColor(getResources().getColor(R.color.nf_orange));
                tvRecoder.setTextColor(getResources().getColor(R.color.black55));
                tvHelpwork.setTextColor(getResources().getColor(R.color.black55));
                tvLovehelp.setTextColor(getResources().getColor(R.color.black55));

                tvSell.setBackgroundResource(R.drawable.background_line_redcorner);
                tvRecoder.setBackgroundResource(R.drawable.background_line_graycorner);
                tvHelpwork.setBackgroundResource(R.drawable.background_line_graycorner);
                tvLovehelp.setBackgroundResource(R.drawable.background_line_graycorner);
                helpType = "3";
                break;
            case 4:
                rlSite.setVisibility(View.VISIBLE);
                editFavorContent.setHint(getResources().getString(R.string.helpPoorRecode));
                tvRecoder.setTextColor(getResources().getColor(R.color.nf_orange));
                tvSell.setTextColor(getResources().getColor(R.color.black55));
                tvHelpwork.setTextColor(getResources().getColor(R.color.black55));
                tvLovehelp.setTextColor(getResources().getColor(R.color.black55));

                tvRecoder.setBackgroundResource(R.drawable.background_line_redcorner);
                tvSell.setBackgroundResource(R.drawable.background_line_graycorner);
                tvHelpwork.setBackgroundResource(R.drawable.background_line_graycorner);
                tvLovehelp.setBackgroundResource(R.drawable.background_line_graycorner);
                helpType = "4";
                break;
        }
    }
}
