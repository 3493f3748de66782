/*
 * Header row for a user-info list carrying an image string and an id; getType reports TYPE_HEAD.
 */
package com.lanvatia.commlib.user.model;

public class UserInfoHeadObject implements UserInfoModel {
  public String image;
  public  int id ;
  private int type = TYPE_HEAD;

  public UserInfoHeadObject(String image,int id) {
    this.image = image;
    this.id = id;
  }

  @Override
  public int getType() {
    return type;
  }

}
