/*
 * Runs the real-name verification flow on one screen that swaps fragments into fl_container.
 * onCreate builds the header and tabs, then loadAuthenStatus asks the server for the user's state.
 * goToStep shows step 1 when nothing is on file, or else the pending, passed, rejected or
 * load-failed page chosen by verifyStatus. The header's right button advances the flow: step 1
 * fills authenBean from AuthenOneFrag, and step 2 fills the rest from AuthenTwoFrag, submits it
 * and moves to step 3 on success. MessageDispatcher codes 10040 and 10041 restart at step 1 or
 * reload the status.
 */
package com.lanvatia.commlib.authentication.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.authentication.helper.AuthenApi;
import com.lanvatia.commlib.authentication.model.AuthenBean;
import com.lanvatia.commlib.authentication.view.fragment.AuthenCommitFrag;
import com.lanvatia.commlib.authentication.view.fragment.AuthenFailFrag;
import com.lanvatia.commlib.authentication.view.fragment.AuthenLoadFailFrag;
import com.lanvatia.commlib.authentication.view.fragment.AuthenOneFrag;
import com.lanvatia.commlib.authentication.view.fragment.AuthenSucFrag;
import com.lanvatia.commlib.authentication.view.fragment.AuthenTwoFrag;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.event.MessageDispatcher;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;

import java.util.List;

/**
 * 认证页面
 */
public class RealnameAuthenAct extends BaseActivity implements Handler.Callback {

    private HeaderView headerView;

    private TextView tabOne;
    private TextView tabTwo;
    private TextView tabThree;

    private FragmentTransaction transaction;
    private AuthenOneFrag oneFragment;
    private AuthenTwoFrag twoFragment;

    /**
     * Only goToStep cases 1 to 3 write this; pages 4 to 6 keep whatever value was last set, and
     * onClick branches on it.
     */
    private int step = 1;
    /**
     * Rejection reason from the status response, stored only when verifyStatus is 2 and passed to
     * AuthenFailFrag.
     */
    private String description;

    /**
     * Shared by both input steps: each step's fragment fills its own part of this one object
     * before it is submitted.
     */
    private AuthenBean authenBean = new AuthenBean();
    /**
     * -1 means no status has been read yet. It stays -1 after a failed first request or a response
     * without verifyStatus, which leads to the load-failed page.
     */
    private int verifyStatus = -1;

    @Override
    protected void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        setContentView(R.layout.act_realname_authentication);
        initViews();
        loadAuthenStatus();
    }

    private void initViews() {
        initHeader();
        tabOne = (TextView) findViewById(R.id.tv_tab_1);
        tabTwo = (TextView) findViewById(R.id.tv_tab_2);
        tabThree = (TextView) findViewById(R.id.tv_tab_3);
        // Routes message codes 10040 and 10041 to handleMessage.
        MessageDispatcher.getInstance().register(this, 10040, 10041);
    }

    private void initHeader() {
        headerView = (HeaderView) findViewById(R.id.headview);
        headerView.setLeftIcon(R.mipmap.title_back);
        String title = getIntent().getStringExtra("title");
        if (CommonUtils.isEmptyValue(title)) {
            headerView.setTitle("身份认证");
        } else {
            headerView.setTitle(title);
        }
        headerView.setAllClickListeners(this);
    }

    /**
     * commitAllowingStateLoss lets the switch run from a network callback even after the
     * activity's state was saved; the cost is that this change is dropped if that saved state is
     * later restored.
     */
    private void switchFragment(Fragment frag) {
        transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_container, frag);
        transaction.commitAllowingStateLoss();
    }

    public void goToStep(int currentStep) {
        // There are only three tabs, so result pages 4 to 6 all highlight the third: goToStep(5)
        // selects tabThree.
        updateTabs(currentStep > 3 ? 3 : currentStep);
        switch (currentStep) {
            case 1:
                step = 1;
                headerView.setRightSecondText("下一步");
                // AuthenOneFrag is reused, so its entered data survives a return to step 1. Step 2
                // and the later pages get a fresh fragment each time.
                if (oneFragment == null) {
                    oneFragment = new AuthenOneFrag();
                }
                switchFragment(oneFragment);
                break;
            case 2:
                step = 2;
                headerView.setRightSecondText("下一步");
                twoFragment = new AuthenTwoFrag();
                switchFragment(twoFragment);
                break;
            case 3:
                step = 3;
                headerView.setRightSecondText("");
                switchFragment(new AuthenCommitFrag());
                break;
            case 4:
                headerView.setRightSecondText("");
                switchFragment(new AuthenSucFrag());
                break;
            case 5:
                headerView.setRightSecondText("");
                AuthenFailFrag error = new AuthenFailFrag();
                Bundle b = new Bundle();
                error.setArguments(b);
                b.putString("description", description);
                switchFragment(error);
                break;
            case 6:
                headerView.setRightSecondText("");
                switchFragment(new AuthenLoadFailFrag());
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The header's right text is the only control that moves the flow forward; it is blanked
        // for step 3 and above.
        if (view.getId() == R.id.txt_header_right) {
            if (step == 1) {
                if (validateStepOne()) {
                    hideSoftInput();
                    goToStep(2);
                }
            } else if (step == 2) {
                // twoFragment is set here, because step becomes 2 only inside goToStep(2), which
                // creates it.
                if (twoFragment.fillBean(authenBean)) {
                    // userid comes from the session just before submission and is never entered by
                    // the user.
                    authenBean.userid = UserSession.getUserId();
                    showLoadingWithMessage("正在上传资料");
                    AuthenApi.submitAuthen(authenBean, new CachedStringCallback() {
                        @Override
                        public void onResponse(int code, JSONObject response, String errorInfo, int fromCache) {
                            dismissLoadingDialog();
                            if (code == 0) {
                                goToStep(3);
                            } else {
                                ToastUtils.showToast(errorInfo);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * oneFragment exists only after goToStep(1) has run, which must happen before step 1's button
     * is handled.
     */
    private boolean validateStepOne() {
        return oneFragment.fillBean(authenBean);
    }

    private void updateTabs(int currentStep) {

        tabOne.setSelected(currentStep == 1);
        tabTwo.setSelected(currentStep == 2);
        tabThree.setSelected(currentStep == 3);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 图片选择结果回调
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList == null || selectList.size() <= 0) {
                return;
            }
            // Request codes below 4 are forwarded to AuthenTwoFrag along with the path of the
            // first selected image; any other picked images are ignored.
            if (requestCode < 4) {
                twoFragment.setImagePath(selectList.get(0).getPath(), requestCode);
            }
        }
    }

    private void loadAuthenStatus() {
        try {
            showLoadingDialog();
            AuthenApi.loadAuthen(UserSession.getUserId(), new CachedStringCallback() {
                @Override
                public void onResponse(int code, JSONObject response, String errorInfo, int fromCache) {
                    dismissLoadingDialog();
                    if (code == 0) {
                        // 加载成功
                        if (response == null || response.isEmpty()) {
                            goToStep(1);
                            return;
                        } else {
                            if (response.containsKey("verifyStatus")) {
                                verifyStatus = response.getInteger("verifyStatus");
                                if (verifyStatus == 2) {
                                    description = response.getString("description");
                                }
                            }
                        }
                    } else {
                        ToastUtils.showToast(errorInfo);
                    }

                    // A response with verifyStatus 2 stores the reason and shows AuthenFailFrag.
                    // An error response leaves verifyStatus unchanged, so a reload through 10041
                    // shows the page for the previous value. A value outside -1 to 2 switches no
                    // page.
                    if (verifyStatus == -1) {
                        goToStep(6);
                    } else if (verifyStatus == 0) {
                        // 审核中
                        goToStep(3);
                    } else if (verifyStatus == 1) {
                        // 通过
                        goToStep(4);
                    } else if (verifyStatus == 2) {
                        // 不通过
                        goToStep(5);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Handles the codes registered in initViews: 10040 returns to the first input step, and 10041
     * fetches the status again. Returning false leaves all other codes unhandled.
     */
    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 10040:
                goToStep(1);
                return true;
            case 10041:
                loadAuthenStatus();
                return true;
            default:
                break;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes step 1's address each time the activity comes back to the foreground; this is
        // skipped until step 1 has been shown once.
        if (oneFragment != null) {
            oneFragment.refreshAddress();
        }
    }
}
