/*
 * Paged list of VIP accounts, with total counts and one ListBean per person. The getters turn
 * missing values into display-ready strings, so views can bind them without null checks.
 */
package com.lanvatia.commlib.user.model;

import android.text.TextUtils;

import com.lanvatia.nflib.utils.CommonUtils;

import java.util.List;

public class VipAccount {

  public int total;
  public int totalpage;
  public List<ListBean> list;

  public static class ListBean {

    public int id;
    public String userid;
    public String cityname;
    public String name;
    public String mobile;
    public String tel;
    public String job;
    public String duty;
    public String areacode;
    public String role;
    public String areaname;
    public String fans;
    public String isfollowed;
    public String groupcode;
    public int orgid;
    public String orgname;
    public int regiontype;
    public List<String> headimg;
    public boolean isChecked;
    public String answers;

    /**
     * Uses only the first headimg entry; a null or empty list yields "".
     */
    public String getAvatarImgUrl() {
      if (headimg == null || headimg.size() == 0) {
        return "";
      } else {
          return headimg.get(0);

      }
    }

    public String getName() {
      if (TextUtils.isEmpty(name)){
        return "";
      }
      return name;
    }

    /**
     * Returns "0" when CommonUtils.isEmptyValue reports fans as empty or when it is already "0";
     * otherwise returns the raw string.
     */
    public String getFans() {
      if (CommonUtils.isEmptyValue(fans)||"0".equals(fans)){
        return "0";
      }
      return fans;
    }
  }
}
