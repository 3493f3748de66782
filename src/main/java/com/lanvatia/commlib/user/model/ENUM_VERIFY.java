package com.lanvatia.commlib.user.model;

/*把验证码的功能分类*/
public enum ENUM_VERIFY {
  /**
   * Verification-code purposes. Reordering changes ordinal() values.
   */
  ACTION_REGISTER,//注册
  ACTION_FORGET,//忘记密码
  ACTION_LOGIN;//快速登录
}
