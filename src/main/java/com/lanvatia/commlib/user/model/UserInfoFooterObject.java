/*
 * Footer row for a user-info list; getType always reports TYPE_FOOTER, and the caller sets id.
 */
package com.lanvatia.commlib.user.model;

public class UserInfoFooterObject implements UserInfoModel {
  public  int id ;
  private int type = TYPE_FOOTER;

  public UserInfoFooterObject(int id) {
    this.id = id;
  }


  @Override
  public int getType() {
    return type;
  }

}
