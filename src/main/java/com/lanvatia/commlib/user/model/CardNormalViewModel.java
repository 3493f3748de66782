/*
 * Binds the signed-in user's business card onto an already inflated layout. The constructor looks
 * up each child view and fills it from UserSession and AppPrefs values. It also builds a QR code
 * for the user's personal page, scales margins to the screen width and starts an async request for
 * the address. The host implements ViewModelListener to supply a FragmentManager for the picture
 * dialog and to handle the camera or album choice. setEditType and nofityDataSetChange re-read the
 * "workJson" and "topic" preferences so the description and header image follow later edits, and
 * getShareBitmap snapshots the content view for sharing.
 */
package com.lanvatia.commlib.user.model;

import android.graphics.Bitmap;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.kcode.bottomlib.BottomDialog;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.support.QrCodeUtil;
import com.lanvatia.commlib.user.api.UserApi;
import com.lanvatia.commlib.user.api.UserNavigator;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.links.QuestionUrls;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.AppSessionUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ImageUtils;
import com.lanvatia.nflib.utils.ScreenUtils3;
import com.lanvatia.nflib.utils.UrlUtils;
import com.lanvatia.nflib.utils.ViewUtils;

public class CardNormalViewModel implements View.OnClickListener {
  /**
   * NORMAL makes scaleView also adjust the logo, card, info and company views; FILL, or any other
   * value, skips those adjustments.
   */
  public static final int NORMAL = 1;
  public static final int FILL = 2;

  private int style;
  private ImageView avatarImg;
  private TextView nameTv;
  private TextView infoerTv;
  private TextView addressTv;
  private TextView descTv;
  private TextView phoneTv;
  private ImageView qrCodeImg;
  private LinearLayout wechatLl;
  private View updateHeadBgView;
  private ViewGroup mRootView;
  private ImageView topicBgImg;
  private TextView wechat;
  private ViewModelListener mViewModelListener;
  private View mContentView;

  /**
   * getSupportFragmentManager is required to show the picture dialog, and onStartCapture or
   * onAlbum receives the option the user picked.
   */
  public interface ViewModelListener {
    void onStartCapture();

    void onAlbum();

    FragmentManager getSupportFragmentManager();
  }

  /**
   * Defaults the style to NORMAL.
   */
  public CardNormalViewModel(ViewGroup view, ViewModelListener viewModelListener) {
    this(view, viewModelListener, NORMAL);
  }

  public CardNormalViewModel(ViewGroup view, ViewModelListener viewModelListener, int style) {
    this.mRootView = view;
    this.style = style;
    avatarImg = view.findViewById(R.id.avatar_img);
    ImageLoader2.loadAvatar(view.getContext(), UserSession.getHeadImg(), avatarImg);
    nameTv = view.findViewById(R.id.name_tv);
    nameTv.setText(UserSession.getNickname());
    infoerTv = view.findViewById(R.id.infoer_tv);
    // Manager status is checked first, so a user who is both a manager and an applied info member
    // gets the "管理者" label; a user who is neither has the badge hidden.
    if (UserSession.hasManagerArea()) {
      infoerTv.setVisibility(View.VISIBLE);
      infoerTv.setText("管理者");
    } else if (UserSession.isInfoApplied()) {
      infoerTv.setText("信息员");
      infoerTv.setVisibility(View.VISIBLE);
    } else {
      infoerTv.setVisibility(View.GONE);
    }
    addressTv = view.findViewById(R.id.address_tv);
    descTv = view.findViewById(R.id.desc_tv);
    descTv.setOnClickListener(this);
    phoneTv = view.findViewById(R.id.phone_tv);
    phoneTv.setText(getSplitePhone());

    wechat=view.findViewById(R.id.wechat_tv);
    // The WeChat row is shown only when the "wxcode" preference holds a non-empty value.
    String userWechat=AppPrefs.getInstance().getCreativeString("wxcode", "");
    wechatLl = view.findViewById(R.id.wechat_ll);
    if(TextUtils.isEmpty(userWechat)){
      wechatLl.setVisibility(View.GONE);
    }else{
      wechatLl.setVisibility(View.VISIBLE);
      wechat.setText(userWechat);
    }

    qrCodeImg = view.findViewById(R.id.qr_code_img);
    // Encodes the personal index page URL, with app_source=android_nw appended, into a 64dp square
    // bitmap; scaleView later resizes the ImageView, not the bitmap.
    qrCodeImg.setImageBitmap(QrCodeUtil.createQrCodeSized(UrlUtils.appendParam(QuestionUrls.getPersonalIndexUrl(UserSession.getUserId()),"app_source","android_nw"), ViewUtils.dpToPx(qrCodeImg.getContext(), 64),
            ViewUtils.dpToPx(qrCodeImg.getContext(), 64)));

    topicBgImg = view.findViewById(R.id.head_bg_img);
    // The same update_bg_rl view is the click target for the picture dialog and, through
    // updateHeadBgView, the control that setEditType shows or hides.
    view.findViewById(R.id.update_bg_rl).setOnClickListener(this);
    this.mViewModelListener = viewModelListener;
    updateHeadBgView = view.findViewById(R.id.update_bg_rl);
    mContentView=mRootView.findViewById(R.id.content_view);
    // These calls run last because scaleView needs descTv and qrCodeImg already assigned;
    // injectDesc(false) starts the description without the edit suffix.
    injectTopicBg();
    injectDesc(false);
    getDetailAddress();
    scaleView();
  }

  /**
   * 获取拆分手机号
   */
  protected String getSplitePhone() {
    // Only an 11-character mobile is split 3-4-4 with dashes, so 12345678901 becomes
    // 123—4567—8901; other lengths pass through unchanged, and an empty or null mobile gives "".
    if (TextUtils.isEmpty(UserSession.getMobile())) {
      return "";
    }
    if (UserSession.getMobile().length() == 11) {
      return UserSession.getMobile().substring(0, 3) + "—" + UserSession.getMobile().substring(3, 7) + "—" + UserSession.getMobile().substring(7, 11);
    } else {
      return UserSession.getMobile();
    }
  }


  /**
   * Sizes spacing as fractions of screen width: on a 1080px screen the root top margin is 27px,
   * the description margin 6px, contacts padding 10px and the QR view 86px square. The casts
   * require the root, the logo, card_rl and the description to carry RelativeLayout.LayoutParams.
   */
  private void scaleView() {
    int w = ScreenUtils3.getScreenWidth(mRootView.getContext());
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRootView.getLayoutParams();
    int px = (int) (w * 0.025);
    layoutParams.setMargins(0, px, 0, 0);
    mRootView.setLayoutParams(layoutParams);
    // NORMAL only: with w=1080 the logo gets a 21px top margin, card_rl 10px, info_ll 27px top and
    // 16px bottom padding, and company_tv 21px vertical padding.
    if (style == NORMAL) {
      ImageView imageView = mRootView.findViewById(R.id.logo_img);
      RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
      px = (int) (w * 0.02);
      layoutParams1.setMargins(0, px, 0, 0);
      imageView.setLayoutParams(layoutParams1);

      ViewGroup viewGroup = mRootView.findViewById(R.id.card_rl);
      RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewGroup.getLayoutParams();
      px = (int) (w * 0.01);
      params.setMargins(0, px, 0, 0);
      viewGroup.setLayoutParams(params);

      LinearLayout linearLayout = mRootView.findViewById(R.id.info_ll);
      int left = ViewUtils.dpToPx(mRootView.getContext(), 15);
      int right = ViewUtils.dpToPx(mRootView.getContext(), 15);
      px = (int) (w * 0.015);
      int topPx = (int) (w * 0.025);
      linearLayout.setPadding(left, topPx, right, px);

      TextView textView = mRootView.findViewById(R.id.company_tv);
      px = (int) (w * 0.02);
      textView.setPadding(0, px, 0, px);
    }
    RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) descTv.getLayoutParams();
    int left = ViewUtils.dpToPx(mRootView.getContext(), 15);
    int right = ViewUtils.dpToPx(mRootView.getContext(), 15);
    px = (int) (w * 0.006);
    params1.setMargins(left, px, right, px);
    descTv.setLayoutParams(params1);

    LinearLayout linearLayout1 = mRootView.findViewById(R.id.contacts_ll);
    left = ViewUtils.dpToPx(mRootView.getContext(), 15);
    right = ViewUtils.dpToPx(mRootView.getContext(), 15);
    px = (int) (w * 0.01);
    linearLayout1.setPadding(left, px, right, px);
    ViewGroup.LayoutParams layoutParams2 = qrCodeImg.getLayoutParams();
    px = (int) (w * 0.08);
    qrCodeImg.getLayoutParams().height = layoutParams2.height = px;
    qrCodeImg.getLayoutParams().width = px;
  }

  /**
   * Fills addressTv only when responseCode is 0. An empty address falls back to the home town
   * name, and text up to and including the first "省" is dropped, so "A省B市" shows as "B市".
   */
  public void getDetailAddress() {
    UserApi.loadEntryById(UserSession.getUserId(), new CachedStringCallback() {
      @Override
      public void onResponse(int responseCode, JSONObject response, String tipMsg, int requestCode) {
        if (responseCode == 0) {
          JSONObject object = response.getJSONObject("result");
          String str = object.getString("address");
          if (TextUtils.isEmpty(str)) {
            addressTv.setText(UserSession.getHomeTownName());
          } else {
            if (str.contains("省")) {
              addressTv.setText(str.substring(str.indexOf("省") + 1));
            } else {
              addressTv.setText(str);
            }
          }
        }
      }
    });
  }

  /**
   * true shows the header-image control and appends the "修改" suffix; false hides it and restores
   * plain text. The endsWith check stops the suffix being appended twice or rebuilt when it is
   * already in the right state.
   */
  public void setEditType(boolean bool) {
    if (bool) {
      updateHeadBgView.setVisibility(View.VISIBLE);
      if (!descTv.getText().toString().endsWith("修改")) {
        injectDesc(true);
      }
    } else {
      updateHeadBgView.setVisibility(View.GONE);
      if (descTv.getText().toString().endsWith("修改")) {
        injectDesc(false);
      }
    }
  }

  /**
   * Only stores the value; scaleView reads it when it runs from the constructor.
   */
  public void setStyle(int style) {
    this.style = style;
  }

  /**
   * Reads the "workJson" preference, and an empty value clears the text. With bool true, the
   * appended "修改" (the last two characters) is coloured nf_orange and descTv gets a
   * LinkMovementMethod.
   */
  private void injectDesc(boolean bool) {
    if (TextUtils.isEmpty(AppPrefs.getInstance().getCreativeString("workJson", ""))) {
      descTv.setText("");
    } else {
      descTv.setText(AppPrefs.getInstance().getCreativeString("workJson", ""));
      SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(AppPrefs.getInstance().getCreativeString("workJson", ""));
      if (bool) {
        spannableStringBuilder.append("修改");
        descTv.setText(spannableStringBuilder);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(descTv.getContext().getResources().getColor(R.color.nf_orange)),
                spannableStringBuilder.length() - "修改".length(), spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        descTv.setMovementMethod(LinkMovementMethod.getInstance());
      }
      descTv.setText(spannableStringBuilder);
    }
  }

  /**
   * Re-reads both preferences after an edit and always renders the description with the "修改"
   * suffix.
   */
  public void nofityDataSetChange() {
    injectDesc(true);
    injectTopicBg();
  }

  /**
   * Uses the bundled ic_card_head_img when the "topic" preference is empty, otherwise loads that
   * value as a URL.
   */
  private void injectTopicBg() {
    if (TextUtils.isEmpty(AppPrefs.getInstance().getCreativeString("topic", ""))) {
      topicBgImg.setImageResource(R.mipmap.ic_card_head_img);
    } else {
      ImageLoader2.loadUrl(AppPrefs.getInstance().getCreativeString("topic", ""), topicBgImg.getContext(), topicBgImg);
    }

  }

  /**
   * Both click targets are registered in the constructor: the description opens the
   * professional-info screen, and the header control opens the picture dialog.
   */
  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.desc_tv) {
      UserNavigator.openProfessional(v.getContext());
    } else if (v.getId() == R.id.update_bg_rl) {
      showImgSelectDialog();
    }
  }

  /**
   * Position 0 asks the host to take a photo and position 1 to pick from the album; other
   * positions are ignored.
   */
  private void showImgSelectDialog() {
    BottomDialog fragment = BottomDialog.newInstance("更换图片", new String[]{"拍照", "相册"});
    fragment.show(mViewModelListener.getSupportFragmentManager(), "dialog");
    fragment.setListener(new BottomDialog.OnClickListener() {
      @Override
      public void click(int position) {
        switch (position) {
          case 0:
            mViewModelListener.onStartCapture();
            break;
          case 1:
            mViewModelListener.onAlbum();
            break;
        }
      }
    });
  }

  /**
   * Renders mContentView to a JPEG under the app directory; the millisecond timestamp in the file
   * name gives each capture its own path.
   */
  public Bitmap getShareBitmap() {
    String path = AppSessionUtils.getAppDir() + System.currentTimeMillis() + "card_share.jpg";
    return ImageUtils.captureView(mContentView,path);
  }


}
