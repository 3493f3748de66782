/*
 * Full-width comment input popup that opens under an anchor and brings up the soft keyboard.
 * showAt shows the window, and after 100 ms it toggles the keyboard and applies the hint passed to
 * setHint, so setHint has to come before that delay ends. The send button passes the typed text to
 * OnCommentSendListener. The popup stays open after sending, and tapping the background view
 * closes it.
 */
package com.lanvatia.nflib.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvatia.nflib.R;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ClickThrottle;
import com.lanvatia.nflib.utils.ScreenUtils2;
import com.lanvatia.nflib.utils.ToastUtils2;

public class CommentPopupWindow extends PopupWindow {
  private Activity activity;
  View rootView, backgroundView;
  EditText commentInput;
  int popupWidth;
  String hint;
  private OnCommentSendListener listener;

  public CommentPopupWindow(Activity activity) {
    this.activity = activity;
    initWindow();
  }

  private void initWindow() {
    setAnimationStyle(R.style.action_pop_comment_animation);
    setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    initViews();

    setTouchable(true);
    setFocusable(true);
    // ADJUST_RESIZE lets the popup window resize when the keyboard opens.
    setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    setOutsideTouchable(true);
    setContentView(rootView);


  }

  /**
   * 初始化相关view
   */
  private void initViews() {
    rootView = activity.getLayoutInflater().inflate(R.layout.act_comment_popup, null);
    LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
    mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

    backgroundView = rootView.findViewById(R.id.village_background);
    commentInput = (EditText) rootView.findViewById(R.id.village_linear_edit);
    TextView sendBtn = (TextView) rootView.findViewById(R.id.clicktxt_village_send);
    sendBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          // Throttling is checked only when a listener is set, so taps do nothing without a
          // listener.
          if (ClickThrottle.isRapidClick()) {
            return;
          }
          // Text made only of spaces counts as empty and shows a toast instead of sending.
          if(CommonUtils.isEmptyValue(commentInput.getText().toString().trim())){
            ToastUtils2.show(activity.getResources().getString(R.string.put_comment_empty));
            return;
          }
          if (!CommonUtils.isEmptyValue(commentInput.getText().toString())) {
            // The text is sent untrimmed, including any leading and trailing spaces.
            listener.onSend(commentInput.getText().toString());
          }

        }
      }
    });

    backgroundView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
    popupWidth = ScreenUtils2.dpToPx(activity, 280.0F);
  }


  public void showAt(View anchor) {
    showAsDropDown(anchor);
    showKeyboard();
  }


  public void setListener(OnCommentSendListener listener) {
    this.listener = listener;
  }

  //-- overrides --
  @Override
  public void dismiss() {
    super.dismiss();
  }


  //-- methods --
  private void showKeyboard() {
    // Posting with a delay runs the keyboard request after showAsDropDown has returned.
    commentInput.postDelayed(new Runnable() {
      @Override
      public void run() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's state, so it opens the keyboard only when the
        // keyboard is hidden.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        commentInput.setHint(hint);
      }
    }, 100);
  }

  public void setHint(String hint) {
    this.hint = hint;
  }


  //-- listeners ---
  public interface OnCommentSendListener {
    void onSend(String text);
  }
}
