/*
 * Common contract for user-info list rows: each row reports one of five view-type codes, and the
 * UserInfoTypeRule annotation lets lint restrict getType results to those codes.
 */
package com.lanvatia.commlib.user.model;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface UserInfoModel {
  public static final int TYPE_SPACING = 0;
  public static final int TYPE_ITEM = 1;
  public static final int TYPE_HEAD = 2;
  public static final int TYPE_FOOTER = 3;
  public static final int TYPE_LINE = 4;

  @Retention(RetentionPolicy.SOURCE)
  @IntDef({TYPE_SPACING, TYPE_ITEM, TYPE_HEAD,TYPE_FOOTER,TYPE_LINE})
  public @interface UserInfoTypeRule {

  }
  @UserInfoTypeRule
  public abstract int getType();
}
