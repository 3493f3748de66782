/*
 * Collects a new post and publishes it: a label and code from the launching intent, free text, a
 * contact name and phone, and uploaded images. The label can be replaced when the label picker
 * comes back through onNewIntent. Picked images arrive in onActivityResult. A loading dialog is
 * shown there and closed by the grid's upload-finished listener. submit checks the fields in a
 * fixed order, then sends everything through ServiceRequests.publishEquipment together with the
 * session position and device model. On success it sets a preference, posts a sticky EventBus
 * event, may share to WeChat moments, and closes. Leaving with images attached asks for
 * confirmation first.
 */
package com.lanvatia.commlib.knowall.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.knowall.navigation.KnowAllNavigator;
import com.lanvatia.nflib.api.ServiceRequests;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.PositionEntity;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.ClickThrottle;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.utils.ViewUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.MessageDialog;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.nflib.widget.UploadImageGridView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/knownall/put")
public class PutKnowAllActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

  private HeaderView headerView;
  private UploadImageGridView imageGridView;
  private TipsEditText contentEdit;
  private Button saveButton;
  /**
   * latitude, longitude and address are copied from UserSession.currentPosition at submit time. If
   * that position is null they keep their earlier values, which are 0, 0 and null on the first
   * submit.
   */
  private double latitude;
  private double longitude;
  private String address;
  /**
   * Overwritten with Build.MODEL on every submit before it is sent.
   */
  private String model = "";
  private Activity thisActivity;
  /**
   * Image limit passed to the grid in initImageGrid.
   */
  private int maxImageCount = 9;
  private CheckBox circleCheckBox;
  private EditText usernameEdit;
  private EditText phoneEdit;
  /**
   * Read from the "lable" extra and replaced in onNewIntent. A null or empty label blocks submit.
   */
  String label = "";
  /**
   * Sent together with label. It is replaced only when a non-empty label arrives, so the two stay
   * paired.
   */
  String code = "";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_put_know_all);
    // Kept for the dialogs and for the picture cache cleanup in onDestroy.
    thisActivity = this;
    initViews();
    initHint();
    initImageGrid();
  }


  /**
   * 初始化视图
   */
  private void initViews() {
    circleCheckBox = (CheckBox) findViewById(R.id.cb_circle);
    headerView = (HeaderView) findViewById(R.id.put_village_headview);
    // The extra keys must match what the sender puts in, spelling included.
    label = getIntent().getStringExtra("lable");
    code = getIntent().getStringExtra("code");
    imageGridView = (UploadImageGridView) findViewById(R.id.put_village_noscrollgridview);
    contentEdit = (TipsEditText) findViewById(R.id.put_village_content);
    //獲取在當前頁面焦點
    contentEdit.setFocusable(true);
    contentEdit.requestFocus();
    contentEdit.setFocusableInTouchMode(true);
    contentEdit.setOnTouchListener(this);
    // A phone number detected in the post text replaces the phone field with the first number
    // found, overriding the session mobile filled in below.
    contentEdit.setPhonesGetListener(new TipsEditText.PhonesListener() {
      @Override
      public void onPhonesFound(List<String> phones) {
        if (phones != null && phones.size() > 0) {
          phoneEdit.setText(phones.get(0));
        }
      }
    });
    saveButton = (Button) findViewById(R.id.btn_save);
    saveButton.setOnClickListener(this);
    usernameEdit = (EditText) findViewById(R.id.edit_username);
    phoneEdit = (EditText) findViewById(R.id.edit_phone);
    // Contact fields start from the session user and can be edited before submit.
    usernameEdit.setText(UserSession.getNickname());
    phoneEdit.setText(UserSession.getMobile());
    headerView.setLeftIcon(R.mipmap.title_back);
    headerView.setTitle(label);
    // setCompoundDrawables draws nothing unless bounds are set, so the arrow's bounds are set to
    // its minimum size first. The arrow marks the title as tappable; onClick opens the label
    // picker from it.
    Drawable nav_up = getResources().getDrawable(R.mipmap.icon_list_shang);
    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
    headerView.getTitleView().setCompoundDrawablePadding(15);
    headerView.getTitleView().setCompoundDrawables(null, null, nav_up, null);
    headerView.setAllClickListeners(this);
  }

  private void initImageGrid() {
    // The grid receives the limit of 9 images, a tag string and a flag.
    imageGridView.setup(maxImageCount, "发现发布", false);
    //设置图片上传监听
    imageGridView.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
      @Override
      public void onUploadFinished() {
          // Closes the dialog opened in onActivityResult once the grid finishes uploading.
          dismissLoadingDialog();
      }
    });
  }

  /**
   * 设置发布内容的提示语句
   */
  private void initHint() {
    // Only the two listed label names change the hint. Any other or empty name keeps the hint from
    // the layout.
    String lableName = getIntent().getStringExtra("lable_name");
    if (!CommonUtils.isEmptyValue(lableName)) {
      if (lableName.equals("求职")) {
        contentEdit.setHint(getResources().getString(R.string.helpPoorWork));
      }
      if (lableName.equals("农产品")) {
        contentEdit.setHint(getResources().getString(R.string.helpPoorWork));
      }
    }
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // Any finger release anywhere on the screen hides the keyboard. The event is still dispatched
    // normally.
    if (ev.getAction() == MotionEvent.ACTION_UP) {
      hideSoftInput();
    }
    return super.dispatchTouchEvent(ev);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // When the label picker returns to this existing instance, the new label and code arrive here.
    // An empty label leaves both fields and the title unchanged.
    String iconfigEntry = intent.getStringExtra("lable");
    String iconfigCode = intent.getStringExtra("code");
    if (!CommonUtils.isEmptyValue(iconfigEntry)) {
      label = iconfigEntry;
      code = iconfigCode;
      headerView.setTitle(iconfigEntry);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // 101 is the request code for the picture picker. addMedia starts the upload, and the listener
    // in initImageGrid later closes the dialog shown here.
    if (resultCode == RESULT_OK && requestCode == 101) {
      // 图片选择结果回调
      List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
      if (images != null && images.size() > 0) {
        showLoadingWithMessage("正在上传图片");
        imageGridView.addMedia(images);
      }
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Removes the picture selector's cached files when the screen is destroyed.
    PictureFileUtils.deleteCacheDirFile(thisActivity);
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    if (v.getId() == R.id.put_village_content) {
      // Stops the parent from taking the gesture while the text field is touched, so the field can
      // scroll its own text. The parent gets it back on ACTION_UP. Returning false lets the
      // EditText still handle the touch.
      v.getParent().requestDisallowInterceptTouchEvent(true);
      switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_UP:
          v.getParent().requestDisallowInterceptTouchEvent(false);
          break;
      }
    }
    return false;
  }

  @Override
  public void onClick(View v) {
    int viewId = v.getId();
    // The header back button behaves like onBackPressed: it confirms only when images are present.
    if (viewId == R.id.txt_header_left) {
      List<UploadImage> nowImgList = imageGridView.adapter.getImageList();
      if (nowImgList != null && nowImgList.size() != 0) {
        final MessageDialog dialog = new MessageDialog(thisActivity, MessageDialog.STYLE_NF);
        dialog.setTitle("提示");
        dialog.setMessage("退出本次编辑?");
        dialog.setYesButton("确定", new MessageDialog.YesClickListener() {
          @Override
          public void onYesClick() {
            finish();
          }
        });
        dialog.show();
      } else {
        finish();
      }
    } else if (viewId == R.id.btn_save) {
      // Drops a tap that follows too closely on the previous one, so one tap cannot send two
      // publish requests.
      if (ClickThrottle.isRapidClick()) {
        return;
      } else {
        submit("");
      }
    } else if (viewId == R.id.txt_header_title) {
      // 选择标签
      KnowAllNavigator.startLableSelect(this, "1", true,label);
    }
  }

  public void submit(String sendTime) {
    // Checks run in order: label, contact name, phone, then text or image. The first failure shows
    // a toast and stops submit.
    if ((label == null) || label.equals("")) {
      ToastUtils2.showToast("请选择标签");
    } else {
      // The name is trimmed, so a name of only spaces counts as empty. The phone is compared
      // untrimmed.
      String userName = usernameEdit.getText().toString().trim();
      String phone = phoneEdit.getText().toString();
      if (userName.equals("")) {
        ToastUtils2.showToast("联系人不能为空");
      } else if (phone.equals("")) {
        ToastUtils2.showToast("联系电话不能为空");
      } else {
        String content = contentEdit.getContent();
        // The post needs either text or at least one entry in this URL list; both may be present.
        List<String> pictureList = imageGridView.adapter.getUrlList();
        if (content.equals("") && pictureList.size() == 0) {
          ToastUtils2.showToast(R.string.not_input);
        } else {
          PositionEntity entity = UserSession.currentPosition;
          if (entity != null) {
            latitude = entity.latitue;
            longitude = entity.longitude;
            address = entity.address;
          }
          model = Build.MODEL;
          showLoadingWithResId(R.string.text_putting);
          // publishEquipment receives the fixed string "cunli" plus the location and model
          // gathered above. The loading dialog is closed first thing in the callback.
          ServiceRequests.publishEquipment(label, UserSession.getAreaId(), contentEdit.getContent(), UserSession.getUserId(),
              pictureList, "cunli", latitude, longitude, address, model, userName, phone, code, new CachedStringCallback() {
                @Override
                public void onResponse(int code, JSONObject result, String errmsg, int id) {
                  dismissLoadingDialog();
                  if (code == 0) {
                    AppPrefs prefs = AppPrefs.getInstance();
                    // Stores "isselect" = "1" in the app preferences after a successful publish.
                    prefs.setCreativeString("isselect", "1");
                    ToastUtils2.showToast(getResources().getString(R.string.put_suc));
                    // Sticky, so a subscriber that registers after this screen closes still
                    // receives the event.
                    EventBus.getDefault().postSticky("PutKnowAllActivity");

                    // The share cover is the first local image path, or "" when there are no
                    // images. The id is content.id from the response, or "" when content is
                    // missing.
                    if (circleCheckBox.isChecked()) {
                      String cover = "";
                      if (imageGridView.adapter.getPathList().size() > 0) {
                        cover = imageGridView.adapter.getPathList().get(0);
                      }
                      String circleId = "";
                      if (result.getJSONObject("content") != null) {
                        circleId = result.getJSONObject("content").getString("id");
                      }
                      ViewUtils.shareToWeChatCircle(PutKnowAllActivity.this, 2, cover, circleId, content);
                    }
                    // The screen closes after a successful publish whether or not it shared.
                    finish();
                  } else {
                    // On failure the screen stays open with its input intact and shows the server
                    // message.
                    ToastUtils2.showToast(errmsg);
                  }
                }
              });
        }
      }
    }
  }

  @Override
  public void onBackPressed() {
    // With no images attached the screen closes at once. Otherwise a confirmation dialog closes it
    // only on "确定".
    List<UploadImage> nowImgList = imageGridView.adapter.getImageList();
    if (nowImgList != null && nowImgList.size() != 0) {
      final MessageDialog dialog = new MessageDialog(thisActivity, MessageDialog.STYLE_NF);
      dialog.setTitle("提示");
      dialog.setMessage("退出本次编辑?");
      dialog.setYesButton("确定", new MessageDialog.YesClickListener() {
        @Override
        public void onYesClick() {
          finish();
        }
      });
      dialog.show();
    } else {
      finish();
    }
  }

}
