package com.lanvatia.nw.view.contract;

import com.lanvatia.nflib.base.BasePresenter;
import com.lanvatia.nflib.base.Loadable;

/**
 * SMS-code login, registration and password reset. View2 is the presenter side (LoginPresenter),
 * Presenter the view side (RegisteredVerificationFragment).
 */
public interface LoginContract {

    interface View2 extends Loadable {

        void sendCode(String cell);

        void register(String cell, String psw, String action);

        /**
         * Same parameter types as resetPassword(String, String); only the name tells them apart.
         */
        void requestRegisterCode(String cell, String psw);

        void resetPassword(String cell, String psw);
    }

    interface Presenter extends BasePresenter {

        void enableResend();

        void showLoading();

        void dismissLoading();

        void finishAndOpenMain();

        void showError();

        void onVerified();

        void openPassword();

        /**
         * This takes a boxed Boolean, so null can be passed.
         */
        void setResetFlow(Boolean isResetFlow);
    }
}
