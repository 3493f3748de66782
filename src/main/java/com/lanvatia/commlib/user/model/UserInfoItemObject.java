/*
 * Item row for a user-info list holding a title, value, hint and id; getType reports TYPE_ITEM,
 * which never changes after construction.
 */
package com.lanvatia.commlib.user.model;

public class UserInfoItemObject implements UserInfoModel {
  public String title;
  public String value;
  public String hint;
  public  int id ;
  private int type = TYPE_ITEM;

  public UserInfoItemObject(String title, String value, String hint,int id) {
    this.title = title;
    this.value = value;
    this.id = id;
    this.hint = hint;
  }

  @Override
  public int getType() {
    return type;
  }

}
