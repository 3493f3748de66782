/*
 * Public-field holder for one merchant's details, wrapped in an outer object with a single info
 * field. Gson maps JSON onto it by field name, so text shaped {"info":{...}} fills MerchantModel
 * through jsonToBean.
 */
package com.lanvatia.nw.model;

import com.lanvatia.commlib.village.model.ServiceLabelModel;

import java.util.List;

public class MerchantInfoModel {

  public static class MerchantModel{

      public int id;//商家ID

      public String contacts;//联系人姓名
      public String mobile;//手机号
      public String introduction;//本店业务
      public String promotion;//营销导语
      public int industry;//行业分类

      public int level;//商家等级
      public int status;//商家状态
      public String adduserid;//申请用户

      public String businessName;//商家名称
      public String address;//详细地址
      public String openTime;//营业时间
      public String special;//特色服务
      public String region;//所属区域
      public String regionname;//所属区域名字
      public String readNum;//浏览数量
      public int categories;
      public String categoriesname;

      public String promotionid;//推广文章ID

      public String longitude;//经度
      public String latitude;//纬度

      public int isPromotion;
      public int verifyStatus;//审核状态
      public String verifyStatusTime;//审核时间
      public String verifyEndTime;//认证到期时间

     public int isVerify;

      public List<ServiceLabelModel> lables;
      public List<String> attacheid;
      public List<String> attachekey;

      /**
       * True only when attacheid is non-null and has at least one entry; attachekey is not
       * checked.
       */
      public boolean haveImages(){
          return attacheid != null && attacheid.size() > 0;
      }

      /**
       * Returns the first attacheid entry, or "" when the list is null or empty, so callers always
       * get a non-null string. For example, ["a1","a2"] gives "a1".
       */
      public String getFirstImage(){
          if (attacheid != null && !attacheid.isEmpty()) {
            return attacheid.get(0);
          }else {
              return "";
          }
      }
  }
    public MerchantModel info;
}
