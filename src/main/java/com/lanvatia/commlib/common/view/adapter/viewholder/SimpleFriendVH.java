/*
 * Binds one feed post (FriendListBean) into a recycler row. It picks a media layout (image grid,
 * single image or video cover, link card), renders the text with a six-line collapse and
 * theme-specific topic highlighting, and shows the praise names, count and icon. Per-post UI state
 * lives on the bean itself (PariseID, praiseList, textSrategy.State), so when a recycled holder is
 * bound again it shows the same expanded and liked state. Network callbacks first change the bean
 * and then update this holder's views. Row removal and loading indicators go through the
 * FriendActionListener given to create, so holders must come from create before bind is called.
 */
package com.lanvatia.commlib.common.view.adapter.viewholder;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.widget.CollectionDialog;
import com.lanvatia.commlib.zone.navigation.ActivityNavigator;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.api.ServiceRequests;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.base.ActivityLauncher;
import com.lanvatia.nflib.common.AnalyticsEvents;
import com.lanvatia.nflib.common.AppConfig;
import com.lanvatia.nflib.common.FriendMenus;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.ApiUrls;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.model.VideoShareModel;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ShieldUserUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.ActionSheetDialog;
import com.lanvatia.nflib.widget.CommentMenu;
import com.lanvatia.nflib.widget.HeightLightTextView;
import com.lanvatia.nflib.widget.LoveLayout;
import com.lanvatia.nflib.widget.MessageDialog;
import com.lanvatia.nflib.widget.NineGridLayout;
import com.lanvatia.nflib.widget.ShareDialog;
import com.lanvatia.nflib.widget.URLContainerView;
import com.lanvatia.nflib.widget.comment.CommentListAdapter;
import com.lanvatia.nflib.widget.simplifyspan.SimplifySpanBuilder;
import com.lanvatia.nflib.widget.simplifyspan.listener.SpanClickListener;
import com.lanvatia.nflib.widget.simplifyspan.unit.ClickableSpanText;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements the action-sheet callback so that FriendMenus.showFriendMenu, which receives this
 * holder, can report the chosen menu action back through onActionItemClick.
 */
public class SimpleFriendVH extends RecyclerView.ViewHolder implements ActionSheetDialog.OnActionItemClickListener {
  /**
   * Assigned only by create, not by the constructor; dialogs, image loading and color lookups all
   * read it, so a holder built with the bare constructor has it null.
   */
  public Activity activity;
  public ImageView avatar;// 头像
  public TextView nameView;// 用户名
  public TextView jobView;// 村庄健康，村委干部，村务公开监督员等
  public HeightLightTextView contentView;// 动态内容
  public NineGridLayout imageGrid;// 多张图片
  public ImageView singleImage;// 单张图片
  public TextView locationView;// 位置
  public TextView timeView;// 时间
  public TextView deleteView;// 删除
  public TextView fullTextView;// 全文 收起
  public TextView likeNamesView;// 点赞的人
  private ImageView likeIcon;// 点赞标识
  public TextView likeCountView;// 点赞数
  public LoveLayout clickLayout;// 点赞动画
  public LinearLayout bottomLayout;
  public TextView emptyText;
  public ImageView videoIcon;// 播放图标
  public ImageView moreIcon;// 点击图标 举报 关注等等
  public TextView classifyView;// 帖子分类 结对子/投票等
  public ImageView partyIcon;// 是否是党员
  public URLContainerView urlView;// 网站
  /**
   * Created by showMorePopup; the praise callbacks dismiss it, so it stays null until that method
   * has run, which is why togglePraise checks it before dismissing.
   */
  public PopupWindow popupWindow;
  /**
   * Receives loading, row-removal and user-removal requests; like activity, only create sets it.
   */
  public FriendActionListener listener;

  public LoveLayout loveLayout;

  /**
   * Inflates with attachToRoot false because RecyclerView attaches the item view itself; then
   * injects the activity and listener that bind and its callbacks depend on.
   */
  public static SimpleFriendVH create(Activity activity, ViewGroup parent, FriendActionListener listener) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple_list_friend, parent, false);
    SimpleFriendVH vh = new SimpleFriendVH(view);
    vh.activity = activity;
    vh.listener = listener;
    return vh;
  }

  /**
   * Looks up the row's views once per holder, so bind only has to look up the three action rows
   * (like, comment, share).
   */
  public SimpleFriendVH(View itemView) {
    super(itemView);
    avatar = itemView.findViewById(R.id.img_village_photo);// 头像
    nameView = itemView.findViewById(R.id.txt_village_name);
    jobView = itemView.findViewById(R.id.txt_village_job);
    contentView = itemView.findViewById(R.id.txt_village_content);
    loveLayout = itemView.findViewById(R.id.love_layout);
    imageGrid = itemView.findViewById(R.id.village_grid);
    singleImage = itemView.findViewById(R.id.img_village_image);
    locationView = itemView.findViewById(R.id.txt_location);
    timeView = itemView.findViewById(R.id.txt_village_time);
    deleteView = itemView.findViewById(R.id.txt_village_delet);
    fullTextView = itemView.findViewById(R.id.tv_maxline);
    likeNamesView = itemView.findViewById(R.id.txt_village_likename);
    bottomLayout = itemView.findViewById(R.id.linear_bottom);
    clickLayout = itemView.findViewById(R.id.linear_click);//双击点赞的布局
    emptyText = itemView.findViewById(R.id.empty_text);
    videoIcon = itemView.findViewById(R.id.iv_video);
    moreIcon = itemView.findViewById(R.id.img_more);
    classifyView = itemView.findViewById(R.id.txt_classify);

    partyIcon = itemView.findViewById(R.id.iv_party);// 是否是党员
    urlView = itemView.findViewById(R.id.url_container_view);//网址
    likeCountView = itemView.findViewById(R.id.like_cont_tv);
    likeIcon = itemView.findViewById(R.id.like_img);
  }

  /**
   * Because holders are recycled, each branch sets the visibility of every media view it touches.
   * Otherwise views from the previous post would show through. The given position is captured by
   * the click and network callbacks for later removeItem and popup calls.
   */
  public void bind(final FriendListBean bean, final int position, boolean isShowCategory) {
    // Media choice: more than one image uses the grid; one image with a video shows the cover plus
    // play icon; one image with infoType "3" shows the link card above that image; any other
    // single image is shown plain. With no images, only infoType "3" shows the link card.
    if (bean.hasImgs()) {
      if (bean.content.imgs.size() > 1) {
        // 多张图片
        bindImages(bean);
        videoIcon.setVisibility(View.GONE);
        urlView.setVisibility(View.GONE);
        singleImage.setVisibility(View.GONE);
      } else {// 一张图片
        imageGrid.setVisibility(View.GONE);
        if (bean.content.videos != null && bean.content.videos.size() > 0) {
          // 视频
          videoIcon.setVisibility(View.VISIBLE);
          urlView.setVisibility(View.GONE);
          bindSingleImage(bean);
        } else if (bean.getInfoType().equals("3")) {
          // 文章加载网址
          videoIcon.setVisibility(View.GONE);
          urlView.setVisibility(View.VISIBLE);
          urlView.setData(bean.getUrl(), bean.getThumbnail(), bean.title);
          //加载第一张图片
          if (null != bean.content.imgs && !TextUtils.isEmpty(bean.content.imgs.get(0))) {
            ImageLoader2.loadScaledUrl(bean.content.imgs.get(0), activity, singleImage);
            singleImage.setVisibility(View.VISIBLE);
          } else {
            singleImage.setVisibility(View.GONE);
          }
        } else {
          videoIcon.setVisibility(View.GONE);
          urlView.setVisibility(View.GONE);
          bindSingleImage(bean);
        }

      }
    } else {
      singleImage.setVisibility(View.GONE);
      imageGrid.setVisibility(View.GONE);
      videoIcon.setVisibility(View.GONE);
      //文章
      if (bean.getInfoType().equals("3")) {
        // 文章加载网址
        urlView.setVisibility(View.VISIBLE);
        urlView.setData(bean.getUrl(), bean.getThumbnail(), bean.title);
      } else {
        urlView.setVisibility(View.GONE);
      }
    }
    // 内容
    bindContent(bean, position, isShowCategory);

    // 确定是否是自己的帖子并且是可删除的
    if (UserSession.getUserId().equals(bean.userId)) {
      deleteView.setVisibility(View.VISIBLE);
      deleteView.setText("删除");
      deleteView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          final MessageDialog dialog = new MessageDialog(activity, MessageDialog.STYLE_NF);
          dialog.setTitleText("提示");
          dialog.setMessage("确定要删除这条记录?");
          dialog.setYesButton("确定", new MessageDialog.YesClickListener() {
            @Override
            public void onYesClick() {
              // The delete is sent through loadCircleTheme with the post id, current user and
              // theme alias. Only a zero code removes the row through the listener; any other code
              // shows the server message.
              ServiceRequests.loadCircleTheme(bean.id, UserSession.getUserId(), bean.themealias, new CachedStringCallback() {
                @Override
                public void onResponse(int code, JSONObject response, String msg, int totalElements) {
                  if (code == 0) {
                    listener.removeItem(position);
                  } else {
                    ToastUtils.show(msg);
                  }
                }
              });
            }
          });
          dialog.setNoButton("取消", new MessageDialog.NoClickListener() {
            @Override
            public void onNoClick() {
              dialog.dismiss();
            }
          });
          dialog.show();
        }
      });
    } else {
      deleteView.setVisibility(View.GONE);
    }

    // Clears the double-tap handler first so a recycled row never keeps the previous post's praise
    // callback. It is then re-added only for a logged-in user who has no recorded praise on this
    // post.
    clickLayout.setOnPaiseLoveLisnter(null);
    if (!CommonUtils.isEmpty(UserSession.getUserId())) {//登录了的
      if (CommonUtils.isEmpty(bean.PariseID)) {
        clickLayout.setOnPaiseLoveLisnter(new LoveLayout.OnLoveListener() {
          @Override
          public void onLoveFinished() {
            AnalyticsEvents.onEvent("home_red_heart_like");
            ApiClient.praise("", UserSession.getUserId(), bean.id, 0, bean.themealias, new CachedStringCallback() {
              @Override
              public void onResponse(int code, JSONObject response, String msg, int totalElements) {
                if (code == 0) {
                  try {
                    // If PariseID was filled in while this request was running, it returns before
                    // addPraise, so the local list does not get a second entry for the same user.
                    if (!CommonUtils.isEmpty(bean.PariseID)) {
                      return;
                    }
                    // The new praise id comes from remark.id, and a non-zero recommondStatistics
                    // is shown as an activity-points bonus toast.
                    String parseid = "" + response.getJSONObject("remark").get("id");
                    int recommonStatistics = response.getJSONObject("remark").getIntValue("recommondStatistics");
                    if (recommonStatistics != 0) {//有奖励
                      ToastUtils.show("点赞成功，恭喜获得活跃值+" + recommonStatistics);
                    }
                    bean.PariseID = parseid;
                  } catch (Exception e) {
                    e.printStackTrace();
                  }
                  // addPraise runs even if parsing above threw, because the exception is caught
                  // inside the try; addPraise reads remark.id again inside its own try.
                  addPraise(response, position, bean);
                }
              }
            });
          }
        });
      }
    }

    if (CommonUtils.isEmpty(bean.address)) {
      locationView.setVisibility(View.GONE);
    } else {
      locationView.setVisibility(View.VISIBLE);
      // The party branch name is appended after a dash only when present, e.g. "Addr-Branch";
      // otherwise only the address is shown.
      if (CommonUtils.isEmpty(bean.partyBranchname)) {
        locationView.setText(bean.address);
      } else {
        locationView.setText(bean.address + "-" + bean.partyBranchname);
      }
    }
    // The count is taken before filtering, and the filter removes entries from bean.praiseList
    // itself. So the check below re-reads the size: two entries both without a userId give
    // praiseCount 2 but a size of 0, and the praise bar is hidden.
    int praiseCount = bean.praiseList != null ? bean.praiseList.size() : 0;
    List<FriendListBean.PraiseListBean> praiserList = bean.praiseList;
    if (praiseCount > 0) {// 移除点赞中没有用户的记录
      Iterator<FriendListBean.PraiseListBean> iterator = praiserList.iterator();
      while (iterator.hasNext()) {
        FriendListBean.PraiseListBean praiseListBeanTmp = iterator.next();
        if (CommonUtils.isEmpty(praiseListBeanTmp.userId)) {
          iterator.remove();
        }
      }
    }
    if (praiseCount == 0 || bean.praiseList.size() == 0) {
      bottomLayout.setVisibility(View.GONE);
      likeCountView.setTextColor(activity.getResources().getColor(R.color.like_normal_text_color));//没被点击的颜色
      likeCountView.setText("赞");
      likeIcon.setImageResource(R.mipmap.village_like1);
    } else {
      bottomLayout.setVisibility(View.VISIBLE);// 显示点赞的用户
      SimplifySpanBuilder spanBuilder = new SimplifySpanBuilder(BaseApplication.getAppContext(), likeNamesView);
      likeNamesView.setText(buildPraiseText(spanBuilder, position, bean));
      likeCountView.setText(bean.praiseList.size() + "");
      // 判断自己是否点过赞
      if (TextUtils.isEmpty(getMyPraiseId(bean))) {
        likeCountView.setTextColor(activity.getResources().getColor(R.color.like_normal_text_color));
        likeIcon.setImageResource(R.mipmap.village_like1);
      } else {
        likeCountView.setTextColor(activity.getResources().getColor(R.color.like_text_color));
        likeIcon.setImageResource(R.mipmap.village_like_yellow);
      }
    }

    // 头像点击
    avatar.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        RouteNavigator.openUserHome(bean.userId);
      }
    });

    if ("1".equals(bean.isPartyMember)) {// 是党员
      partyIcon.setVisibility(View.VISIBLE);
    } else {
      partyIcon.setVisibility(View.GONE);
    }

    // The three action rows are looked up on every bind so their listeners capture the current
    // bean and position.
    itemView.findViewById(R.id.linke_ll).setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // 点赞
          togglePraise(bean, position);
        }
      }
    );
    itemView.findViewById(R.id.comment_ll).setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // 打开评论详情
          openComment(bean);
        }
      });
    itemView.findViewById(R.id.share_ll).setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // 分享
          share(bean);
        }
      }
    );
  }

  /**
   * 处理多张图片
   *
   * @param bean
   */
  private void bindImages(final FriendListBean bean) {
    // The grid adapter gets the full image list; tapping cell n opens the gallery at index n. The
    // cast requires the list to be an ArrayList at runtime.
    singleImage.setVisibility(View.GONE);
    imageGrid.setVisibility(View.VISIBLE);
    NineGridLayout.ImageAdapter adapter = new NineGridLayout.ImageAdapter(activity, bean.content.imgs);
    imageGrid.setAdapter(adapter);
    imageGrid.setOnItemClickListerner(new NineGridLayout.ItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        RouteNavigator.openImageGallery(position, (ArrayList) bean.content.imgs);
      }
    });
  }

  /**
   * 显示单张图片
   *
   * @param bean
   */
  private void bindSingleImage(final FriendListBean bean) {
    // Precondition: bean.content.imgs has at least one entry, because index 0 is read without a
    // check. The URL is captured at bind time for the click handler.
    singleImage.setVisibility(View.VISIBLE);
    imageGrid.setVisibility(View.GONE);
    String img = bean.content.imgs.get(0);
    ImageLoader2.loadScaledUrl(img, activity, singleImage);
    singleImage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A post with a video opens the player for the first video, using the first image as its
        // cover. Otherwise the tap opens the single image only when its URL is non-empty.
        if (bean.content != null && bean.content.videos != null && bean.content.videos.size() > 0) {
          String videoCover = "";
          if (bean.content != null && bean.content.imgs.size() > 0) {
            videoCover = bean.content.imgs.get(0);
          }
          ActivityLauncher.openVideoPlayer(activity, bean.content.videos.get(0), bean.textField, bean.id, 2, VideoShareModel.build(bean.getShareTitle(), bean.getShareContent(), bean.getShareUrl(), bean.getShareImgUrl()), videoCover);
        } else if (!CommonUtils.isEmpty(img)) {
          RouteNavigator.openSingleImage(img);
        }
      }
    });
  }

  /**
   * 显示文字内容
   *
   * @param bean
   */
  private void bindContent(final FriendListBean bean, final int position, boolean isShowCategory) {
    // 名字
    if (CommonUtils.isEmpty(bean.username)) {
      if (CommonUtils.isEmpty(bean.userNick)) {
        nameView.setText("无名");
      } else {
        nameView.setText(bean.userNick);
      }
    } else {
      nameView.setText(bean.username);
    }

    nameView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Tapping the name opens the author's home only for the cunzhuangguihua theme with
        // addusertype "0". The avatar listener in bind has no such restriction.
        if (bean.themealias.equals("cunzhuangguihua")&&"0".equals(bean.addusertype)) {
          RouteNavigator.openUserHome(bean.userId);
        }
      }
    });

    // 职位
    if (CommonUtils.isEmpty(bean.villageJob)) {
      jobView.setVisibility(View.GONE);
    } else {
      jobView.setVisibility(View.VISIBLE);
      jobView.setText(bean.villageJob);
      jobView.setBackgroundResource(R.drawable.cunzhuren_bg);
    }

    // textSrategy.State is stored on the bean: -1 means not yet measured, 1 fits within six lines,
    // 2 is collapsed behind "全文", and 3 is expanded with "收起".
    if (CommonUtils.isEmpty(bean.textField)) {
      contentView.setVisibility(View.GONE);
    } else {
      // 内容
      // 未处理
      if (bean.textSrategy.State == -1) {
        // Line count is only known after layout, so it is read in a one-shot pre-draw listener
        // that unregisters itself first. For example, 9 lines clamp to 6, show "全文" and store
        // State 2; 4 lines hide the toggle and store State 1.
        contentView.getViewTreeObserver().addOnPreDrawListener(
          new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
              contentView.getViewTreeObserver().removeOnPreDrawListener(this);
              if (contentView.getLineCount() > 6) {
                contentView.setMaxLines(6);
                contentView.setVisibility(View.VISIBLE);
                fullTextView.setText("全文");
                fullTextView.setVisibility(View.VISIBLE);
                bean.textSrategy.State = 2;
              } else {
                fullTextView.setVisibility(View.GONE);
                bean.textSrategy.State = 1;
              }
              return true;
            }
          });
        // Lifts any six-line limit left by a recycled row so the pending measurement counts the
        // full text.
        contentView.setMaxLines(Integer.MAX_VALUE);
      } else {
        // There is no default case, so a State other than 1, 2 or 3 leaves the views as the
        // previous bind left them.
        switch (bean.textSrategy.State) {
          case 1:
            fullTextView.setVisibility(View.GONE);
            break;
          case 2:
            contentView.setMaxLines(6);
            contentView.setVisibility(View.VISIBLE);
            fullTextView.setVisibility(View.VISIBLE);
            fullTextView.setText("全文");
            break;
          case 3:
            contentView.setMaxLines(Integer.MAX_VALUE);
            fullTextView.setVisibility(View.VISIBLE);
            fullTextView.setVisibility(View.VISIBLE);
            fullTextView.setText("收起");
            break;
        }
      }

      // 处理收起与全文展开事件
      fullTextView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (bean.textSrategy.State == 2) {
            contentView.setMaxLines(Integer.MAX_VALUE);
            fullTextView.setText("收起");
            bean.textSrategy.State = 3;
          } else if (bean.textSrategy.State == 3) {
            contentView.setMaxLines(6);
            fullTextView.setText("全文");
            bean.textSrategy.State = 2;
          }
        }
      });

      contentView.setVisibility(View.VISIBLE);
      // This default click handler stays in place only for the topic branches that fall back to
      // plain text; the other branches below replace it.
      contentView.setOnClickListener(v -> {
        onContentClick(v);
      });

      // 为游戏帖子添加游戏id
      if ("cunyouxishi".equals(bean.themealias)) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("<font color='#ff5d3b'>#" + bean.subject + "#" + "</font>" + bean.textField);
        contentView.setText(Html.fromHtml(stringBuffer.toString()));
        contentView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            if (!CommonUtils.isEmpty(bean.fid) && !"0".equals(bean.fid)) {
              RouteNavigator.openWeb(ApiUrls.ActivityUrls.villageGameUrl(bean.fid, UserSession.getUserId(), bean.templateCode), "");
            }
          }
        });
      } else if ("operating_activities".equals(bean.themealias) || "zhiyuanzhe".equals(bean.themealias) || "xianfengluntan".equals(bean.themealias) || "zhexieweiyuanminqing".equals(bean.themealias)) {// 运营类活动、志愿者活动、党群活动请求话题列表
        // A topic post has the form "#topic#rest". Splitting "#abc#hello" on '#' gives ["", "abc",
        // "hello"], so length 3 highlights "abc" and shows "hello". "#abc" gives only two parts
        // and falls back to plain text. replace removes every "#abc#" occurrence, not only the
        // leading one.
        if (bean.textField.startsWith("#") && !CommonUtils.isEmpty(bean.fid) && !"0".equals(bean.fid)) {//查看了话题的
          String[] str = bean.textField.split("#");
          if (str.length >= 3) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("<font color='#ff5d3b'>#</font>" + "<font color='#ff5d3b'>" + str[1] + "</font>" + "<font color='#ff5d3b'>#</font>" + bean.textField.replace("#" + str[1] + "#", ""));
            contentView.setText(Html.fromHtml(stringBuffer.toString()));
            contentView.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                if (!CommonUtils.isEmpty(bean.fid) && !"0".equals(bean.fid)) {
                  // The theme alias selects the detail page. Two of the three URLs get
                  // "&showBtn=true" appended, and operating activities open through
                  // ActivityNavigator instead of RouteNavigator.
                  if ("zhexieweiyuanminqing".equals(bean.themealias)) {// 征求意见
                    RouteNavigator.openPartyWeb(ApiUrls.PartyActivityUrls.civicDetailUrl("zhengxieyun", bean.fid, UserSession.getUserId()) + "&showBtn=true", "");
                  } else if ("zhiyuanzhe".equals(bean.themealias) || "xianfengluntan".equals(bean.themealias)) {// 志愿者招集令
                    RouteNavigator.openPartyWeb(ApiUrls.PartyActivityUrls.volunteerDetailUrl(bean.fid), "");
                  } else if ("operating_activities".equals(bean.themealias)) {
                    String url = ApiUrls.PartyActivityUrls.operationDetailUrl("operating_activities", bean.fid, UserSession.getUserId()) + "&showBtn=true";
                    ActivityNavigator.openWeb(activity, url, "");
                  }
                }
              }
            });
          } else {
            contentView.setText(bean.textField);
          }
        } else {// 没有查看话题的
          contentView.setText(bean.textField);
        }
      } else if ("cunzhuangguihua".equals(bean.themealias) && !TextUtils.isEmpty(bean.topicId)) {
        contentView.setHighlightText(bean.textField, "#50CA95");
        contentView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            if (TextUtils.isEmpty(bean.topicId)) {
              return;
            }
            AnalyticsEvents.onEventWithName("topic_click", "首页");
            RouteNavigator.openTopicDetail(bean.topicId, bean.areacode, bean.areaname);
          }
        });
      } else {
        contentView.setText(bean.textField);
        // An empty handler is installed deliberately so a recycled row does not keep a previous
        // post's navigation handler.
        contentView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // 不处理, 让整个item触发click事件
          }
        });
      }
      // The collection dialog copies the text as displayed, after HTML conversion, so it contains
      // the visible topic markers rather than tags. Returning false leaves the long press
      // unconsumed.
      CollectionDialog collectionDialog = new CollectionDialog(activity, bean.id, contentView.getText().toString(), "2");
      contentView.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
          collectionDialog.show();
          return false;
        }
      });
    }

    // 头像
    if (bean.userAvatar != null && bean.userAvatar.length() >= 8) {
      ImageLoader2.loadAvatar(this.activity, bean.userAvatar, avatar);
    } else {
      avatar.setImageResource(R.mipmap.default_face_man);
    }
    // The overflow menu appears only on other users' posts in three themes. The row position is
    // stored in bean.clickPos so the shield action in onActionItemClick can remove the right row.
    if (!bean.userId.equals(UserSession.getUserId())) {
      if ("xianfengluntan".equals(bean.themealias) || "cunzhuangguihua".equals(bean.themealias) || "jianyanxiance".equals(bean.themealias)) {
        moreIcon.setVisibility(View.VISIBLE);
        moreIcon.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            bean.clickPos = position;
            FriendMenus.showFriendMenu(activity, bean, SimpleFriendVH.this);
          }
        });
      } else {
        moreIcon.setVisibility(View.GONE);
      }
    } else {
      moreIcon.setVisibility(View.GONE);
    }

    // 时间
    String dateString = DateUtils.formatTime(Long.parseLong(bean.timestamp) * 1000);
    String categoryName = AppConfig.getThemeName(bean.themealias);

    // The theme's category name is prepended to the classify label when one exists, otherwise to
    // the time. For example, with category "X", no classify and isShowCategory true, the time
    // reads "X  <time>"; without the flag only the time is shown.
    if (!CommonUtils.isEmpty(bean.classify)) {
      if (CommonUtils.isEmpty(categoryName) || !isShowCategory) {
        classifyView.setText(bean.classify);
      } else {
        classifyView.setText(categoryName + "  " + bean.classify);
      }
      classifyView.setVisibility(View.VISIBLE);
      timeView.setText(dateString);
    } else {
      classifyView.setVisibility(View.GONE);
      if (CommonUtils.isEmpty(categoryName) || !isShowCategory) {
        timeView.setText(dateString);
      } else {
        timeView.setText(categoryName + "  " + dateString);
      }
    }
  }

  private static void onContentClick(View v) {
  }

  /**
   * Builds the current user's praise entry locally instead of reloading the post. The nickname is
   * the verifyname preference when set, but cunzhuangguihua posts always use the session nickname.
   * The entry's id is the server's remark.id, so getMyPraiseId can later find it for deletion.
   */
  private void addPraise(JSONObject response, int position, FriendListBean bean) {
    // 为自己添加点赞记录
    try {
      FriendListBean.PraiseListBean praiseListBean = new FriendListBean.PraiseListBean();
      praiseListBean.userId = UserSession.getUserId();
      praiseListBean.userNick = UserSession.getNickname();
      if (CommonUtils.isEmpty(AppPrefs.getInstance().getString("verifyname", ""))) {
        praiseListBean.userNick = UserSession.getNickname();
      } else {
        praiseListBean.userNick = AppPrefs.getInstance().getString("verifyname", "");
      }
      if (bean.themealias.equals("cunzhuangguihua")) {
        praiseListBean.userNick = UserSession.getNickname();
      }
      praiseListBean.id = response.getJSONObject("remark").get("id") + "";
      bean.praiseList.add(praiseListBean);
    } catch (Exception e) {
      e.printStackTrace();
    }

    // The praise bar is rebuilt from the updated list and forced visible, and the icon and count
    // switch to the liked style.
    SimplifySpanBuilder spanBuilder = new SimplifySpanBuilder(BaseApplication.getAppContext(), likeNamesView);
    likeNamesView.setText(buildPraiseText(spanBuilder, position, bean));

    bottomLayout.setVisibility(View.VISIBLE);

    likeNamesView.setVisibility(View.VISIBLE);
    likeCountView.setTextColor(activity.getResources().getColor(R.color.like_text_color));
    likeIcon.setImageResource(R.mipmap.village_like_yellow);
    likeCountView.setText(bean.praiseList.size() + "");
  }

  /***
   * 拼接点赞人, 超过10人时追加 "...查看更多"
   *
   * @param builder
   * @param position 列表位置
   */
  private SpannableStringBuilder buildPraiseText(SimplifySpanBuilder builder, final int position, final FriendListBean bean) {
    try {
      // 拼接点赞人
      List<FriendListBean.PraiseListBean> praiseList = bean.praiseList;
      int dynamicPraiseSize = praiseList.size();// 点赞数量

      for (int i = 0; i < dynamicPraiseSize; i++) {
        if (!CommonUtils.isEmpty(praiseList.get(i).username)) {
          praiseList.get(i).userNick = praiseList.get(i).username;
        }
        final int index = i;
        SimplifySpanBuilder text = builder.appendSpan(
          new ClickableSpanText(praiseList.get(index).userNick)
            .setClickable(false, 0xFFE6E6E6, new SpanClickListener() {
            @Override
            public void onClick(TextView textView, String s) {
              RouteNavigator.openUserHome(bean.praiseList.get(index).userId);
            }
          })
            .setTextColor(0xFF556B94));
        if (i != dynamicPraiseSize - 1) {
          text.appendText(",");
        }
      }
      //判断是否超过10人点赞
      String praisenum = bean.praisenum;
      if (praisenum != null) {
        if (Long.valueOf(praisenum) > 10) {
          builder.appendSpan(new ClickableSpanText("...查看更多")
            .setClickable(false, 0xFFE6E6E6, new SpanClickListener() {
            @Override
            public void onClick(TextView textView, String s) {
              ItemRouter.openPraiseList(activity, bean.id);
            }
          })
            .setTextColor(0xFF556B94));
        }
      }

    } catch (Exception e) {
      e.printStackTrace();
    }

    return builder.build();
  }

  /***
   * 获取点赞的id
   *
   * @param bean
   */
  private String getMyPraiseId(FriendListBean bean) {
    if (!UserSession.isLoggedIn()) {
      return "";
    }

    if (bean.praiseList == null || bean.praiseList.isEmpty()) {
      return "";
    }
    for (FriendListBean.PraiseListBean p : bean.praiseList) {
      if (p.userId.equals(UserSession.getUserId())) {
        return p.id;
      }
    }
    return "";
  }

  /***
   * 点赞
   */
  private void togglePraise(final FriendListBean bean, final int position) {
    if (CommonUtils.isEmpty(bean.PariseID)) {
      ApiClient.checkPraise(bean.id, bean.areacode, UserSession.getUserId(), (StringCallback) new CachedStringCallback() {
        @Override
        public void onResponse(int code, JSONObject response, String msg, int totalElements) {
          if (code == 0) {
            Integer ispraise = response.getInteger("ispraise");
            if (response.containsKey("id")) {
              bean.PariseID = response.getString("id");

            }
            // A reply saying the post is not praised clears any id just copied from the response,
            // keeping PariseID empty.
            if (ispraise == 1) {
              likeCountView.setTextColor(activity.getResources().getColor(R.color.like_text_color));
              likeIcon.setImageResource(R.mipmap.village_like_yellow);
            } else {
              bean.PariseID = "";
            }
          }
        }
      });
    }
    try {
      if (!UserSession.isLoggedIn()) {
        RouteNavigator.toLogin();
        return;
      }
      // No local entry sends a praise request; an existing entry deletes it, using that entry's
      // id.
      if (TextUtils.isEmpty(getMyPraiseId(bean))) {// 如果没有点过赞, 则请求点赞
        // showLoading is paired with hideLoading as the first step of the callback, whatever the
        // response code.
        listener.showLoading();

        ApiClient.praise("", UserSession.getUserId(), bean.id, bean.areacode, 0, bean.themealias, new CachedStringCallback() {
          @Override
          public void onResponse(int code, JSONObject response, String msg, int totalElements) {
            listener.hideLoading();
            if (code == 0) {
              try {
                String parseid = "" + response.getJSONObject("remark").get("id");
                int recommonStatistics = response.getJSONObject("remark").getIntValue("recommondStatistics");
                if (recommonStatistics != 0) {//有奖励
                  ToastUtils.show("点赞成功，恭喜获得活跃值+" + recommonStatistics);
                }
                bean.PariseID = parseid;
              } catch (Exception e) {
                e.printStackTrace();
              }
              // As in the double-tap path, the local entry is added even if reading remark failed,
              // and the popup, if one was created, is closed only on success.
              addPraise(response, position, bean);
              if (popupWindow != null) {
                popupWindow.dismiss();
              }
            }
          }
        });
      } else {
        // Here the popup is closed right away, without waiting for the delete response; the list
        // and views change only when the code is zero.
        ServiceRequests.deleteRecord(UserSession.getUserId(), getMyPraiseId(bean), bean.areacode, new CachedStringCallback() {
          @Override
          public void onResponse(int code, JSONObject response, String msg, int totalElements) {
            if (code == 0) {
              bean.PariseID = "";
              removePraise(bean, position, bean.themealias);
            } else {
              ToastUtils.show(msg);
            }
          }
        });
        if (popupWindow != null) {
          popupWindow.dismiss();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /***
   * 打开评论界面
   *
   * @param bean
   */
  private void openComment(FriendListBean bean) {
    if (!UserSession.isLoggedIn()) {
      RouteNavigator.toLogin();
      return;
    }

    if (UserSession.getNickname().equals("")) {
      ToastUtils.show(activity, "请完善名称");
      return;
    }
    RouteNavigator.openRemarkList(bean.id, bean.themealias, bean.userId, bean.areacode);
    EventBusUtils.post(bean);
  }

  /***
   * 分享
   */
  private void share(final FriendListBean bean) {
    // Shares the first image when there is one, otherwise "", with a share URL built from the post
    // id and the text used both as the prefixed title and as the body.
    final String img = bean != null && bean.content != null && bean.content.imgs != null && bean.content.imgs.size() > 0 ? bean.content.imgs.get(0) : "";
    final String url = ApiUrls.VillageUrls.getShareUrl(bean.id);
    ShareDialog shareDialog = new ShareDialog(activity, img, url, "【田园助手】" + bean.textField, bean.textField, bean.themealias);
    shareDialog.show();
  }

  /***
   * 更多
   * 分享
   * 点赞
   * 评论
   */
  private void showMorePopup(final FriendListBean bean, final View anchor, final int position) {
    View popupView = LayoutInflater.from(activity).inflate(R.layout.village_pop, null);
    popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
      ViewGroup.LayoutParams.WRAP_CONTENT, true);
    popupWindow.setContentView(popupView);
    popupWindow.setBackgroundDrawable(new BitmapDrawable());

    final TextView likeText = popupView.findViewById(R.id.txt_village_like);
    final TextView commentView = popupView.findViewById(R.id.clicktxt_village_comment);
    final View shareText = popupView.findViewById(R.id.clicktxt_village_ban);
    shareText.setVisibility(View.VISIBLE);
    shareText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        popupWindow.dismiss();
        final String img = bean != null && bean.content != null && bean.content.imgs != null && bean.content.imgs.size() > 0 ? bean.content.imgs.get(0) : "";
        String url = ApiUrls.VillageUrls.getShareUrl(bean.id);
        ShareDialog shareDialog = new ShareDialog(activity, img, url, "【田园助手】" + bean.textField, bean.textField, bean.themealias);
        shareDialog.show();
      }
    });

    // 评论
    commentView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        popupWindow.dismiss();
        if (!UserSession.isLoggedIn()) {
          RouteNavigator.toLogin();
          return;
        }

        if (UserSession.getNickname().equals("")) {
          ToastUtils.show(activity, "请完善名称");
          return;
        }

        ItemRouter.openCommentPopupAtPosition(activity, position, bean.themealias);
        EventBusUtils.post(bean);
      }
    });

    // 点赞
    if (CommonUtils.isEmpty(bean.PariseID)) {
      // The like label reads "取消" when the server reports a praise and "点赞" otherwise; PariseID is
      // cleared in the second case.
      ApiClient.checkPraise(bean.id, bean.areacode, UserSession.getUserId(), (StringCallback) new CachedStringCallback() {
        @Override
        public void onResponse(int code, JSONObject response, String msg, int totalElements) {
          if (code == 0) {
            Integer ispraise = response.getInteger("ispraise");
            if (response.containsKey("id")) {
              bean.PariseID = response.getString("id");

            }
            if (ispraise == 1) {
              likeText.setText("取消");
            } else {
              likeText.setText("点赞");
              bean.PariseID = "";
            }
            showPopupAt(anchor, popupView, commentView);
          }
        }
      });
    } else {
      likeText.setText("取消");
      showPopupAt(anchor, popupView, commentView);
    }

    // Unlike togglePraise, this handler decides between praise and delete from PariseID rather
    // than from the local praiseList.
    likeText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        try {
          if (!UserSession.isLoggedIn()) {
            RouteNavigator.toLogin();
            return;
          }
          if (!CommonUtils.isEmpty(bean.PariseID)) {
            ServiceRequests.deleteRecord(UserSession.getUserId(), bean.PariseID, bean.areacode, new CachedStringCallback() {
              @Override
              public void onResponse(int code, JSONObject response, String msg, int totalElements) {
                if (code == 0) {
                  bean.PariseID = "";
                  removePraise(bean, position, bean.themealias);
                } else {
                  ToastUtils.show(msg);
                }
              }
            });
            popupWindow.dismiss();

          } else {
            listener.showLoading();

            ApiClient.praise("", UserSession.getUserId(), bean.id, bean.areacode, 0, bean.themealias, new CachedStringCallback() {
              @Override
              public void onResponse(int code, JSONObject response, String msg, int totalElements) {
                listener.hideLoading();
                if (code == 0) {
                  try {
                    String parseid = "" + response.getJSONObject("remark").get("id");
                    int recommonStatistics = response.getJSONObject("remark").getIntValue("recommondStatistics");
                    if (recommonStatistics != 0) {//有奖励
                      ToastUtils.show("点赞成功，恭喜获得活跃值+" + recommonStatistics);
                    }
                    bean.PariseID = parseid;
                  } catch (Exception e) {
                    e.printStackTrace();
                  }
                  addPraise(response, position, bean);
                  // After a successful praise, a heart animation starts at the anchor's
                  // coordinates within its parent.
                  clickLayout.spawnHeart((int) anchor.getX(), (int) anchor.getY());

                  popupWindow.dismiss();
                }
              }
            });
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });

  }

  /***
   * 评论操作: 自己的评论可删除, 否则回复
   *
   * @param bean
   * @param position
   * @param commentIndex
   * @param themealias
   */
  private void showCommentOptions(final FriendListBean bean, final int position, final int commentIndex,
                                  String themealias, List<FriendListBean.CommentListBean> commentListBeans, final CommentListAdapter adapter) {
    if (!UserSession.isLoggedIn()) {
      RouteNavigator.toLogin();
      return;
    }

    if (("" + commentListBeans.get(commentIndex).userId).equals(UserSession.getUserId())) {
      final CommentMenu menu = new CommentMenu(activity, true, false, true);
      menu.setContent(bean.commentList.get(commentIndex).content);
      menu.setMenuCallback(new CommentMenu.MenuCallback() {
        @Override
        public void onDelete() {
          if (!CommonUtils.isEmpty(UserSession.getUserId())) {
            // Both theme branches send the same delete request. A success removes the comment at
            // the index captured when the menu opened and refreshes the adapter.
            if (themealias.equals("cunzhuangguihua")) {
              ServiceRequests.deleteRecord(UserSession.getUserId(), bean.commentList.get(commentIndex).id, bean.areacode, new CachedStringCallback() {
                @Override
                public void onResponse(int code, JSONObject response, String msg, int totalElements) {
                  try {
                    if (code == 0) {
                      ToastUtils.show("删除成功");
                      bean.commentList.remove(commentIndex);
                      adapter.notifyDataSetChanged();
                    } else {
                      ToastUtils.show("删除失败");
                    }
                  } catch (Exception e) {
                    e.printStackTrace();
                  }
                }
              });
            } else {
              ServiceRequests.deleteRecord(UserSession.getUserId(), bean.commentList.get(commentIndex).id, bean.areacode, new CachedStringCallback() {
                @Override
                public void onResponse(int code, JSONObject response, String msg, int totalElements) {
                  try {
                    if (code == 0) {
                      ToastUtils.show("删除成功");
                      bean.commentList.remove(commentIndex);
                      adapter.notifyDataSetChanged();
                    } else {
                      ToastUtils.show("删除失败");
                    }
                  } catch (Exception e) {
                    e.printStackTrace();

                  }
                }
              });
            }
            // The menu closes as soon as the request is sent, before the response arrives; with no
            // user id it stays open.
            menu.dismiss();
          }
        }
      });
      menu.show();
      menu.setCanceledOnTouchOutside(true);
    } else {

      EventBusUtils.post(bean);
      ItemRouter.openCommentPopupAtComment(activity, position, commentIndex, "" + commentListBeans.get(commentIndex).id, themealias);
    }
  }

  /***
   * 更多菜单的点击回调
   *
   * @param action
   * @param object
   */
  @Override
  public void onActionItemClick(int action, Object object) {
    final FriendListBean bean = (FriendListBean) object;
    switch (action) {
      case 101:
        // 举报
        MobclickAgent.onEvent(activity, "action_tip_off");
        FriendMenus.reportMessage(bean);
        break;
      case 102:
        // 关注
        MobclickAgent.onEvent(activity, "action_focus");
        FriendMenus.follow(bean);
        break;
      case 103:
        // 取消关注
        MobclickAgent.onEvent(activity, "action_cancel_focus");
        FriendMenus.cancelFollow(bean);
        break;
      case 104:
        // 不在显示TA的动态
        FriendMenus.showShieldUserDialog(activity, new MessageDialog.YesClickListener() {
          @Override
          public void onYesClick() {
            MobclickAgent.onEvent(activity, "action_shielding");
            // The user is added to the local shielded list, and the listener is then asked to
            // remove that user's posts by id.
            ShieldUserUtils.addShieldedUser(bean.userId, bean.userNick, bean.headimg);
            listener.removeUser(bean.userId);
          }
        });
        break;
      case 105:
        // 屏蔽
        if (!UserSession.isLoggedIn()) {
          RouteNavigator.toLogin();
          return;
        }
        FriendMenus.showShieldInfoDialog(activity, bean, new CachedStringCallback() {
          @Override
          public void onResponse(int code, JSONObject response, String msg, int totalElements) {
            if (code == 0) {
              // clickPos was set when the menu opened; -1 skips both the removal and the success
              // toast.
              if (bean.clickPos != -1) {
                ToastUtils.show("屏蔽成功");
                listener.removeItem(bean.clickPos);
              }
            } else {
              ToastUtils.show(msg);
            }
          }
        });
        break;
      case 108:
        // 分享
        FriendMenus.shareFriend(activity, bean);
        break;
      default:
        break;
    }
  }

  /**
   * measure(0, 0) passes UNSPECIFIED specs, so the popup reports its natural size. Offsetting by
   * minus its width and height moves it up and left of the anchor's bottom-left corner; for
   * example, a 300×100 popup is shown at offset (-300, -100).
   */
  private void showPopupAt(View anchor, View popupView, TextView commentView) {
    commentView.setVisibility(View.VISIBLE);
    popupView.measure(0, 0);
    int x = -popupView.getMeasuredWidth();
    int y = -popupView.getMeasuredHeight();
    popupWindow.showAsDropDown(anchor, x, y);
  }

  /**
   * Removes only the current user's entry; if there is none, nothing on screen changes. An empty
   * list hides the praise bar and shows "赞" instead of a count. In every case where an entry was
   * removed, the icon and text return to the unliked style.
   */
  private void removePraise(FriendListBean bean, int position, String themealias) {
    FriendListBean.PraiseListBean praiseListBean = findPraise(UserSession.getUserId(), bean);
    if (praiseListBean == null) return;
    bean.praiseList.remove(praiseListBean);

    SimplifySpanBuilder builder = new SimplifySpanBuilder(BaseApplication.getAppContext(), likeNamesView);
    //如果没有人点赞
    if (bean.praiseList.size() == 0) {
      likeNamesView.setText("");
      likeNamesView.setVisibility(View.GONE);
      bottomLayout.setVisibility(View.GONE);
      likeCountView.setText("赞");
    } else {
      likeNamesView.setText(buildPraiseText(builder, position, bean));
      bottomLayout.setVisibility(View.VISIBLE);
      likeNamesView.setVisibility(View.VISIBLE);
      likeCountView.setText(bean.praiseList.size() + "");
    }
    likeCountView.setTextColor(activity.getResources().getColor(R.color.like_normal_text_color));//没被点击的颜色
    likeIcon.setImageResource(R.mipmap.village_like1);
  }

  /**
   * Linear scan that returns the first entry whose userId equals the given id, or null when none
   * matches.
   */
  public FriendListBean.PraiseListBean findPraise(String userId, FriendListBean bean) {
    FriendListBean.PraiseListBean praiseListBeanDelet = null;
    List<FriendListBean.PraiseListBean> praiserList = bean.praiseList;

    for (FriendListBean.PraiseListBean praiseListBeanTmp : praiserList) {
      if (praiseListBeanTmp.userId.equals(userId)) {
        praiseListBeanDelet = praiseListBeanTmp;
        break;
      }
    }
    return praiseListBeanDelet;
  }

  /**
   * Callbacks the hosting list supplies. showLoading and hideLoading bracket the button-triggered
   * praise requests; removeItem receives the adapter position captured at bind or menu time;
   * removeUser receives a shielded user's id.
   */
  public interface FriendActionListener {

    void showLoading();

    void removeItem(int pos);

    void removeUser(String userId);

    void hideLoading();
  }
}
