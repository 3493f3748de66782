/*
 * Shows the user's business card with two faces, a front (normalLayout) and a back (fillLayout),
 * each filled in by SharePresenter. The header's right text switches the presenter's current card
 * and flips the faces with two animators whose targets swap on each flip. Share buttons upload a
 * bitmap of the current card, and onImageUploaded then shares it through the Umeng ShareAction or
 * through presenter.shareCard; the photos button saves the bitmap to the gallery. A background
 * picture can be taken with the camera or picked from the album; its file path goes to
 * presenter.uploadBackground. Camera, storage and album actions pass through
 * BusinessCardPermissions before the annotated methods run.
 */
package com.lanvatia.commlib.user.view.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.user.contract.ShareContract;
import com.lanvatia.commlib.user.model.CardNormalViewModel;
import com.lanvatia.commlib.user.presenter.SharePresenter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.AppSessionUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.utils.UriUtils;
import com.lanvatia.nflib.widget.HeaderView;

/**
 * 名片页面
 */
@RuntimePermissions
public class BusinessCardActivity extends BaseActivity implements ShareContract.View2,
        CardNormalViewModel.ViewModelListener {

    public static final int VIEW_NORMAL = 0;            //正面
    public static final int VIEW_FILL = 1;          //反面

    //自己拍照
    public static final int REQUEST_CAMERA = 1001;
    //从相册选取
    public static final int REQUEST_ALBUM = 1002;


    /**
     * Created in initViews and used by every later step, so initViews has to run before any click
     * or callback.
     */
    private SharePresenter presenter;

    private HeaderView headerView;

    private RelativeLayout normalLayout;                        // 正面布局
    private ViewGroup fillLayout;                               // 反面布局

    /**
     * One animator pair serves both faces; flipCard sets the targets before each start.
     */
    private AnimatorSet rightOutAnimator;
    private AnimatorSet leftInAnimator;

    /**
     * True while the back face is shown; flipCard reads and flips it on every toggle.
     */
    private boolean showingFill;

    /**
     * Where the camera writes its photo; saved in onSaveInstanceState so the path is still known
     * if the activity is recreated while the camera app is open.
     */
    private Uri imageUri;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
        }
        setContentView(R.layout.act_bussiness_card);
        // initViews must come before initCameraDistance, which uses both layouts it looks up.
        initViews();
        initAnimators();
        initCameraDistance();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("imageUri", imageUri);
    }

    private void initViews() {
        headerView = findViewById(R.id.header_view);
        headerView.setTitle("我的名片");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setAllClickListeners(this);
        headerView.setRightSecondText("切换样式");

        presenter = new SharePresenter(this);
        normalLayout = findViewById(R.id.normal_layout);
        // The presenter receives both faces so it can fill them and report the current one through
        // getCurrentCard.
        presenter.setNormalCard(normalLayout, this);
        fillLayout = findViewById(R.id.fill_layout);
        presenter.setBackgroundCard(fillLayout, this);
        bindClickListeners();
    }

    private void bindClickListeners() {
        findViewById(R.id.beauty_ll).setOnClickListener(this);
        findViewById(R.id.circle_ll).setOnClickListener(this);
        findViewById(R.id.wechat_ll).setOnClickListener(this);
        findViewById(R.id.photos_ll).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.txt_header_left) {
            finish();
        } else if (v.getId() == R.id.txt_header_right) {                 // 切换
            // The presenter's current card changes first, then the views rotate to match.
            presenter.toggleCard();
            flipCard();                                             // 翻转卡片
        } else {
            // Share and save buttons do nothing while the header's right text is disabled.
            if (!headerView.getTxtHeaderRight().isEnabled()) {
                return;
            }


            // Sharing or saving needs a non-empty "workJson" preference; otherwise a toast asks
            // the user to complete the profile.
            if (TextUtils.isEmpty(AppPrefs.getInstance().getCreativeString("workJson", ""))) {
                ToastUtils2.show("请完善个人简介");
                return;
            }

            if (v.getId() == R.id.beauty_ll) {
                shareCard(SHARE_MEDIA.MORE);
            } else if (v.getId() == R.id.circle_ll) {
                shareCard(SHARE_MEDIA.WEIXIN_CIRCLE);
            } else if (v.getId() == R.id.wechat_ll) {
                shareCard(SHARE_MEDIA.WEIXIN);                                          // 微信好友
            } else if (v.getId() == R.id.photos_ll) {
                // Only after the storage permission is granted does saveCardImage run.
                BusinessCardPermissions.requestStoragePermission(this);
            }

        }
    }

    @SuppressLint("ResourceType")
    protected void initAnimators() {
        // Both resources must load as AnimatorSet, otherwise the cast throws.
        rightOutAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, com.lanvatia.nflib.R.anim.anim_right_out);
        leftInAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, com.lanvatia.nflib.R.anim.anim_left_in);
        rightOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The switch text is deselected as the outgoing face starts turning and selected
                // again when the incoming face finishes.
                headerView.setRightSelect(false);
            }
        });
        leftInAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                headerView.setRightSelect(true);
            }
        });
    }

    protected void initCameraDistance() {
        int distance = 16000;
        // Camera distance grows with screen density so the rotation looks the same on all screens;
        // at density 3 this gives 48000.
        float scale = getResources().getDisplayMetrics().density * distance;
        fillLayout.setCameraDistance(scale);
        normalLayout.setCameraDistance(scale);
    }

    /**
     * The visible face turns out while the hidden one turns in, both started together so they
     * overlap.
     */
    protected void flipCard() {
        if (showingFill) {
            rightOutAnimator.setTarget(fillLayout);
            leftInAnimator.setTarget(normalLayout);
            rightOutAnimator.start();
            leftInAnimator.start();
            showingFill = false;
        } else {
            rightOutAnimator.setTarget(normalLayout);
            leftInAnimator.setTarget(fillLayout);
            rightOutAnimator.start();
            leftInAnimator.start();
            showingFill = true;
        }
    }

    /**
     * @param platform 分享平台，有微信，更多
     */
    private void shareCard(SHARE_MEDIA platform) {
        // Edit mode is turned off before the bitmap is taken and turned back on in shareToPlatform
        // or onShareResult.
        presenter.getCurrentCard().setEditType(false);
        // The current time in milliseconds makes each upload's file name new, e.g. a cache path
        // followed by the millis and "activity.jpg".
        String activityName = AppSessionUtils.getImageCachePath() + System.currentTimeMillis() + "activity.jpg";
        Bitmap bitmap = presenter.getCurrentCard().getShareBitmap();
        // Closed in shareToPlatform or onShareResult once the upload step returns.
        showLoadingWithMessage("加载中");
        presenter.uploadCardImage(bitmap, activityName, platform);
    }

    @NeedsPermission(value = Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void saveCardImage() {
        presenter.getCurrentCard().setEditType(false);
        // On success edit mode is restored after saving; on a null bitmap or a failed write only
        // the failure toast is shown.
        if (presenter.getCurrentCard().getShareBitmap() != null
                && ImageLoader2.saveBitmapToGallery(this, presenter.getCurrentCard().getShareBitmap(), "card_share.jpg")) {
            ToastUtils2.show("保存成功");
            presenter.getCurrentCard().setEditType(true);
        } else {
            ToastUtils2.show("保存失败");
        }

    }


    protected void shareToPlatform(SHARE_MEDIA platform) {
        dismissLoadingDialog();
        presenter.getCurrentCard().setEditType(true);
        // Thumbnail and image both use the URL the presenter kept from the upload.
        UMImage imagethumbl = new UMImage(this, presenter.getImageUrl());
        UMImage image = new UMImage(this, presenter.getImageUrl());
        image.setThumb(imagethumbl);
        new ShareAction(this)
                .withMedia(image)
                .setPlatform(platform)
                .share();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Card content is reloaded each time the screen returns to the foreground.
        presenter.refreshCard();
    }

    @Override
    public void onStartCapture() {
        // A granted camera and storage permission leads to openCamera.
        BusinessCardPermissions.requestCameraStoragePermission(this);
    }

    @NeedsPermission(value = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void openCamera() {            //拍照
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        ContentValues values = new ContentValues();
        // An empty MediaStore row is inserted only to get a URI the camera app can write its photo
        // to.
        imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);


        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onAlbum() {
        // A granted read/write storage permission leads to openAlbum.
        BusinessCardPermissions.requestReadWriteStoragePermission(this);
    }

    @NeedsPermission(value = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void openAlbum() {
        // ACTION_PICK is tried first and ACTION_GET_CONTENT second; if neither has a handler only
        // the stack trace is printed.
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, REQUEST_ALBUM);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            try {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
                startActivityForResult(intent, REQUEST_ALBUM);
            } catch (ActivityNotFoundException e1) {
                e1.printStackTrace();
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera results use the saved imageUri and need RESULT_OK; album results use the returned
        // data URI and need only non-null data.
        switch (requestCode) {
            case REQUEST_CAMERA:
                if (resultCode == RESULT_OK) {
                    String path = UriUtils.getPath(this, imageUri);
                    presenter.uploadBackground(path);
                }
                break;
            case REQUEST_ALBUM:
                if (data != null && data.getData() != null) {
                    String path = UriUtils.getPath(this, data.getData());
                    presenter.uploadBackground(path);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResult) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResult);
        // Hands the grant result to BusinessCardPermissions so the annotated methods run.
        BusinessCardPermissions.onBusinessCardPermissionResult(this, requestCode, grantResult);
    }


    @Override
    public void onDataChanged() {
    }

    @Override
    public void onImageUploaded(SHARE_MEDIA platform) {
        // MORE goes through presenter.shareCard; every other platform is shared directly.
        if (platform == SHARE_MEDIA.MORE) {

            presenter.shareCard();

        } else {
            shareToPlatform(platform);
        }
    }

    @Override
    public void onShareResult(boolean isSuccess, String msg) {
        dismissLoadingDialog();
        presenter.getCurrentCard().setEditType(true);
        ToastUtils2.show(msg);
    }
}
