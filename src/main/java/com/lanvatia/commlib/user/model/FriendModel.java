/*
 * Holds one friend or contact entry with integer flags for follow, invite and registration state,
 * plus boolean helpers that compare those flags against constants. getNickname falls back to name
 * when nickname is empty. FriendType groups list-kind codes that the FriendTypeRule annotation
 * checks at compile time.
 */
package com.lanvatia.commlib.user.model;

import android.support.annotation.IntDef;
import android.text.TextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FriendModel {

  /**
   * ISINVITEED, ISREGISTERED and FOLLOWED all equal 1, so each boolean helper is true only for a
   * stored value of exactly 1; 0 or any other number reads as false.
   */
  public static final int ISINVITEED = 1;//是否已经邀请
  public static final int ISREGISTERED = 1;//是否已经注册
  private String headimg;
  private String areaname;
  private String mobile;
  private String nickname;
  private String shortNumber;
  private int isFollow;
  private int isInvite;
  private int isRegister;  // 未注册, 注册
  private String name;
  private String memberid;

  public int getIsFollow() {
    return isFollow;
  }


  public void setIsFollow(int follow) {
    isFollow = follow;
  }

  public String getHeadimg() {
    return headimg;
  }

  public void setHeadimg(String headimg) {
    this.headimg = headimg;
  }

  public String getAreaname() {
    return areaname;
  }

  public void setAreaname(String areaname) {
    this.areaname = areaname;
  }

  public String getMobile() {
    return mobile;
  }

  public void setMobile(String mobile) {
    this.mobile = mobile;
  }


  /**
   * Returns name when nickname is null or empty, so the result is still null if both are unset.
   */
  public String getNickname() {
    if (TextUtils.isEmpty(nickname))
      return name;
    else
      return nickname;
  }

  public void setNickname(String nickname) {
    this.nickname = nickname;
  }

  public int getIsInvite() {
    return isInvite;
  }

  public void setIsInvite(int invite) {
    isInvite = invite;
  }

  public int getIsRegister() {
    return isRegister;
  }

  public void setIsRegister(int register) {
    isRegister = register;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getMemberid() {
    return memberid;
  }

  public void setMemberid(String memberid) {
    this.memberid = memberid;
  }

  public boolean isRegister() {
    return isRegister == ISREGISTERED;
  }

  public boolean isFollow() {
    return isFollow == FOLLOWED;
  }

  public boolean isInvite() {
    return isInvite == ISINVITEED;
  }


  public interface FriendType {
    /* * 我的邀请：4
     * 邀请好友：1
     * 我关注的人：2
     * 我关注的群: 3 */
    int MY_RECOMMEND = 1;
    int MY_FOCUS = 2;
    int MY_FOLLOW = 3;
    int MY_INVITE = 4;

    /**
     * SOURCE retention lets lint check arguments against the four codes, and the annotation is
     * dropped at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({MY_RECOMMEND, MY_FOCUS, MY_FOLLOW,MY_INVITE})
    @interface FriendTypeRule {
    }
  }

  public static final int FOLLOWED = 1;

  public String getShortNumber() {
    return shortNumber;
  }
}
