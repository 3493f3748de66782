/*
 * Paged message-center response: total and totalpage carry counts, and list holds one ListBean per
 * message with every field as a public string.
 */
package com.lanvatia.commlib.user.model;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterDetailInfo {


  /**
   * list : [{"id":"1080","type":"100","title":"有78户缺资料","messagebody":"78","headimage":"","addtime":"2017-11-06","infoid":"100","name":""}]
   * total : 1
   */

  public int total;
  public int totalpage;
  /**
   * Starts as an empty list, so an instance that never assigns it iterates as empty.
   */
  public List<ListBean> list = new ArrayList<>();

  public static class ListBean {
    /**
     * id : 1080
     * type : 100
     * title : 有78户缺资料
     * messagebody : 78
     * headimage :
     * addtime : 2017-11-06
     * infoid : 100
     * name :
     */

    public String id;
    public String type;
    public String title;
    public String messagebody;
    public String headimage;
    public String addtime;
    public String infoid;
    public String name;
  }
}
