/*
 * Runs a two-step form that creates or edits a yellow-page business listing and submits it with
 * YellowPageApi.editBusiness. onCreate sets up the header, reads intent extras, binds the views
 * and the photo grid. It then either loads an existing listing by its "id" extra and fills the
 * form, or seeds address, coordinates and region from UserSession. The shopBusinesses object is
 * the shared model: validateForm, the address event subscriber, the category dialog and
 * onActivityResult all write into it before submit sends it. Picked photos upload from a worker
 * thread, and their returned image keys collect in uploadedKeys, which the second step requires to
 * be non-empty.
 */
package com.lanvatia.commlib.yellowpage.view.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.yellowpage.api.YellowPageApi;
import com.lanvatia.commlib.yellowpage.shop.YellowPageNavigator;
import com.lanvatia.commlib.yellowpage.model.event.EditLifeInfoEvent;
import com.lanvatia.commlib.yellowpage.view.adapter.IssueGridAdapter;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.CarAddress;
import com.lanvatia.nflib.model.ShopBusinesses;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.ClickThrottle;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NoScrollGridView;
import com.lanvatia.nflib.widget.TypePickerDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Registers itself as the click listener for the header and the form rows; onClick dispatches by
 * view id.
 */
public class ConvenientYelloPagePutActivity extends BaseActivity
    implements View.OnClickListener {

  HeaderView headerView;
  private LinearLayout firstStepLayout;
  private LinearLayout secondStepLayout;
  private LinearLayout putLayout;
  private TextView submitButton;
  private NoScrollGridView photoGrid;
  /**
   * Shows the grid photos; it is given photoPaths and uploadedKeys and is notified after this
   * class changes either list.
   */
  private IssueGridAdapter photoAdapter;
  /**
   * Caps how many picked paths enter photoPaths and, minus uploadedKeys.size(), how many the
   * picker is asked for.
   */
  private int maxPhotos = 4;
  /**
   * Paths shown in the grid, created in initPhotoGrid, so anything touching it must run after that
   * call; fillForm refills it from attacheid and a failed upload clears it.
   */
  private ArrayList<String> photoPaths;
  /**
   * Image keys from the upload endpoint or copied from attachekey; sent as attachekey on publish,
   * where at least one key is required.
   */
  private ArrayList<String> uploadedKeys = new ArrayList<>();

  private EditText shopNameInput;
  private EditText phoneInput;
  private TextView addressView;
  private EditText scopeInput;

  private LinearLayout categoriesLayout;
  private LinearLayout locationLayout;
  private LinearLayout timeLayout;
  private LinearLayout regionLayout;

  private TextView openTimeView;
  private EditText introInput;
  private TextView categoryView;
  private ImageView loadingIcon;
  private TextView regionView;
  public String regionName = "";
  public String regionId = "";
  private Activity activity;
  /**
   * Picker limit, recomputed on each tap of the last grid cell.
   */
  private int pickCount = 4;
  /**
   * Counts how many times the picker has been opened.
   */
  private int pickRequests = 0;
  /**
   * Request code matched in onActivityResult to recognise picker results.
   */
  final int pickRequestCode = 100;
  /**
   * Model the form reads from and writes into; replaced as a whole when an existing listing loads.
   */
  ShopBusinesses shopBusinesses;
  CarAddress.CarAddressThree addressResult;
  /**
   * 1 for the form page, 2 for the photo page; updateStepView renders it, and both back paths step
   * from 2 to 1 before closing.
   */
  int stepIndex = 1;
  /**
   * Every path from the latest pick, including those beyond maxPhotos; uploadPhotos uploads each
   * entry.
   */
  ArrayList localPhotoPaths = new ArrayList();
  /**
   * Picks not added to photoPaths because the grid was full; it is reset only when an upload
   * fails.
   */
  private int overflowCount = 0;
  String businessId, categoriesName, categories;
  /**
   * The "from" extra: when non-empty the category and region rows are hidden, and the values
   * jichusheshi or hospital fix industry and special in validateForm.
   */
  String fromSource;
  /**
   * Endless rotation of loadingIcon; started once, then shown or hidden only by the icon's
   * visibility.
   */
  ObjectAnimator loadingAnimator;
  /**
   * Built on the first category response and reused afterwards.
   */
  TypePickerDialog categoryDialog;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_villageput_convenient);
    // Registration lets getAddressStart receive address events; onDestroy unregisters.
    EventBusUtils.register(this);
    // initHeader must precede readIntentExtras, which may retitle headerView from categoriesName.
    initHeader();
    readIntentExtras();
    initViews();
    initPlaceholder();
    // initPhotoGrid needs activity from readIntentExtras and photoGrid from initViews, and it
    // creates photoPaths, which fillForm clears, so loadBusinessData has to come last.
    initPhotoGrid();
    loadBusinessData();
  }

  private void initHeader() {
    headerView = (HeaderView) findViewById(R.id.head_view);
    headerView.setTitle("基础设施发布");
    headerView.setLeftIcon(R.mipmap.title_back);
    headerView.setAllClickListeners(this);
  }

  private void loadBusinessData() {
    // With an id the listing is fetched and fillForm runs on success; without one the form is
    // seeded from the current position. A nonzero errcode or empty response leaves the form
    // unfilled.
    if (!CommonUtils.isEmptyValue(businessId)) {
      showLoadingDialog();
      YellowPageApi.getBusinessDetail(new String[]{businessId}, new CachedStringCallback() {
        @Override
        public void onResponse(int errcode, JSONObject responser, String msg, int load_data_source) {
          dismissLoadingDialog();
          if (errcode == 0) {
            if (responser != null && !responser.isEmpty()) {
              // This replaces the model built in readIntentExtras, dropping the intent categories;
              // validateForm copies categories back from the field before submit.
              ShopBusinesses data = responser.getJSONObject("info").toJavaObject(ShopBusinesses.class);
              shopBusinesses = data;
              fillForm();
            }
          }
        }
      });
    } else {
      fillFromLocation();
    }
  }

  private void readIntentExtras() {
    // activity is needed later by initPhotoGrid, the picker result handling and the category
    // dialog.
    activity = this;
    shopBusinesses = new ShopBusinesses();
    businessId = getIntent().getStringExtra("id");
    fromSource = getIntent().getStringExtra("from");
    categories = getIntent().getStringExtra("categories");
    categoriesName = getIntent().getStringExtra("categoriesName");
    // An intent category pre-sets the model; its name also becomes the screen title.
    if (!CommonUtils.isEmptyValue(categories)) {
      shopBusinesses.categories = categories;
    }
    if (!CommonUtils.isEmptyValue(categoriesName)) {
      headerView.setTitle(categoriesName);
      shopBusinesses.categoriesname = categoriesName;
    }
  }

  @Override
  public void onBackPressed() {
    // Matches the header back button: from the photo step it returns to the form, otherwise the
    // activity closes.
    if (stepIndex == 2) {
      stepIndex = 1;
      updateStepView();
    } else {
      finish();
      super.onBackPressed();
    }
  }

  private void startPhotoPicker(int maxSelectNum) {
    RouteNavigator.openImagePicker(this, maxSelectNum, pickRequestCode);
    pickRequests++;
  }

  /**
   * Copies the fetched listing into the views and derives x/y from longitude/latitude, falling
   * back to UserSession.currentPosition when the stored value is judged empty.
   */
  private void fillForm() {
    if (!CommonUtils.isEmptyValue(shopBusinesses.categoriesname)) {
      categoriesName = shopBusinesses.categoriesname;
      categoryView.setText(shopBusinesses.categoriesname);
    }
    if (!CommonUtils.isEmptyValue(String.valueOf(shopBusinesses.longitude))) {
      shopBusinesses.x = shopBusinesses.longitude;
    } else {
      shopBusinesses.x = String.valueOf(UserSession.currentPosition.longitude);
    }
    if (!CommonUtils.isEmptyValue(String.valueOf(shopBusinesses.latitude))) {
      shopBusinesses.y = shopBusinesses.latitude;
    } else {
      shopBusinesses.y = String.valueOf(UserSession.currentPosition.latitue);
    }
    if (!CommonUtils.isEmptyValue(shopBusinesses.address)) {
      addressView.setText(shopBusinesses.address);
    }

    if (!CommonUtils.isEmptyValue(shopBusinesses.categoriesname)) {
      categoryView.setText(shopBusinesses.categoriesname);
    }

    if (!CommonUtils.isEmptyValue(shopBusinesses.businessName)) {
      shopNameInput.setText(shopBusinesses.businessName);
    }
    // telephone takes priority over mobile; if both are empty the field is set to an empty string.
    String phone = "";
    if (!CommonUtils.isEmptyValue(shopBusinesses.telephone)) {
      phone = shopBusinesses.telephone;
    } else if (!CommonUtils.isEmptyValue(shopBusinesses.mobile)) {
      phone = shopBusinesses.mobile;
    }
    phoneInput.setText(phone);

    if (!CommonUtils.isEmptyValue(shopBusinesses.address)) {
      addressView.setText(shopBusinesses.address);
    }
    if (!CommonUtils.isEmptyValue(shopBusinesses.regionname) && !CommonUtils.isEmptyValue(shopBusinesses.region)) {
      regionView.setText(shopBusinesses.regionname);
    }
    if (!CommonUtils.isEmptyValue(shopBusinesses.special)) {
      scopeInput.setText(shopBusinesses.special);
    }
    if (!CommonUtils.isEmptyValue(shopBusinesses.openTime)) {
      openTimeView.setText(shopBusinesses.openTime);
    }
    if (!CommonUtils.isEmptyValue(shopBusinesses.introduction)) {
      introInput.setText(shopBusinesses.introduction);
    }
    // Server photo entries from attacheid replace the grid contents.
    if (shopBusinesses.attacheid != null && shopBusinesses.attacheid.size() > 0) {
      photoPaths.clear();
      for (int i = 0; i < shopBusinesses.attacheid.size(); i++) {
        photoPaths.add(shopBusinesses.attacheid.get(i));
      }
      if (photoAdapter != null) {
        photoAdapter.notifyDataSetChanged();
      }
    }

    // Existing keys are appended to uploadedKeys, so an edit can pass the publish check without
    // uploading new photos.
    if (shopBusinesses.attachekey != null && shopBusinesses.attachekey.size() > 0) {
      for (int i = 0; i < shopBusinesses.attachekey.size(); i++) {
        uploadedKeys.add(shopBusinesses.attachekey.get(i));
      }
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Only categories reaches the model here; categoriesName just retitles the header and, unlike
    // readIntentExtras, is not stored as categoriesname.
    categories = intent.getStringExtra("categories");
    categoriesName = intent.getStringExtra("categoriesName");
    if (!CommonUtils.isEmptyValue(categories)) {
      shopBusinesses.categories = categories;
    }
    if (!CommonUtils.isEmptyValue(categoriesName)) {
      headerView.setTitle(categoriesName);
    }
  }

  private void fillFromLocation() {
    // Seeds a new listing: x/y from the session position, region from the areaCode extra or else
    // the stored convenient area code, and the session address shown in addressView.
    if (!CommonUtils.isEmptyValue(String.valueOf(UserSession.currentPosition.longitude))) {
      shopBusinesses.x = String.valueOf(UserSession.currentPosition.longitude);
    }
    if (!CommonUtils.isEmptyValue(String.valueOf(UserSession.currentPosition.latitue))) {
      shopBusinesses.y = String.valueOf(UserSession.currentPosition.latitue);
    }
    if (TextUtils.isEmpty(getIntent().getStringExtra("areaCode"))) {
      shopBusinesses.region = UserSession.getConvenientAreaCode();
    } else {
      shopBusinesses.region = getIntent().getStringExtra("areaCode");
    }

    shopBusinesses.address = UserSession.currentPosition.address;
    addressView.setText(shopBusinesses.address);

    if (!CommonUtils.isEmptyValue(shopBusinesses.businessName)) {
      shopNameInput.setText(shopBusinesses.businessName);
    }
    if (!CommonUtils.isEmptyValue(shopBusinesses.adduserid)) {
      shopBusinesses.userid = shopBusinesses.adduserid;
    }

    if (!CommonUtils.isEmptyValue(shopBusinesses.businessName)) {
      shopNameInput.setText(shopBusinesses.businessName);
    }
  }

  private void initViews() {
    firstStepLayout = (LinearLayout) findViewById(R.id.ll_first);
    secondStepLayout = (LinearLayout) findViewById(R.id.ll_second);
    submitButton = (TextView) findViewById(R.id.btn_put);
    categoryView = (TextView) findViewById(R.id.txt_categories);
    putLayout = (LinearLayout) findViewById(R.id.ll_put);
    loadingIcon = (ImageView) findViewById(R.id.loading_bar);
    // Safe this early because it only uses the two step layouts, submitButton and loadingIcon
    // found just above.
    updateStepView();
    shopNameInput = (EditText) findViewById(R.id.et_found_shop);
    phoneInput = (EditText) findViewById(R.id.et_found_phone);
    scopeInput = (EditText) findViewById(R.id.et_found_scope);
    addressView = (TextView) findViewById(R.id.edit_found_adress);
    openTimeView = (TextView) findViewById(R.id.txt_found_time);
    timeLayout = (LinearLayout) findViewById(R.id.ll_found_time);
    locationLayout = (LinearLayout) findViewById(R.id.ll_location);

    categoriesLayout = (LinearLayout) findViewById(R.id.ll_categories);
    introInput = (EditText) findViewById(R.id.edit_found_intro);
    regionLayout = (LinearLayout) findViewById(R.id.ll_found_rigion);
    // A non-empty from extra hides both the category and the region rows.
    if (!CommonUtils.isEmptyValue(fromSource)) {
      categoriesLayout.setVisibility(View.GONE);
    } else {
      categoriesLayout.setVisibility(View.VISIBLE);
    }
    if (!CommonUtils.isEmptyValue(fromSource)) {
      regionLayout.setVisibility(View.GONE);
    } else {
      regionLayout.setVisibility(View.VISIBLE);
    }
    regionView = (TextView) findViewById(R.id.txt_found_rigion);
    photoGrid = (NoScrollGridView) findViewById(R.id.grid_view);
    categoriesLayout.setOnClickListener(this);

    // One turn per 500 ms, restarting forever; started now and hidden, so later code only flips
    // visibility to show progress.
    loadingAnimator = ObjectAnimator.ofFloat(loadingIcon, "rotation", 0.0F, 360.0F)
        .setDuration(500);
    loadingAnimator.setRepeatMode(ValueAnimator.RESTART);
    loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
    loadingAnimator.start();
    loadingIcon.setVisibility(View.GONE);
    bindClickListeners();
  }

  private void updateStepView() {
    // Step 1 shows the form with the next-step label; step 2 shows the photo page with the publish
    // label; both hide the spinner.
    if (stepIndex == 1) {
      stepIndex = 1;
      firstStepLayout.setVisibility(View.VISIBLE);
      secondStepLayout.setVisibility(View.GONE);
      loadingIcon.setVisibility(View.GONE);
      submitButton.setText("下一步");
    } else {
      submitButton.setText("发布");
      loadingIcon.setVisibility(View.GONE);
      firstStepLayout.setVisibility(View.GONE);
      secondStepLayout.setVisibility(View.VISIBLE);
    }
  }

  private void bindClickListeners() {
    timeLayout.setOnClickListener(this);
    regionLayout.setOnClickListener(this);
    locationLayout.setOnClickListener(this);
    putLayout.setOnClickListener(this);
    categoriesLayout.setOnClickListener(this);
  }

  private void initPlaceholder() {

  }

  private void initPhotoGrid() {
    photoPaths = new ArrayList<>();
    photoAdapter = new IssueGridAdapter(activity, photoPaths, uploadedKeys, maxPhotos);
    photoGrid.setNumColumns(4);
    photoGrid.setAdapter(photoAdapter);
    photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the last cell opens the picker, asking for maxPhotos minus keys already held; with
        // 4 and 1 key the picker allows 3.
        if (position == photoAdapter.getCount() - 1) {
          pickCount = maxPhotos - uploadedKeys.size();
          startPhotoPicker(pickCount);
        }
      }
    });
  }

  // Returns true when a field is invalid and a hint has been shown.
  private boolean validateForm() {
    // Writes into the model while checking, so fields before the first failing check are already
    // stored; categories is copied first, restoring the intent value after a fetched listing
    // replaced the model.
    shopBusinesses.categories = categories;

    String name = shopNameInput.getText().toString().trim();
    if (TextUtils.isEmpty(name)) {
      ToastUtils.show(this, "请输入名称");
      return true;
    }
    if (CommonUtils.containsEmoji(name)) {
      ToastUtils.show(this, "名称不能含有特殊字符");
      return true;
    }
    shopBusinesses.businessName = name;

    String phone = phoneInput.getText().toString().trim();
    if (CommonUtils.isEmptyValue(phone)) {
      ToastUtils.show(this, "请输入联系电话");
      return true;
    }
    shopBusinesses.telephone = phone;
    shopBusinesses.mobile = phone;
    // jichusheshi sets industry to 2 and hospital to 3 and skips the region and category checks;
    // any other from value, or none, needs region text and an industry chosen in the category
    // dialog.
    if (!CommonUtils.isEmptyValue(fromSource) && ("jichusheshi".equals(fromSource) || "hospital".equals(fromSource))) {
      if ("jichusheshi".equals(fromSource)) {
        shopBusinesses.industry = "2";
      }
      if ("hospital".equals(fromSource)) {
        shopBusinesses.industry = "3";
      }
    } else {
      if (TextUtils.isEmpty(regionView.getText().toString().trim())) {
        ToastUtils.show(this, "请选择地区");
        return true;
      }
      if (TextUtils.isEmpty(shopBusinesses.industry)) {
        ToastUtils.show(this, "请选择分类");
        return true;
      }
    }
    String address = addressView.getText().toString().trim();
    if (TextUtils.isEmpty(address)) {
      ToastUtils.show(this, "请选择地址");
      return true;
    }
    shopBusinesses.address = address;
    // special is overwritten only for those two sources; for others it keeps any value fillForm
    // loaded.
    if ("jichusheshi".equals(fromSource)) {
      shopBusinesses.special = "基础设施";
    } else if ("hospital".equals(fromSource)) {
      shopBusinesses.special = "卫生室";
    }
    // x and y come from fillForm, fillFromLocation or getAddressStart; if either is empty the
    // listing is refused.
    if (CommonUtils.isEmptyValue(shopBusinesses.x) || CommonUtils.isEmptyValue(shopBusinesses.y)) {
      ToastUtils.showMessage("定位错误，请定位准确后来发布");
      return true;
    }

    // Empty open time and introduction are sent as empty strings rather than left unset.
    if (!CommonUtils.isEmptyValue(openTimeView.getText().toString())) {
      shopBusinesses.openTime = openTimeView.getText().toString();
    } else {
      shopBusinesses.openTime = "";
    }
    if (!CommonUtils.isEmptyValue(introInput.getText().toString())) {
      shopBusinesses.introduction = introInput.getText().toString().trim();
    } else {
      shopBusinesses.introduction = "";
    }
    return false;
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.txt_header_left) {
      if (stepIndex == 2) {
        stepIndex = 1;
        updateStepView();
      } else {
        finish();
      }
    } else if (id == R.id.ll_location || id == R.id.edit_found_adress) {
      // Opens the map picker for the shop location, with the location row as the entry point.
      RouteNavigator.openAddressMap(activity, 3, "店铺在这");
    } else if (id == R.id.ll_found_time) {
      YellowPageNavigator.openTimePicker(activity);
    } else if (id == R.id.ll_categories) {
      showCategoryDialog();
    } else if (id == R.id.ll_found_rigion) {
      RouteNavigator.openSelectCity(activity, "asset", "选择地区");
    } else if (id == R.id.ll_put) {
      // Validation runs on both steps; a failure keeps the current step and shows its hint.
      if (validateForm()) {
        return;
      }
      // Step 1 only advances to the photo page; the network call happens on step 2.
      if (stepIndex == 1) {
        stepIndex = 2;
        updateStepView();
      } else {
        if (uploadedKeys == null || uploadedKeys.size() == 0) {
          ToastUtils.showMessage("请上传图片");
          return;
        }
        if (uploadedKeys != null) {
          shopBusinesses.attachekey = uploadedKeys;
        }
        shopBusinesses.adduserid = UserSession.getUserId();
        // Spinner and label change before ClickThrottle decides; a click it rejects returns
        // without sending the request.
        loadingIcon.setVisibility(View.VISIBLE);
        submitButton.setText("正在努力发布");
        if (ClickThrottle.isRapidClick()) {
          return;
        }
        YellowPageApi.editBusiness(shopBusinesses, new CachedStringCallback() {
          @Override
          public void onResponse(int errcode, JSONObject responser, String msg,
              int load_data_source) {
            dismissLoadingDialog();
            if (errcode == 0) {
              // Any old sticky EditLifeInfoEvent is removed before a new one with isPutAndEdit "1"
              // is posted, then the activity closes.
              EventBusUtils.removeStickyEvent(EditLifeInfoEvent.class);
              EditLifeInfoEvent event = new EditLifeInfoEvent();
              event.isPutAndEdit = "1";
              EventBusUtils.post(event);
              loadingIcon.setVisibility(View.GONE);
              submitButton.setText("发布成功");
              ConvenientYelloPagePutActivity.this.finish();
            } else if (errcode == 41020) {
              loadingIcon.setVisibility(View.GONE);
              submitButton.setText("发布失败");
              ToastUtils.show(activity, msg);
            } else {
              loadingIcon.setVisibility(View.GONE);
              submitButton.setText("发布失败");
              ToastUtils.show(activity, msg);
            }
          }
        });
      }
    }
  }

  @Subscribe
  public void getAddressStart(CarAddress.CarAddressThree addresss) {
    // Event handler for a chosen address: copies its address and coordinates into the model,
    // updates addressView and removes any sticky event of this type.
    if (addresss != null && addresss.data != null) {
      addressResult = addresss;
      shopBusinesses.address = addressResult.data.address;
      addressView.setText(shopBusinesses.address);
      shopBusinesses.x = String.valueOf(addressResult.data.longitude);
      shopBusinesses.y = String.valueOf(addressResult.data.latitue);
      EventBusUtils.removeStickyEvent(CarAddress.CarAddressThree.class);
    }
  }

  /**
   * Starts one upload per path in localPhotoPaths from a worker thread; each success appends its
   * key to uploadedKeys, each failure goes to the handler.
   */
  private void uploadPhotos() {
    // A message with what == 0 means one image was uploaded; anything else resets the photos.
    final Handler handler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        // The handler is created on the thread calling uploadPhotos, the main thread via
        // onActivityResult, so the reset below runs there. One failure clears all shown photos and
        // every key, including earlier uploads.
        if (msg.what == 0) {
          return;
        } else {
          photoPaths.clear();
          uploadedKeys.clear();
          overflowCount = 0;
          photoAdapter.notifyDataSetChanged();
          ToastUtils.show(activity, "图片上传失败");
        }
      }
    };

    Thread thread = new Thread() {
      @Override
      public void run() {
        try {
          for (int i = 0; i < localPhotoPaths.size(); i++) {
            ApiClient
                .uploadImageByPath(localPhotoPaths.get(i) + "", 1, getString(R.string.upload_yellowpage),
                    new StringCallback() {
                      @Override
                      public void onError(Call call, Exception e, int id) {
                        handler.sendEmptyMessage(-1);
                        dismissLoadingDialog();
                      }

                      @Override
                      public void onResponse(String response, int id) {
                        uploadResult(response, id);
                      }

                      public void uploadResult(String result, int id) {
                        Message message = new Message();
                        JSONObject jsonObject = JSON.parseObject(result);
                        // Expects errcode at the top level and the key at data.data.imageKey; any
                        // nonzero errcode counts as a failure.
                        if (jsonObject.getInteger("errcode") == 0) {
                          JSONObject o = jsonObject.getJSONObject("data").getJSONObject("data");
                          uploadedKeys.add(o.getString("imageKey"));
                          message.what = 0;
                        } else {
                          message.what = -1;
                        }
                        handler.sendMessage(message);
                        // The loading dialog is dismissed on every response, so it closes after
                        // the first upload finishes.
                        dismissLoadingDialog();
                      }
                    });
          }
        } catch (Exception e) {
          // An exception while starting uploads is reported through the same -1 message, which
          // resets the photos.
          Looper.prepare();
          dismissLoadingDialog();
          Message message = new Message();
          message.what = -1;
          handler.sendMessage(message);
          Looper.loop();
        }
      }
    };
    thread.start();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // localPhotoPaths gets every selected path, but photoPaths only takes paths while below
    // maxPhotos; with 3 shown and 2 picked, one is added, overflowCount becomes 1, the limit toast
    // shows, and both paths upload.
    if (requestCode == pickRequestCode && resultCode == Activity.RESULT_OK) {
      showLoadingWithMessage("正在上传图片");
      List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
      // An empty selection returns before anything is uploaded.
      if (selectList == null || selectList.size() <= 0) {
        return;
      }
      localPhotoPaths.clear();
      for (int i = 0; i < selectList.size(); i++) {
        localPhotoPaths.add(selectList.get(i).getPath());
        if (photoPaths.size() < maxPhotos) {
          photoPaths.add(selectList.get(i).getPath());
        } else {
          overflowCount++;
        }
      }
      if (overflowCount != 0) {
        ToastUtils.show(activity, "最大限制4张");
      }
      photoAdapter.notifyDataSetChanged();
      uploadPhotos();
    }
    // Open-time result: request code 103 with result code 10 carries a timeStr extra shown as the
    // opening time.
    if (requestCode == 103 && resultCode == 10 && data != null) {
      String s1 = data.getExtras().getString("timeStr");
      openTimeView.setText(s1);
    }
    // Region result: request code 10 with result code 10 carries name and id; the id becomes the
    // model's region, and validateForm checks the shown name.
    if (requestCode == 10 && resultCode == 10 && data != null) {
      String s = data.getExtras().getString("name");
      String id = data.getExtras().getString("id");
      regionView.setText(s);
      shopBusinesses.region = id;
      regionName = s;
      regionId = id;
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Matches the registration in onCreate; the endless animator is cancelled here.
    EventBusUtils.unregister(this);
    if (loadingAnimator != null) {
      loadingAnimator.cancel();
    }
  }

  private void showCategoryDialog() {
    // Fetches the jichusheshi dictionary on every tap of the category row and shows its entries in
    // a type picker.
    showLoadingDialog();
    CachedStringCallback cb = new CachedStringCallback(true) {
      @Override
      public void onResponse(int which, JSONObject responser, String msg, int load_data_source) {
        dismissLoadingDialog();
        if (which == 0) {
          try {
            ZiDian data = responser.toJavaObject(ZiDian.class);
            if (categoryDialog == null) {
              categoryDialog = new TypePickerDialog(activity, R.style.action_sheet_dialog);
            }
            // The reused dialog gets fresh data and a fresh listener on each response.
            categoryDialog.setTypeData("类型", data);
            categoryDialog.setOnTypeSelectedListener(new TypePickerDialog.OnTypeSelectedListener() {
              @Override
              public void onTypeSelected(ZiDian.ResultBean selectingBean) {
                if (selectingBean != null) {
                  // The chosen entry's id becomes industry, which validateForm requires unless a
                  // from source fixes it.
                  shopBusinesses.industry = String.valueOf(selectingBean.id);
                  categoryView.setText(selectingBean.name);
                }
              }
            });
            categoryDialog.show();
          } catch (Exception e) {
            // A parse failure is only printed, so the dialog is not shown.
            e.printStackTrace();
          }
        } else {
          ToastUtils.showMessage(msg);
        }
      }
    };
    // The cast succeeds only because CachedStringCallback is a StringCallback subtype.
    ApiClient.loadCircleByName("jichusheshi", (StringCallback) cb);
  }
}
