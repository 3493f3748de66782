/*
 * Static factories for MessageDialog in its STYLE_NF styles. The two show methods build a confirm
 * dialog and show it at once, while buildDialog and buildMessageDialog return an unshown dialog
 * for the caller to show. In each two-button dialog the no button gets a null listener, so only
 * the yes listener passed in runs caller code.
 */
package com.lanvatia.nflib.widget;

import android.content.Context;

/**
 * 各种自定义Dialogs
 *
 */
public class DialogHelper {

  /**
   * 退出确认对话框
   */
  public static void showExitConfirm(Context context, MessageDialog.YesClickListener yesClickListener) {
    MessageDialog exitConfirmDlg = new MessageDialog(context, MessageDialog.STYLE_NF);
    exitConfirmDlg.setTitle("提示");
    exitConfirmDlg.setMessage("退出本次编辑?");
    exitConfirmDlg.setYesButton("确定", yesClickListener);
    exitConfirmDlg.setNoButton("取消", null);
    exitConfirmDlg.show();
  }

  /**
   * 存储权限被拒绝时，弹出提示设置引导框
   */
  public static void showStoragePermissionDialog(Context context, MessageDialog.YesClickListener listener) {
    MessageDialog permissionDialog = new MessageDialog(context, MessageDialog.STYLE_NF);
    permissionDialog.setMessage("您禁用了【存储】权限，将导致部分功能无法正常使用\r\n需要到设置页面手动授权");
    permissionDialog.setYesButton("去授权", listener);
    permissionDialog.setNoButton("取消", null);
    permissionDialog.show();
  }

  /**
   * 创建默认的对话框
   */
  public static MessageDialog buildDialog(Context context, String message,
                                          String yesBtnText, String noBtnText, MessageDialog.YesClickListener yesClickListener) {
    MessageDialog dialog = new MessageDialog(context, MessageDialog.STYLE_NF);
    dialog.setTitle("提示");
    dialog.setMessage(message);
    dialog.setYesButton(yesBtnText, yesClickListener);
    dialog.setNoButton(noBtnText, null);
    return dialog;
  }

  /**
   * 创建只显示一个确定按钮的对话框
   */
  public static MessageDialog buildMessageDialog(Context context, String message) {
    MessageDialog dialog = new MessageDialog(context, MessageDialog.STYLE_NF1);
    dialog.setTitle("提示");
    dialog.setMessage(message);
    // The single button gets a no-op listener, so tapping it runs no caller code.
    dialog.setYesButton("确定", new MessageDialog.YesClickListener() {
      @Override
      public void onYesClick() {
      }
    });
    return dialog;
  }
}
