/*
 * Spacer row for a user-info list; it carries no data, and getType returns TYPE_SPACING.
 */
package com.lanvatia.commlib.user.model;

public class UserInfoSpaceObject implements UserInfoModel {
  private int type = TYPE_SPACING;

  public UserInfoSpaceObject() {
  }

  @Override
  public int getType() {
    return type;
  }

}
