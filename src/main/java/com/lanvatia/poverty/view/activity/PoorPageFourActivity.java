/*
 * Collects a written description and up to four uploaded images for a PoorManInfo record and
 * submits it through PovertyApi. The record arrives as a sticky EventBus event, which getPageinfo
 * receives during registration in onCreate; fillData then pre-fills the form from it. Picked
 * images come back through onActivityResult and upload inside the grid, whose finish listener
 * closes the loading dialog. Saving validates and copies the text and attach ids into the record,
 * then submits. After a successful submit, edit mode just finishes; otherwise the sticky record is
 * dropped and the user's list screen opens.
 */
package com.lanvatia.poverty.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.UploadImageGridView;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.common.PovertyNavigator;
import com.lanvatia.poverty.model.PoorManInfo;
import com.lanvatia.poverty.net.PovertyApi;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class PoorPageFourActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Kept so the anonymous submit callback can hand this screen to the navigator.
     */
    Activity activity;
    private HeaderView headerView;
    private TextView helpNameView;
    private TextView helpPhoneView;
    private EditText descriptionEdit;
    private UploadImageGridView imageGridView;
    private Button saveButton;
    private Button nextButton;
    private PoorManInfo poorManInfo;
    /**
     * Passed to the grid in setupUploadGrid as its image limit.
     */
    private int maxImageCount = 4;
    /**
     * Read from the "isEdit" extra; when true, both the next and save paths finish this screen
     * instead of opening the list.
     */
    private boolean editMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity=this;
        editMode = getIntent().getBooleanExtra("isEdit", false);
        setContentView(R.layout.act_poorpagefour);
        // Registration must come before fillData so that the sticky PoorManInfo from the earlier
        // pages reaches getPageinfo first; otherwise fillData sees an empty record and shows only
        // the helper name and phone.
        EventBusUtils.register(this);
        // If no sticky record was delivered during registration, a blank one keeps the later field
        // reads and writes off null.
        if (poorManInfo == null) poorManInfo = new PoorManInfo();
        setupHeader();
        bindViews();
        setupUploadGrid();
        fillData();
    }

    private void fillData() {
        helpPhoneView.setText(UserSession.getMobile());
        helpNameView.setText(UserSession.getNickname());

        if (CommonUtils.isEmpty(poorManInfo.description) == false) {
            descriptionEdit.setText(poorManInfo.description);
        }
        // Stored paths are shown as already-uploaded images at progress 100, but the grid is
        // filled only when attachkey is also non-empty, so paths without keys are not shown.
        if (poorManInfo.descriptionAttachid != null && poorManInfo.descriptionAttachid.size() > 0) {
            List<UploadImage> descriptionImages = new ArrayList<>();
            for (String path : poorManInfo.descriptionAttachid) {
                UploadImage uploadImage = new UploadImage();
                uploadImage.setPath(path);
                uploadImage.setProgress(100);
                descriptionImages.add(uploadImage);
            }
            if (poorManInfo.attachkey != null && poorManInfo.attachkey.size() > 0) {
                imageGridView.setUploadedData(descriptionImages, poorManInfo.attachkey);
            }
        }
    }

    private void bindViews() {
        saveButton = (Button) findViewById(R.id.btn_savepoorfour);
        nextButton = (Button) findViewById(R.id.btn_toNext);
        imageGridView = (UploadImageGridView) findViewById(R.id.noscrollgridview);
        descriptionEdit = (EditText) findViewById(R.id.et_description);
        helpPhoneView = (TextView) findViewById(R.id.tv_helpphone);
        helpNameView = (TextView) findViewById(R.id.tv_helpname);

        if (editMode) {
            saveButton.setText("保存");
        }
        saveButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    private void setupUploadGrid() {
        imageGridView.setup(maxImageCount, "公示情况", false);
        // Closes the loading dialog that onActivityResult opens when picked images start
        // uploading.
        imageGridView.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                PoorPageFourActivity.this.dismissLoadingDialog();
            }
        });
    }

    private void setupHeader() {
        headerView = (HeaderView) findViewById(R.id.headView);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("公示情况");
        headerView.setAllClickListeners(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.btn_toNext) {
            if (editMode) {
                finish();
                return;
            }
            // Dropping the sticky record before leaving means the next entry flow starts from a
            // new PoorManInfo instead of this one.
            EventBusUtils.removeStickyEvent(PoorManInfo.class);
            PovertyNavigator.openPoorListMy(activity);
        } else if (id == R.id.btn_savepoorfour) {
            // validateInput returns true when the input was rejected, so true stops the save
            // before any dialog or request.
            Boolean validateResult = validateInput();
            if (validateResult) {
                return;
            }
            showLoadingDialog();
            // The grid's current attach ids become the record's attachkey, and the way list is
            // emptied before the record is sent.
            List<String> attachIds = imageGridView.adapter.getAttachIds();
            if (attachIds.size() >= 0) {
                poorManInfo.way.clear();
                poorManInfo.attachkey = attachIds;
            }
            PovertyApi.submitPoorMan(poorManInfo, new CachedStringCallback() {
                @Override
                public void onResponse(int errorNo, JSONObject result, String msg, int id) {
                    dismissLoadingDialog();
                    if (errorNo == 0) {
                        // A successful submit is recorded in app prefs as 1 under
                        // "poorlistonresume" before leaving this screen.
                        AppPrefs.getInstance().setCreativeInt("poorlistonresume", 1);
                        if (editMode) {
                            finish();
                            return;
                        }
                        PovertyNavigator.openPoorListMy(activity);
                        EventBusUtils.removeStickyEvent(PoorManInfo.class);
                    } else {
                        ToastUtils2.show(msg);
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // images picked for upload
                case 101:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        // The dialog stays up until the grid's upload finish listener dismisses
                        // it.
                        showLoadingWithMessage("正在上传图片");
                        imageGridView.addMedia(selectList);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so this finished screen no longer receives
        // PoorManInfo events.
        EventBusUtils.unregister(this);
    }

    // Receives the record filled in on the previous pages; starts a new one if none was posted.
    @Subscribe(sticky = true)
    public void getPageinfo(PoorManInfo poorManInfo) {
        if (poorManInfo != null) {
            this.poorManInfo = poorManInfo;
        } else {
            // Clears the sticky slot as well, so a later subscriber does not get the same event
            // again.
            EventBusUtils.removeStickyEvent(PoorManInfo.class);
            this.poorManInfo = new PoorManInfo();
        }
    }

    /**
     * Copies the form into poorManInfo and returns true only on rejection. The description is
     * trimmed, so "  abc  " is stored as "abc". An empty description is stored as "". Text with
     * emoji shows a toast and returns before the image ids are touched.
     */
    public Boolean validateInput() {
        Boolean validateResult = false;
        String description = descriptionEdit.getText().toString().trim();
        if (CommonUtils.isEmpty(description)) {
            poorManInfo.description = "";
        } else if (CommonUtils.containsEmoji(description)) {
            validateResult = true;
            ToastUtils2.show("贫困描述中不能包含表情哦");
            return validateResult;
        } else {
            poorManInfo.description = description;
        }
        // An empty id list is replaced with a new empty list, so descriptionAttachid is never left
        // holding an old value or null after validation passes.
        List<String> descriptions = imageGridView.adapter.getAttachIds();
        if (descriptions.size() == 0) {
            poorManInfo.descriptionAttachid = new ArrayList<String>();
        } else {
            poorManInfo.descriptionAttachid = descriptions;
        }
        return validateResult;
    }
}
