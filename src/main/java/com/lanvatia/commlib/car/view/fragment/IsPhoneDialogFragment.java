/*
 * Confirmation dialog for placing a call. It shows a message passed through its arguments, plus
 * commit and cancel buttons. Back presses and outside taps cannot close it. The window is
 * transparent, three quarters of the screen wide, and raised by a tenth of the screen height. The
 * caller attaches a DialogListener with setListener to act on either button.
 */
package com.lanvatia.commlib.car.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.commlib.R;

/**
 * 顺风车 是否要打电话的弹框
 */
public class IsPhoneDialogFragment extends DialogFragment {
    ImageView iconView;
    TextView commitButton;
    TextView cancelButton;
    TextView infoText;

    String text;

    private DialogListener listener;

    /**
     * The text travels in the arguments bundle, so it survives when the system recreates the
     * dialog.
     */
    public static IsPhoneDialogFragment newInstance(String text) {
        IsPhoneDialogFragment dialog = new IsPhoneDialogFragment();
        Bundle bundle=new Bundle();
        bundle.putString("text", text);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because the dialog is not cancelable, only the two buttons end it. When a listener is
        // set, the buttons do not dismiss the dialog themselves, so the listener must.
        setCancelable(false);
        Bundle bundle=getArguments();
        if(bundle!=null){
            text=bundle.getString("text");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Window window= getDialog().getWindow();
        // Removes the title bar. This must happen before the dialog's content is set, which is why
        // it runs here.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window's content view is given only so the root's layout attributes resolve;
        // attachToRoot is false, so the dialog attaches the view itself.
        View rootView = inflater.inflate(R.layout.fragment_dialog_isphone, (ViewGroup) window.findViewById(android.R.id.content), false);

        commitButton=rootView.findViewById(R.id.tv_commit);
        infoText=rootView.findViewById(R.id.tv_info);
        infoText.setText(text);
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A dialog the system recreated has lost its listener, so a tap only closes it.
                if (listener != null) listener.onCommit(v); else dismiss();
            }
        });
        cancelButton=rootView.findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onCancel(v); else dismiss();
            }
        });

        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // For a 1080×1920 screen, the width becomes 810 px and y becomes -192, which lifts the
        // dialog 192 px from its default position.
        params.width = (int) (dm.widthPixels * 0.75);

        params.y = -(int) (dm.heightPixels * 0.1);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        return rootView;
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    public interface DialogListener {
        void onCommit(View v);

        void onCancel(View v);
    }

}
