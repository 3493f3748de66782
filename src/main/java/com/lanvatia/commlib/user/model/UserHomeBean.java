/*
 * Serializable record of one item in a user's home feed, with text, timestamps, and lists of image
 * and video URLs.
 */
package com.lanvatia.commlib.user.model;

import java.io.Serializable;
import java.util.List;

public class UserHomeBean implements Serializable {

  /**
   * id : 123456
   * url : 点赞：topic,评论：topic
   * infotype : 0
   * areacode : 632200
   * content : 这是评论的内容
   * state : 0
   * addtime : 2017-06-08 12:10:24
   * title : 这是信息的标题
   * textField :
   */

  public String id;

  public String url;
  public String content;
  public String title;
  public String addtime;
  public int infotype;
  public String areacode;
  public String state;
  public String userNick;
  public String textField;
  public List<String> videosList;
  public List<String> imgList;
  /**
   * Boxed Boolean, so it can be null as well as true or false.
   */
  public Boolean isShowDate;//是否显示时间

  /**
   * Returns the first image URL, or "" when imgList is null or empty.
   */
  public String getFirstImgUrl() {
    if (imgList != null && imgList.size() > 0) {
      return imgList.get(0);
    }
    return "";
  }

  public String thumbnail; // 视频缩略图

  public String getThumbnail() {
    return thumbnail;
  }
}
