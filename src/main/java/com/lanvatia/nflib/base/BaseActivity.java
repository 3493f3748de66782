/*
 * Base screen for the app's activities. On creation it fixes portrait orientation, removes the
 * title bar, applies a light status bar and registers itself in ActivityStack. On destroy it hides
 * the keyboard, cancels OkHttpUtils requests tagged with it and removes itself from ActivityStack.
 * onResume and onPause report to Umeng analytics. Subclasses set up a HeaderView back button
 * through the setupHeader methods and drive one lazily created LoadingDialog2 through the show and
 * dismiss helpers.
 */
package com.lanvatia.nflib.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.umeng.analytics.MobclickAgent;
import com.lanvatia.nflib.R;
import com.lanvatia.nflib.data.ActivityStack;
import com.lanvatia.nflib.utils.statusbar.StatusBarUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog2;
import com.zhy.http.okhttp.OkHttpUtils;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = BaseActivity.class.getSimpleName();

    public static final String URL_KEY = "url";

    public static final String IMAGE_URL_KEY = "image_url";

    public static final String TITLE_KEY = "title";
    public static final int FLAG_0 = 0;
    public static final int FLAG_1 = 1;
    public static final int FLAG_2 = 2;
    public static final int FLAG_3 = 3;
    public static final int FLAG_4 = 4;
    public static final int FLAG_5 = 5;

    private HeaderView header;
    // 加载提示
    public LoadingDialog2 loadingDialog;
    /**
     * The activity used to create loadingDialog. It starts as this, but attachActivity can replace
     * it.
     */
    public Activity activity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制垂直方向
        activity = this;
        // requestWindowFeature must run before any content view is set, so subclasses have to call
        // super.onCreate before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Removed again in onDestroy. This registry is separate from the stack that
        // BaseApplication keeps through lifecycle callbacks.
        ActivityStack.getInstance().push(this);
        StatusBarUtils.setLightStatusBar(this);
    }


    /**
     * 提示开启GPS
     */
    public void showGpsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("是否开启GPS获得更加准确的信息？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Opens the system location settings with request code 0, so the result comes back
                // through onActivityResult.
                startActivityForResult(intent, 0);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Each setup method needs the layout holding resid to be set already, because the header is
     * looked up with findViewById. In this variant the back button hides the keyboard, sets
     * RESULT_OK and finishes.
     */
    protected void setupHeaderWithTitle(int resid, @NonNull String title) {
        header = findViewById(resid);
        header.setTitle(title);
        header.setLeftIcon(R.mipmap.title_back);
        header.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                setResult(RESULT_OK);
                finish();
            }
        });
    }


    /**
     * The caller's listener replaces the default back behaviour entirely.
     */
    protected void setupHeader(int resid, @NonNull String title, View.OnClickListener onClickListener) {
        header = findViewById(resid);
        header.setTitle(title);
        header.setLeftIcon(R.mipmap.title_back);
        header.setLeftOnClickListener(onClickListener);
    }

    /**
     * Back finishes without setting a result; the right-hand text triggers the given listener.
     */
    protected void setupHeaderWithSecondText(int resid, @NonNull String title, String rightTitle, View.OnClickListener onClickListener) {
        header = findViewById(resid);
        header.setTitle(title);
        header.setLeftIcon(R.mipmap.title_back);
        header.setRightSecondText(rightTitle);
        header.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        header.setRightOnClickListener(onClickListener);
    }

    /**
     * Same as the text variant, but shows an icon on the right instead.
     */
    protected void setupHeaderWithIcon(int resid, @NonNull String title, int icon, View.OnClickListener onClickListener) {
        header = findViewById(resid);
        header.setTitle(title);
        header.setLeftIcon(R.mipmap.title_back);
        header.setRightIcon(icon);
        header.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        header.setRightOnClickListener(onClickListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideSoftInput();
        // Cancels OkHttpUtils requests that were tagged with this activity.
        OkHttpUtils.getInstance().cancelTag(this);
        ActivityStack.getInstance().remove(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng expects onResume and onPause to be paired in each activity so that it can count
        // page sessions.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 关闭系统键盘
     *
     * @param view 当前编辑焦点框
     */
    protected void hideKeyboard(View view) {
        // A null view is ignored, so callers can pass getCurrentFocus() directly.
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(view.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    protected void hideSoftInput() {

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Does nothing when the window's soft input mode equals SOFT_INPUT_STATE_HIDDEN or when no
        // view has focus.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void ensureLoadingDialog() {
        // No dialog is created while the activity is finishing, so loadingDialog can stay null;
        // every caller checks for that.
        if (loadingDialog == null && !activity.isFinishing())
            loadingDialog = new LoadingDialog2(activity);
    }

    public void setLoadingMessage(String message) {
        ensureLoadingDialog();
        if (loadingDialog != null)
            loadingDialog.setMessage(message);
    }

    public void showLoadingDialog() {
        if (loadingDialog == null) {

            ensureLoadingDialog();
        }
        if (loadingDialog != null) {

            loadingDialog.show();
        }
    }

    public void attachActivity(Activity activity) {
        this.activity = activity;
        // Only a dialog created after this call uses the new activity; an existing dialog is kept
        // as it is.
        showLoadingDialog();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

    }

    public void showLoadingWithMessage(String message) {
        // Returns early while finishing, or when no dialog could be created for the two lines below.
        if (this.isFinishing()) return;
        if (loadingDialog == null)
            ensureLoadingDialog();
        if (loadingDialog == null) return;
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    public void showLoadingWithResId(int resId) {
        if (this.isFinishing()) return;
        if (loadingDialog == null)
            ensureLoadingDialog();
        if (loadingDialog == null) return;
        // Resolves the string resource before showing; otherwise it behaves like
        // showLoadingWithMessage.
        loadingDialog.setMessage(getResources().getString(resId));
        loadingDialog.show();
    }

    public void setStatusBarTransparent() {
        // API 19 and 20 only get the translucent status bar flag. From API 21 the content is laid
        // out behind the status bar and the bar's colour is made transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        // Only the header's left text view is handled here; subclasses override this method for
        // their own views.
        if (v.getId() == R.id.txt_header_left) { // 回退
            finish();
        }
    }
}
