/*
 * Base fragment that remembers its host activity on attach and drives one LoadingDialog2, which is
 * created on first use with getActivity() and reused afterwards.
 */
package com.lanvatia.nflib.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lanvatia.nflib.widget.LoadingDialog2;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    public Activity hostActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assumes the context is an Activity; the cast fails otherwise.
        hostActivity = (Activity) context;
    }

    private LoadingDialog2 loadingDialog;

    public void ensureDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(getActivity());
        }
    }

    public void setLoadingMessage(String message) {
        ensureDialog();
        loadingDialog.setMessage(message);

    }

    public void showLoadingDialog() {
        // Each call resets the message to the default text before showing the dialog.
        setLoadingMessage("正在加载");
        loadingDialog.show();
    }

    public void showLoadingWithMessage(String message) {
        setLoadingMessage(message);
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
