/*
 * Shows the phone number a verification code was sent to, runs a 120-second resend countdown and
 * hands each completed code to a LoginPresenter. The fragment implements the contract callbacks
 * that the presenter drives. These cover loading dialogs, error shaking, enabling resend, and the
 * outcomes of opening the main screen, the set-password step or the password fragment. Which
 * presenter call a code triggers depends on the actionType argument and the isResetFlow flag. The
 * code listener is built in onCreate before onCreateView registers it on the input, and the
 * countdown timer is cancelled when the view is destroyed.
 */
package com.lanvatia.nw.view.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.jkb.vcedittext.VerificationCodeEditText;
import com.jkb.vcedittext.VerificationAction;
import com.lanvatia.commlib.common.model.eventbean.LoginSuccessEvent;
import com.lanvatia.commlib.user.model.ENUM_VERIFY;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.event.MessageDispatcher;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DeviceUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nw.R;
import com.lanvatia.nw.home.LoginPresenter;
import com.lanvatia.nw.view.contract.LoginContract;
import com.lanvatia.nw.view.activity.RegisteredActivity;
import com.lanvatia.nw.view.activity.VerificationLoginActivtity;

public class RegisteredVerificationFragment extends BaseFragment implements LoginContract.Presenter {

    private TextView tipText;
    private VerificationCodeEditText codeEditText;
    private TextView timeText;
    private TextView errorText;
    private String phoneNumber;
    private ResendCountDownTimer countDownTimer;
    private String lastInputCode;
    /**
     * Created in onCreate so it already exists when bindViews attaches it; building it any later
     * would attach a null listener.
     */
    private VerificationAction.OnVerificationCodeChangedListener codeChangedListener;
    /**
     * Stays true until the presenter calls setResetFlow, and it only matters when actionType is
     * not ACTION_REGISTER.
     */
    private boolean isResetFlow = true;
    private LoginPresenter presenter;
    private ENUM_VERIFY actionType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createCodeListener();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.farming_activtity_verification_login, container, false);
        presenter = new LoginPresenter(this);
        bindViews(layout);
        readArguments();
        return layout;
    }

    private void bindViews(View rootView) {
        tipText = rootView.findViewById(R.id.farming_login_tv_verify_tip);
        codeEditText = rootView.findViewById(R.id.farming_login_et_verify);
        timeText = rootView.findViewById(R.id.farming_login_tv_verify_time);
        errorText = rootView.findViewById(R.id.farming_login_verify_tip_err);
        // The resend label starts unclickable and becomes tappable only through showResendButton.
        timeText.setClickable(false);
        timeText.setOnClickListener(this::onResendClick);
        codeEditText.setOnVerificationCodeChangedListener(codeChangedListener);
    }

    private void onResendClick(View v) {
        requestCode();
        timeText.setClickable(false);
    }


    private void readArguments() {
        phoneNumber = getArguments().getString("key_phone_numb");
        actionType = (ENUM_VERIFY) getArguments().get("enumActionType");
        // The phone number argument must be non-null. A non-empty number sends a code at once and
        // starts the countdown, and an empty one skips straight to the resend state.
        if (!phoneNumber.isEmpty()) {
            requestCode();
        } else {
            showResendButton();
        }
    }

    public void shakeView(final View v) {
        v.setVisibility(View.VISIBLE);
        AnimatorSet set = new AnimatorSet();
        // Over 1000 ms the view swings through offsets of 25, 15 and 6 pixels each way before
        // settling back at 0.
        set.setDuration(1000);
        set.setInterpolator(new LinearInterpolator());
        set.playTogether(ObjectAnimator.ofFloat(v, "translationX",
                0f, 25f, -25f, 25f, -25f, 15f, -15f, 6f, -6f, 0f));
        set.start();
        // Two seconds after the start, well after the 1000 ms animation, the view is hidden again
        // and the set is cancelled.
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setVisibility(View.INVISIBLE);
                set.cancel();

            }
        }, 2000);
    }


    private void showResendButton() {
        FragmentActivity activity = getActivity();
        // The timer is cancelled before the attachment check, so a detached fragment still stops
        // counting.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // getString and getResources need an attached fragment, so nothing is restyled once it is
        // detached.
        if (activity == null || !isAdded()) return;

        timeText.setText(getString(R.string.farming_login_verify_get_again_tip));
        timeText.setTextColor(getResources().getColor(R.color.white));
        timeText.setBackgroundColor(getResources().getColor(R.color.farming_color_common));
        timeText.setClickable(true);
    }

    @Override
    public void setResetFlow(Boolean isResetFlow) {
        this.isResetFlow = isResetFlow;
    }

    @Override
    public void enableResend() {
        showResendButton();
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void dismissLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void finishAndOpenMain() {
        RouteNavigator.openMainWithAnim();
        DeviceUtils.hideKeyboard(getActivity(), codeEditText);
        getActivity().finish();
    }

    @Override
    public void showError() {
        shakeView(errorText);
    }

    @Override
    public void onVerified() {
        // A login completes here. Any other action type assumes the host is a
        // VerificationLoginActivtity, and the cast throws ClassCastException otherwise.
        if (ENUM_VERIFY.ACTION_LOGIN.equals(actionType)) {
            finishAndOpenMain();
            MessageDispatcher.getInstance().send(10020);
            EventBusUtils.post(new LoginSuccessEvent());
        } else {
            ((VerificationLoginActivtity) getActivity()).showSetPassword(phoneNumber, true);
        }
    }

    /**
     * Forwards the last submitted code with the phone; the host must be a RegisteredActivity for
     * the cast to succeed.
     */
    @Override
    public void openPassword() {
        ((RegisteredActivity) getActivity()).showPasswordFragment(phoneNumber, lastInputCode);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling and clearing the timer stops onTick from writing to timeText after the view
        // is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void requestCode() {
        tipText.setText(getResources().getString(R.string.farming_login_verify_format_tip, CommonUtils.formatPhoneSpaced(phoneNumber)));
        timeText.setBackgroundColor(getResources().getColor(R.color.transparent));
        timeText.setTextColor(getResources().getColor(R.color.farming_color_subTitle));
        // Counts down 120000 ms in 1000 ms steps. onTick shows the whole seconds left, e.g. 119400
        // ms shows "119s", and onFinish restores the resend button.
        countDownTimer = new ResendCountDownTimer(phoneNumber, 120000, 1000);
        countDownTimer.start();
        // The countdown starts before the request, so the label is already counting while the
        // presenter sends the code.
        presenter.sendCode(phoneNumber);
    }

    @Override
    public void onClick(View v) {

    }

    class ResendCountDownTimer extends CountDownTimer {
        String phoneNumber;

        public ResendCountDownTimer(String phone, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            phoneNumber = phone;
        }

        @Override
        public void onFinish() {
            showResendButton();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            timeText.setText(millisUntilFinished / 1000 + "s后重新获取");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void createCodeListener() {
        codeChangedListener = new VerificationAction.OnVerificationCodeChangedListener() {
            @Override
            public void onInputCompleted(CharSequence c) {
                // A code equal to the last submitted one returns early, so the same completed
                // input is not sent twice in a row.
                if (c.toString().equals(lastInputCode)) return;
                setLoadingMessage("正在校验");
                // Stored before the request so that openPassword can later forward this code.
                lastInputCode = c.toString();
                DeviceUtils.hideKeyboard(getActivity(), codeEditText);
                // The call is chosen by actionType first and isResetFlow second. ACTION_REGISTER
                // calls resetPassword; otherwise a true flag calls register with "2" and a false
                // flag calls requestRegisterCode.
                if (ENUM_VERIFY.ACTION_REGISTER.equals(actionType)) {
                    presenter.resetPassword(phoneNumber, c.toString());
                } else if (isResetFlow) {
                    presenter.register(phoneNumber, c.toString(), "2");
                } else {
                    presenter.requestRegisterCode(phoneNumber, c.toString());
                }
            }

            @Override
            public void onVerCodeChanged(CharSequence s, int start, int before, int count) {

            }
        };
    }


}
