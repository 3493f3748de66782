/*
 * Declares only view callbacks for a submit flow: loading shown and hidden, an error message, and
 * success.
 */
package com.lanvatia.commlib.village.contract;

import com.lanvatia.nflib.base.Marker2;

public class SubmitContract {
    public interface View2 extends Marker2 {
        void showLoading();

        void showError(String errorMessage);

        void hideLoading();

        void onSubmitSuccess();
    }
}
