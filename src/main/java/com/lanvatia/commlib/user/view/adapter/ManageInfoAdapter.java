/*
 * Renders a list of ManagerInfoBean rows in a RecyclerView, all inflated from one item layout, and
 * picks one of seven bind routines from the type string given at construction. Any type other than
 * the six checked ones, including TYPE_LIFE_YIZHAN_CHUANKE, falls to bindSharedItem. Each bind
 * routine fills the shared ManagerVh views and attaches click listeners that capture the row's
 * bean. Actions that change server state first open a MessageDialog, then call YellowPageApi,
 * ChuankeApi or ApiClient on confirm. Only on a success code do they mutate the captured bean or
 * remove it from the items list, then notify the adapter so rows are rebound from the new values.
 */
package com.lanvatia.commlib.user.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.knowall.navigation.KnowAllNavigator;
import com.lanvatia.commlib.user.api.UserNavigator;
import com.lanvatia.commlib.user.model.ManagerInfoBean;
import com.lanvatia.commlib.yellowpage.api.YellowPageApi;
import com.lanvatia.commlib.yellowpage.shop.YellowPageNavigator;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.api.ChuankeApi;
import com.lanvatia.nflib.api2.ChuankeUrls;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.links.ActivityUrls;
import com.lanvatia.nflib.links.VillageUrls;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.MessageDialog;
import com.lanvatia.nflib.widget.NoScrollTextView;
import com.lanvatia.nflib.widget.ShareDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * A raw RecyclerView.Adapter, so onCreateViewHolder returns the base ViewHolder type and
 * onBindViewHolder casts it back to ManagerVh; the cast holds because onCreateViewHolder only ever
 * builds ManagerVh.
 */
public class ManageInfoAdapter extends RecyclerView.Adapter{

    /**
     * Stored by reference, not copied: confirmDelete and the block action in bindFriendItem remove
     * entries from this same list, and getItemCount reads its size. A change made to it from
     * outside must therefore be followed by a notify call.
     */
    List<ManagerInfoBean> items;
    /**
     * Used for dialogs, image loading and navigation; row inflation uses the parent's context
     * instead.
     */
    Context context;
    /**
     * Values for the type argument; onBindViewHolder compares them with equals, so a row's content
     * and button actions depend on this string alone.
     */
    public static final String TYPE_FRIEND = "friend";
    public static final String TYPE_FOCUS = "focus";
    public static final String TYPE_FANS = "fans";
    public static final String TYPE_REGISTER = "register";
    public static final String TYPE_LIFE = "life";
    public static final String TYPE_LIFE_YIZHAN = "life_yizhan";
    public static final String TYPE_LIFE_YIZHAN_CHUANKE = "life_yizhan_chuanke";
    /**
     * Assigned only in the constructor, so every row in one adapter goes through the same bind
     * routine and recycled holders never switch between routines. It must be non-null because
     * onBindViewHolder calls type.equals on it.
     */
    String type;
    /**
     * Read only by bindFriendItem, where it picks the detail page and the share URL. When it is
     * null or empty, a row tap does nothing and the share button falls back to
     * ActivityUrls.appendUserUrl.
     */
    String category;

    public ManageInfoAdapter(List<ManagerInfoBean> items, Context context, String type, String category) {
        this.items = items;
        this.context = context;
        this.type = type;
        this.category = category;
    }

    /**
     * Holds every view the item layout offers, looked up once per inflated row so that binding
     * only sets text, visibility, images and listeners. Each bind routine touches only a subset;
     * views it leaves alone keep whatever the layout or an earlier bind of the recycled holder
     * gave them.
     */
    public static class ManagerVh extends RecyclerView.ViewHolder {
        public View itemView;
        public ImageView photo;
        public TextView lable, intro;
        public NoScrollTextView title;
        public Button buttonOne, buttonTwo, buttonThree;
        public FrameLayout content;
        public TextView infoOneStart, infoOneContent, infoTwoStart, infoTwoContent;
        public View line1,line2;
        public ManagerVh(View itemView) {
            super(itemView);
            this.itemView=itemView;
            photo = itemView.findViewById(R.id.iv_photo);
            line1= itemView.findViewById(R.id.line_1);
            line2=itemView.findViewById(R.id.line_2);
            lable = itemView.findViewById(R.id.tv_lable);
            intro = itemView.findViewById(R.id.tv_intro);
            title = itemView.findViewById(R.id.tv_title);
            content = itemView.findViewById(R.id.ff_content);
            buttonOne = itemView.findViewById(R.id.btn_one);
            buttonTwo = itemView.findViewById(R.id.btn_two);
            buttonThree = itemView.findViewById(R.id.btn_three);
            infoOneStart = itemView.findViewById(R.id.tv_info_one_start);
            infoOneContent = itemView.findViewById(R.id.tv_info_one_content);
            infoTwoStart = itemView.findViewById(R.id.tv_info_two_start);
            infoTwoContent = itemView.findViewById(R.id.tv_info_two_content);

        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType is ignored, so every row inflates item_managerinfo. attachToRoot is false
        // because RecyclerView adds the view to the parent itself; passing parent still lets the
        // layout params from the XML apply.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_managerinfo,parent,false);

        return new ManagerVh(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ManagerVh vh = (ManagerVh)holder;
        // Plain string checks in a fixed order. For example, "life_yizhan" fails the first five
        // tests and goes to bindShopItem, while "life_yizhan_chuanke" or any unknown string
        // reaches bindSharedItem.
        if(type.equals(TYPE_FRIEND)){
            bindFriendItem(vh,position);
        }else if(type.equals(TYPE_FOCUS)){
            bindFocusItem(vh,position);
        }else if(type.equals(TYPE_FANS)){
            bindFansItem(vh,position);
        }else if(type.equals(TYPE_REGISTER)){
            bindRegisterItem(vh, position);
        }else if(type.equals(TYPE_LIFE)){
            bindLifeItem(vh, position);
        }else if(type.equals(TYPE_LIFE_YIZHAN)){
            bindShopItem(vh, position);
        }else{
            bindSharedItem(vh, position);
        }
    }

    /**
     * Shows one listing with an enter-details button and a list/delist toggle. A listing counts as
     * listed only when status and state both equal "1". That one test picks the button text, the
     * intro text, the dialog message and the API call, which keeps all four in step. Button two is
     * not touched here.
     */
    private void bindLifeItem(ManagerVh vh, int position) {



        // items.get throws IndexOutOfBoundsException for a position outside the list. A null entry
        // skips all binding and leaves the holder's views as they were.
        final ManagerInfoBean info = items.get(position);
        if(info!=null){

            vh.buttonOne.setText("进入详情");
            vh.buttonOne.setVisibility(View.VISIBLE);
            // Example: status "1" with state "2" shows "上架" on the button and "已下架" as the intro.
            if("1".equals(info.status)&&"1".equals(info.state)){
                vh.buttonThree.setText("下架");
            }else{
                vh.buttonThree.setText("上架");
            }
            vh.buttonThree.setVisibility(View.VISIBLE);
            if(!CommonUtils.isEmptyValue(info.lable)){
                vh.lable.setVisibility(View.VISIBLE);
                vh.lable.setText(info.lable);
                String titleName = CommonUtils.indent(info.lable) + info.title;
                vh.title.setText(titleName);
            }else{
                vh.title.setText(info.title);
                vh.lable.setVisibility(View.GONE);
            }
            if("1".equals(info.status)&&"1".equals(info.state)){
                vh.intro.setText("已上架");
            }else{
                vh.intro.setText("已下架");
            }
            vh.infoOneStart.setText("申请时间: ");
            vh.infoTwoStart.setText("所在地址: ");
            // The time is first read as Unix seconds and multiplied by 1000 to get milliseconds.
            // If DateUtils returns an empty string for that, the raw value is retried as
            // milliseconds. For example, "1500000000" becomes 1500000000000 ms. A non-empty,
            // non-numeric time throws NumberFormatException here, because there is no try.
            if (!CommonUtils.isEmptyValue(info.time)) {
                String stime = DateUtils.formatDateTime(Long.parseLong(info.time) * 1000L);
                if (CommonUtils.isEmptyValue(stime)) {
                    stime = DateUtils.formatDateTime(Long.parseLong(info.time));
                }
                vh.infoOneContent.setText(stime);
            }else{
                // Clearing the text keeps a recycled holder from showing the previous row's time.
                vh.infoOneContent.setText("");
            }


            // Both values go to the same view and address is set second, so address wins:
            // regionname "A" with address "B" shows "B". When both are empty, the view keeps its
            // earlier text.
            if(!CommonUtils.isEmptyValue(info.regionname)){
                vh.infoTwoContent.setText(info.regionname);
            }

            if(!CommonUtils.isEmptyValue(info.address)){
                vh.infoTwoContent.setText(info.address);
            }

            // An empty photo URL sets the placeholder, so a recycled ImageView does not keep the
            // previous row's image.
            if(CommonUtils.isEmptyValue(info.infophoto)){
                vh.photo.setImageResource(R.mipmap.image_holder);
            }else{
                ImageLoader2.loadThumb600(context,info.infophoto,vh.photo);
            }


            vh.buttonOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the detail page built from the item id, passing the current user id
                    // along.
                    YellowPageNavigator.openWeb(context , info.id,VillageUrls.getChazhoubianDetailUrl(String.valueOf(info.id)), UserSession.getUserId());
                }
            });

            vh.buttonThree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing is sent until the user taps confirm in this dialog.
                    final MessageDialog mDialog = new MessageDialog(context,MessageDialog.STYLE_NF);
                    mDialog.setTitle("提示");
                    if("1".equals(info.status)&&"1".equals(info.state)){
                        mDialog.setMessage("确定要下架？");
                    }else{
                        mDialog.setMessage("确定要上架？");
                    }
                    mDialog.setYesButton("确定", new MessageDialog.YesClickListener() {
                        @Override
                        public void onYesClick() {
                            // The listed test is re-run on the captured bean at confirm time.
                            // Delisting calls favoriteBusiness and, on result code 0, sets state
                            // to "2". Listing calls cancelFavorite and, on code 0, sets both state
                            // and status to "1", so the bean then passes the listed test. Any
                            // other code changes nothing and shows no message.
                            if("1".equals(info.status)&&"1".equals(info.state)){
                                YellowPageApi.favoriteBusiness(UserSession.getUserId(), info.id, new CachedStringCallback() {
                                    @Override
                                    public void onResponse(int resultCode, JSONObject responseObject, String response, int id) {
                                        if (resultCode == 0) {
                                            ToastUtils2.show("下架成功");
                                            info.state = "2";
                                            // notifyDataSetChanged rebinds every row, which is how
                                            // the new state reaches this row's button and intro
                                            // texts.
                                            notifyDataSetChanged();
                                        }
                                    }
                                });
                            }else{
                                YellowPageApi.cancelFavorite(UserSession.getUserId(), info.id, new CachedStringCallback() {
                                    @Override
                                    public void onResponse(int resultCode, JSONObject responseObject, String response, int id) {
                                        if (resultCode == 0) {
                                            ToastUtils2.show("上架成功");
                                            info.state = "1";
                                            info.status = "1";
                                            notifyDataSetChanged();
                                        }
                                    }
                                });
                            }
                        }
                    });
                    // The empty handler means cancelling sends no request and changes no state.
                    mDialog.setNoButton("取消", new MessageDialog.NoClickListener() {
                        @Override
                        public void onNoClick() {

                        }
                    });
                    mDialog.show();
                }
            });

        }
    }

    /**
     * Row for the default type. It shows the view count, a share button and a list/delist toggle
     * that depends only on downStatus. "2" makes the toggle read "下架"; any other value, null
     * included, makes it read "上架".
     */
    private void bindSharedItem(ManagerVh vh, int position) {
        final ManagerInfoBean info = items.get(position);
        if(info!=null){

            if(!CommonUtils.isEmptyValue(info.lable)){
                vh.lable.setVisibility(View.VISIBLE);
                vh.lable.setText(info.lable);
                String titleName = CommonUtils.indent(info.lable) + info.title;
                vh.title.setText(titleName);
            }else{
                vh.title.setText(info.title);
                vh.lable.setVisibility(View.GONE);
            }

            vh.buttonOne.setVisibility(View.VISIBLE);
            vh.buttonTwo.setVisibility(View.VISIBLE);
            vh.buttonThree.setVisibility(View.VISIBLE);

            // Button one is first made visible along with the others and then hidden, so it ends
            // up GONE for this type.
            vh.buttonOne.setVisibility(View.GONE);
            if("2".equals(info.downStatus)){
                vh.buttonTwo.setText("分享");
                vh.buttonThree.setText("下架");
            }else{
                vh.buttonTwo.setText("分享");
                vh.buttonThree.setText("上架");
            }
            // The intro is replaced with the view count; readnum "12" gives "浏览：12".
            vh.intro.setText("浏览：" + info.readnum);

            vh.infoOneStart.setText("申请时间: ");
            vh.infoTwoStart.setText("所在地址: ");
            // Uses the same seconds-then-milliseconds parse as bindLifeItem, but inside a try. A
            // null or non-numeric time only prints the stack trace, and infoOneContent keeps
            // whatever text it had.
            try{
                String stime = DateUtils.formatDateTime(Long.parseLong(info.time) * 1000L);
                if (CommonUtils.isEmptyValue(stime)) {
                    stime = DateUtils.formatDateTime(Long.parseLong(info.time));
                }
                vh.infoOneContent.setText(stime);
            }catch(Exception e){
                e.printStackTrace();
            }


            // Set only when non-empty; otherwise the view keeps its earlier text.
            if(!CommonUtils.isEmptyValue(info.address)){
                vh.infoTwoContent.setText(info.address);
            }

            if(CommonUtils.isEmptyValue(info.infophoto)){
                vh.photo.setImageResource(R.mipmap.image_holder);
            }else{
                ImageLoader2.loadUrlWithFallback(info.infophoto,context,vh.photo);
            }

            vh.buttonTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 分享
                    String url = ChuankeUrls.chuankeBusinessUrl(info.id);
                    // The share link comes from ChuankeUrls.chuankeBusinessUrl with the item id,
                    // and the photo, title and address go to the dialog with it.
                    ShareDialog shareDialog = new ShareDialog(context,  info.infophoto, url,info.title,info.address);
                    shareDialog.show();

                }
            });
            vh.buttonThree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delegates to confirmToggleDownStatus, which works on downStatus rather than
                    // on status and state.
                    confirmToggleDownStatus(info);
                }
            });
        }
    }

    /**
     * Row for TYPE_LIFE_YIZHAN. Button texts and the intro come from four combinations, checked in
     * order: verifyStatus "2" with state "1" or "2", then status "1" with state "1" or "2". A bean
     * that matches none keeps the texts of the previous bind. The click handlers below re-test the
     * fields instead of reading the button text, so a text change here must be matched there.
     */
    private void bindShopItem(ManagerVh vh, int position) {
        final ManagerInfoBean info = items.get(position);
        if(info!=null){

            if(!CommonUtils.isEmptyValue(info.lable)){
                vh.lable.setVisibility(View.VISIBLE);
                vh.lable.setText(info.lable);
                String titleName = CommonUtils.indent(info.lable) + info.title;
                vh.title.setText(titleName);
            }else{
                vh.title.setText(info.title);
                vh.lable.setVisibility(View.GONE);
            }

            vh.buttonOne.setVisibility(View.VISIBLE);
            vh.buttonTwo.setVisibility(View.VISIBLE);
            vh.buttonThree.setVisibility(View.VISIBLE);

            //verifyStatus (0、待支付，1、待认证，2、认证成功，3、认证失败，4、未认证)
            if("2".equals(info.verifyStatus)&&"1".equals(info.state)){
                // Example: verifyStatus "2" with state "1" shows 下架/分享/店铺管理 and the verified
                // intro.
                vh.buttonOne.setText("下架");
                vh.buttonTwo.setText("分享");
                vh.buttonThree.setText("店铺管理");
                vh.intro.setText("已认证成功驿站");

            }else if("2".equals(info.verifyStatus)&&"2".equals(info.state)){
                vh.buttonOne.setText("上架");
                vh.buttonTwo.setText("修改");
                vh.buttonThree.setText("店铺管理");
                vh.intro.setText("已认证成功驿站");
            }else if("1".equals(info.status)&&"1".equals(info.state)){
                vh.buttonOne.setText("下架");
                vh.buttonTwo.setText("分享");
                vh.buttonThree.setText("申请认证");

                // verifyStatus "2" with state "1" was already caught by the first branch, so only
                // the other codes are mapped here. A value outside 0, 1, 3 and 4 leaves the intro
                // unchanged.
                if ("0".equals(info.verifyStatus)) {
                    vh.intro.setText("待支付");
                } else if ("1".equals(info.verifyStatus)) {
                    vh.intro.setText("待认证");
                } else if ("3".equals(info.verifyStatus)) {
                    vh.intro.setText("认证失败");
                } else if ("4".equals(info.verifyStatus)) {
                    vh.intro.setText("未认证");
                }

            }else if("1".equals(info.status)&&"2".equals(info.state)){
                vh.buttonOne.setText("删除");
                vh.buttonTwo.setText("修改");
                vh.buttonThree.setText("上架");
                vh.intro.setText("已下架");
            }


            vh.infoOneStart.setText("申请时间: ");
            vh.infoTwoStart.setText("所在地址: ");
            // Same guarded seconds-then-milliseconds parse as in bindSharedItem.
            try{
                String stime = DateUtils.formatDateTime(Long.parseLong(info.time) * 1000L);
                if (CommonUtils.isEmptyValue(stime)) {
                    stime = DateUtils.formatDateTime(Long.parseLong(info.time));
                }
                vh.infoOneContent.setText(stime);
            }catch(Exception e){
                e.printStackTrace();
            }


            if(!CommonUtils.isEmptyValue(info.address)){
                vh.infoTwoContent.setText(info.address);
            }

            if(CommonUtils.isEmptyValue(info.infophoto)){
                vh.photo.setImageResource(R.mipmap.image_holder);
            }else{
                // Uses the 600 thumbnail loader; the placeholder above covers an empty URL.
                ImageLoader2.loadThumb600(context,info.infophoto,vh.photo);
            }


            // Follows the text rules above. A verified, delisted row lists again through
            // confirmToggleState. Otherwise, state "2" means the button reads "删除" and deletes;
            // any other state toggles. Trace: verifyStatus "1", status "1", state "2" fails the
            // first test, matches state "2" and goes to confirmDelete.
            vh.buttonOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if("2".equals(info.verifyStatus)&&"2".equals(info.state)){
                        confirmToggleState(info);
                    }else{
                        if("2".equals(info.state)){
                            confirmDelete(info);
                        }else{
                            confirmToggleState(info);
                        }
                    }
                }
            });

            // Rows with state "2" read "修改" and open the edit page through openYiZhanPut. Other
            // rows share: the link is the verified URL when verifyStatus is "2", and the no-user
            // detail URL otherwise.
            vh.buttonTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //进入修改页面
                    if("2".equals(info.state)){
                        YellowPageNavigator.openYiZhanPut(context, info.id);
                    }else{
                        String url = VillageUrls.getChazhoubianDetailNoUserUrl(String.valueOf(info.id));
                        if("2".equals(info.verifyStatus)){
                            url = VillageUrls.getChazhoubianYizhanUrl(String.valueOf(info.id));
                        }
                        ShareDialog shareDialog = new ShareDialog(context, info.infophoto, url, info.title, info.address);
                        shareDialog.show();
                    }
                }
            });

            // Verified rows open a second management list with TYPE_LIFE_YIZHAN_CHUANKE, the area
            // code and the item id; onBindViewHolder routes that type to bindSharedItem.
            // Unverified rows list again when state is "2", where the button reads "上架". All other
            // rows open the enrollment page for the current user and area.
            vh.buttonThree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if("2".equals(info.verifyStatus)) {
                        UserNavigator.openManagerInfo(context,TYPE_LIFE_YIZHAN_CHUANKE,"店铺管理",info.areacode,info.id);
                    }else{

                        if("2".equals(info.state)){
                            confirmToggleState(info);
                        }else{
                            String url = ActivityUrls.enrollUrl(UserSession.getUserId(),info.areacode);
                            RouteNavigator.openWebUrl( url, "");
                        }
                    }

                }
            });
        }
    }


    /**
     * Asks for confirmation, then calls YellowPageApi.setFavorite with the item id and the user
     * id. On result code 0 it removes the bean from items by equals and rebinds the whole list;
     * any other code shows a failure toast. If the bean is already gone, List.remove finds nothing
     * and the list stays as it is.
     */
    private void confirmDelete(final ManagerInfoBean info) {
        final MessageDialog mDialog = new MessageDialog(context, MessageDialog.STYLE_NF);
        mDialog.setTitle("提示");
        mDialog.setMessage("确定要删除？");
        mDialog.setYesButton("确定", new MessageDialog.YesClickListener() {
            @Override
            public void onYesClick() {
                // 删除
                YellowPageApi.setFavorite(info.id, UserSession.getUserId(), new CachedStringCallback() {
                    @Override
                    public void onResponse(int resultCode, JSONObject responseObject, String response, int id) {
                        if(resultCode == 0){
                            ToastUtils.show("删除成功");
                            // Removal by object rather than by position, so rows removed in the
                            // meantime cannot make it drop the wrong entry.
                            items.remove(info);
                            notifyDataSetChanged();
                        }else{
                            ToastUtils.show("删除失败");
                        }
                    }
                });
            }
        });
        mDialog.setNoButton("取消", new MessageDialog.NoClickListener() {
            @Override
            public void onNoClick() {

            }
        });
        mDialog.show();
    }
    /**
     * Shared by bindShopItem's buttons and built the same way as the inline dialog in
     * bindLifeItem. The item is treated as listed only when status and state are both "1".
     * Delisting goes through favoriteBusiness and changes only state, to "2". Listing goes through
     * cancelFavorite and sets both fields to "1". Any other result code leaves the bean untouched.
     */
    private void confirmToggleState(final ManagerInfoBean info) {
        final MessageDialog mDialog = new MessageDialog(context, MessageDialog.STYLE_NF);
        mDialog.setTitle("提示");
        if("1".equals(info.status)&&"1".equals(info.state)){
            mDialog.setMessage("确定要下架？");
        }else{
            mDialog.setMessage("确定要上架？");
        }
        mDialog.setYesButton("确定 ", new MessageDialog.YesClickListener() {
            @Override
            public void onYesClick() {
                if("1".equals(info.status)&&"1".equals(info.state)){
                    YellowPageApi.favoriteBusiness(UserSession.getUserId(), info.id, new CachedStringCallback() {
                        @Override
                        public void onResponse(int resultCode, JSONObject responseObject, String response, int id) {
                            if (resultCode == 0) {
                                ToastUtils2.show("下架成功");
                                info.state = "2";
                                // Rebinding lets bindShopItem recompute the button texts from the
                                // updated state.
                                notifyDataSetChanged();
                            }
                        }
                    });
                }else{
                    YellowPageApi.cancelFavorite(UserSession.getUserId(), info.id, new CachedStringCallback() {
                        @Override
                        public void onResponse(int resultCode, JSONObject responseObject, String response, int id) {
                            if (resultCode == 0) {
                                ToastUtils2.show("上架成功");
                                info.state = "1";
                                info.status = "1";
                                notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        });
        // Cancelling sends nothing and leaves the bean as it was.
        mDialog.setNoButton("取消", new MessageDialog.NoClickListener() {
            @Override
            public void onNoClick() {

            }
        });
        mDialog.show();
    }
    /**
     * Works on downStatus through ChuankeApi, passing yicunServiceId, the item id and the value
     * AppPrefs.getChuanke returns for the current user. "2" calls bindService and, on success,
     * sets downStatus to "1". Any other value calls unbindService and, on success, sets it to "2".
     * Each success therefore flips the row's button between "下架" and "上架".
     */
    private void confirmToggleDownStatus(final ManagerInfoBean info) {
        final MessageDialog mDialog = new MessageDialog(context, MessageDialog.STYLE_NF);
        mDialog.setTitle("提示");
        if("2".equals(info.downStatus)){
            mDialog.setMessage("确定要下架？");
        }else{
            mDialog.setMessage("确定要上架？");
        }
        mDialog.setYesButton("确定 ", new MessageDialog.YesClickListener() {
            @Override
            public void onYesClick() {
                if("2".equals(info.downStatus)){
                    // The callback is a plain StringCallback, so the JSON body is parsed by hand
                    // in handleResult.
                    ChuankeApi.bindService(info.yicunServiceId, info.id, AppPrefs.getChuanke(UserSession.getUserId()), new StringCallback() {
                        @Override
                        public void onResponse(String response, int id) {
                            handleResult(response, id);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.show("下架失败");
                        }
                        // Reads errcode from the response JSON, and a value of 0 updates the bean
                        // and rebinds. A non-zero code does nothing visible. An unparsable body,
                        // or a missing errcode (unboxing the null Integer throws), lands in the
                        // catch and shows the failure toast, as does a transport error reaching
                        // onError.
                        public void handleResult(String response, int id){

                            try{
                                JSONObject result = JSON.parseObject(response);
                                int errcode = result.getInteger("errcode");
                                if(errcode==0){
                                    ToastUtils2.show("下架成功");
                                    info.downStatus = "1";
                                    notifyDataSetChanged();
                                }
                            }catch(Exception e){
                                ToastUtils.show("下架失败");
                            }

                        }
                    });

                }else{
                    // Mirror of the branch above, with the opposite call, messages and resulting
                    // value.
                    ChuankeApi.unbindService(info.yicunServiceId, info.id, AppPrefs.getChuanke(UserSession.getUserId()), new StringCallback() {
                        @Override
                        public void onResponse(String response, int id) {
                            handleResult(response, id);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.show("上架失败");
                        }
                        public void handleResult(String response, int id){

                            try{
                                JSONObject result = JSON.parseObject(response);
                                int errcode = result.getInteger("errcode");
                                // On success the row returns to the listed value "2", so the next
                                // bind shows "下架" again.
                                if(errcode==0){
                                    ToastUtils2.show("上架成功");
                                    info.downStatus = "2";
                                    notifyDataSetChanged();
                                }
                            }catch(Exception e){
                                ToastUtils.show("上架失败");
                            }

                        }
                    });
                }
            }
        });
        mDialog.setNoButton("取消", new MessageDialog.NoClickListener() {
            @Override
            public void onNoClick() {

            }
        });
        mDialog.show();
    }

    /**
     * Person row with call and home-page buttons, the registration time and the hometown. The time
     * is parsed without a try, so info.time must be a numeric string; null or other text makes
     * parseLong throw out of the bind. Unlike bindFansItem, an empty address is not replaced by a
     * placeholder.
     */
    private void bindRegisterItem(ManagerVh vh, int position) {
        final ManagerInfoBean info = items.get(position);
        if(info!=null){

            vh.buttonOne.setText("打电话");
            vh.buttonThree.setText("个人主页");

            vh.buttonOne.setVisibility(View.VISIBLE);
            vh.buttonThree.setVisibility(View.VISIBLE);

            if(!CommonUtils.isEmptyValue(info.lable)){
                vh.lable.setVisibility(View.VISIBLE);
                vh.lable.setText(info.lable);
                String titleName = CommonUtils.indent(info.lable) + info.title;
                vh.title.setText(titleName);
            }else{
                vh.title.setText(info.title);
                vh.lable.setVisibility(View.GONE);
            }
            vh.infoOneStart.setText("注册时间: ");

            // Seconds are tried first and the raw value is used as milliseconds only if that
            // formats to empty, as in the other rows.
            String stime = DateUtils.formatDateTime(Long.parseLong(info.time)*1000L);
            if(CommonUtils.isEmptyValue(stime)){
                stime = DateUtils.formatDateTime(Long.parseLong(info.time));
            }
            vh.infoOneContent.setText(stime);
            vh.intro.setText("家乡: "+info.address);

            vh.buttonOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands info.mobile to KnowAllNavigator.dial.
                    KnowAllNavigator.dial(context,info.mobile);
                }
            });
            vh.buttonThree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the person's home page by userid.
                    RouteNavigator.openPersonHome(info.userid);
                }
            });

            // An empty avatar falls back to the default face, so a recycled holder never shows
            // another person's picture.
            if(CommonUtils.isEmptyValue(info.userAvatar)){
                vh.photo.setImageResource(R.mipmap.default_face_man);
            }else{
                ImageLoader2.loadThumb600(context,info.userAvatar,vh.photo);
            }
        }
    }

    /**
     * Same content and buttons as bindRegisterItem, except that an empty address shows "家乡:暂未设置".
     * It has the same requirement that info.time be numeric, since the parse has no try.
     */
    private void bindFansItem(ManagerVh vh, int position) {
        final ManagerInfoBean info = items.get(position);

        if(info!=null){

            vh.buttonOne.setText("打电话");
            vh.buttonThree.setText("个人主页");



            vh.buttonOne.setVisibility(View.VISIBLE);
            vh.buttonThree.setVisibility(View.VISIBLE);

            if(!CommonUtils.isEmptyValue(info.lable)){
                vh.lable.setVisibility(View.VISIBLE);
                vh.lable.setText(info.lable);
                String titleName = CommonUtils.indent(info.lable) + info.title;
                vh.title.setText(titleName);
            }else{
                vh.title.setText(info.title);
                vh.lable.setVisibility(View.GONE);
            }
            vh.infoOneStart.setText("注册时间: ");

            String stime = DateUtils.formatDateTime(Long.parseLong(info.time)*1000L);
            if(CommonUtils.isEmptyValue(stime)){
                stime = DateUtils.formatDateTime(Long.parseLong(info.time));
            }
            vh.infoOneContent.setText(stime);

            // The placeholder also overwrites any hometown left from an earlier bind of this
            // holder.
            if(CommonUtils.isEmptyValue(info.address)){
                vh.intro.setText("家乡:暂未设置");
            }else{
                vh.intro.setText("家乡: "+info.address);
            }


            vh.buttonOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KnowAllNavigator.dial(context,info.mobile);
                }
            });
            vh.buttonThree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteNavigator.openPersonHome(info.userid);
                }
            });

            if(CommonUtils.isEmptyValue(info.userAvatar)){
                vh.photo.setImageResource(R.mipmap.default_face_man);
            }else{
                ImageLoader2.loadThumb600(context,info.userAvatar,vh.photo);
            }
        }
    }

    /**
     * Produces the same output as bindFansItem through its own copy of the code, so a change to
     * one is not picked up by the other.
     */
    private void bindFocusItem(ManagerVh vh, int position) {
        final ManagerInfoBean info = items.get(position);

        if(info!=null){

            vh.buttonOne.setText("打电话");
            vh.buttonThree.setText("个人主页");



            vh.buttonOne.setVisibility(View.VISIBLE);
            vh.buttonThree.setVisibility(View.VISIBLE);

            if(!CommonUtils.isEmptyValue(info.lable)){
                vh.lable.setVisibility(View.VISIBLE);
                vh.lable.setText(info.lable);
                String titleName = CommonUtils.indent(info.lable) + info.title;
                vh.title.setText(titleName);
            }else{
                vh.title.setText(info.title);
                vh.lable.setVisibility(View.GONE);
            }
            vh.infoOneStart.setText("注册时间: ");

            // Unguarded parse: a null or non-numeric time throws here.
            String stime = DateUtils.formatDateTime(Long.parseLong(info.time)*1000L);
            if(CommonUtils.isEmptyValue(stime)){
                stime = DateUtils.formatDateTime(Long.parseLong(info.time));
            }
            vh.infoOneContent.setText(stime);

            if(CommonUtils.isEmptyValue(info.address)){
                vh.intro.setText("家乡:暂未设置");
            }else{
                vh.intro.setText("家乡: "+info.address);
            }


            vh.buttonOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KnowAllNavigator.dial(context,info.mobile);
                }
            });
            vh.buttonThree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteNavigator.openPersonHome(info.userid);
                }
            });

            if(CommonUtils.isEmptyValue(info.userAvatar)){
                vh.photo.setImageResource(R.mipmap.default_face_man);
            }else{
                ImageLoader2.loadThumb600(context,info.userAvatar,vh.photo);
            }
        }
    }

    /**
     * Post row. Tapping the whole row opens a detail page chosen by category, button one shares
     * and button two blocks the post. The intro combines comment and like counts, and the second
     * info line shows the author name.
     */
    private void bindFriendItem(ManagerVh vh, final int position) {
        final ManagerInfoBean info = items.get(position);

        if(info!=null){
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Row taps are ignored when category is empty, and an unknown category falls
                    // through the switch without action. "cunli" opens the in-app detail by id;
                    // the other three cases build a web URL from areacode and id.
                    if(CommonUtils.isEmptyValue(category)){
                        return;
                    }
                    switch(category){
                        case "cunli":
                            KnowAllNavigator.startDetailsById(context,info.id);
                            break;
                        case "zhaogongzuo":
                            RouteNavigator.openWebUrl(ActivityUrls.findJobDetailUrl(info.areacode,info.id),"");
                            break;
                        case "zhaogongjiang":
                            RouteNavigator.openWebUrl(ActivityUrls.craftsmanDetailUrl(info.areacode,info.id),"");
                            break;
                        case "zhaoduixiang":
                            RouteNavigator.openWebUrl(ActivityUrls.findFriendDetailUrl(info.areacode,info.id),"");
                            break;
                        default:
                            break;
                    }

                }
            });
            vh.buttonOne.setText("分享");
            vh.buttonTwo.setText("屏蔽");



            vh.buttonOne.setVisibility(View.VISIBLE);
            vh.buttonTwo.setVisibility(View.VISIBLE);

            if(!CommonUtils.isEmptyValue(info.lable)){
                vh.lable.setVisibility(View.VISIBLE);
                vh.lable.setText(info.lable);
                String titleName = CommonUtils.indent(info.lable) + info.title;
                vh.title.setText(titleName);
            }else{
                vh.title.setText(info.title);
                vh.lable.setVisibility(View.GONE);
            }
            if(CommonUtils.isEmptyValue(info.infophoto)){
                vh.photo.setImageResource(R.mipmap.image_holder);
            }else{
                ImageLoader2.loadThumb600(context,info.infophoto,vh.photo);
            }

            // 评论数
            String introStr = "";
            // Each count is added only when non-empty. remarknum "3" with praisenum "5" gives
            // "评论数: 3    点赞数: 5", and when both are empty the intro is cleared.
            if(!CommonUtils.isEmptyValue(info.remarknum)){
                introStr += "评论数: "+info.remarknum +"    ";
            }
            // 点赞数
            if(!CommonUtils.isEmptyValue(info.praisenum)){
                introStr += "点赞数: "+info.praisenum;
            }

            vh.intro.setText(introStr);
            // 发布时间
            vh.infoOneStart.setText("发布时间: ");

            // Unlike the shop and shared rows, a parse failure here clears the text instead of
            // leaving the old time.
            try{
                String stime = DateUtils.formatDateTime(Long.parseLong(info.time)*1000L);
                if(CommonUtils.isEmptyValue(stime)){
                    stime = DateUtils.formatDateTime(Long.parseLong(info.time));
                }
                vh.infoOneContent.setText(stime);
            }catch(Exception e){
                vh.infoOneContent.setText("");
            }

            // 发布者
            vh.infoTwoStart.setText("发布人\u3000: ");
            // The label before this uses U+3000, a full-width space, so the three-character label
            // takes the width of four-character labels such as "发布时间".
            vh.infoTwoContent.setText(info.name);


            vh.buttonOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The share title is the label in 【】 brackets followed by the title. The link
                    // follows the same category split as the row tap. Any other category,
                    // including "cunli" or none, shares ActivityUrls.appendUserUrl with the item
                    // id and the current user id.
                    ShareDialog dialog = null;
                    if("zhaogongzuo".equals(category)){
                        dialog = new ShareDialog(context,info.infophoto, ActivityUrls.findJobDetailUrl(info.areacode,info.id),"【"+info.lable+"】"+info.title,info.title);
                    }else if("zhaogongjiang".equals(category)){
                        dialog = new ShareDialog(context,info.infophoto, ActivityUrls.craftsmanDetailUrl(info.areacode,info.id),"【"+info.lable+"】"+info.title,info.title);
                    }else if("zhaoduixiang".equals(category)){
                        dialog = new ShareDialog(context,info.infophoto, ActivityUrls.findFriendDetailUrl(info.areacode,info.id),"【"+info.lable+"】"+info.title,info.title);
                    }else{
                        dialog = new ShareDialog(context, info.infophoto, ActivityUrls.appendUserUrl(info.id, UserSession.getUserId()), "【" + info.lable + "】" + info.title, info.title);
                    }

                    dialog.show();
                }
            });
            vh.buttonTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageDialog dialog = new MessageDialog(context, MessageDialog.STYLE_WEIXIN);//提示对话框
                    dialog.setTitle("提示");
                    dialog.setMessage("确定要屏蔽这篇信息?");
                    // The block request is sent only after confirm; closing the dialog any other
                    // way sends nothing.
                    dialog.setYesButton("确定", new MessageDialog.YesClickListener() {

                        @Override
                        public void onYesClick() {
                            // 调用接口
                            ApiClient.submitThemeAlias(info.id, info.themealias, new CachedStringCallback() {
                                @Override
                                public void onResponse(int resultCode, JSONObject responseObject, String response, int id) {
                                    // On result code 0 the post is removed locally. indexOf finds
                                    // its current position, which can differ from the bound
                                    // position if earlier rows were removed, and -1 skips the
                                    // removal when it is already gone. notifyDataSetChanged
                                    // afterwards rebinds every row. Other codes do nothing.
                                    if (resultCode == 0) {
                                        ToastUtils2.show("屏蔽成功");
                                        // 屏蔽以后删除本条信息
                                        int index = items.indexOf(info);
                                        if (index >= 0) {
                                            items.remove(index);
                                            notifyItemRemoved(index);
                                        }
                                        notifyDataSetChanged();
                                    }
                                }
                            });
                        }
                    });
                    dialog.show();
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Reads the shared list directly, so removals made in the callbacks show up in the count
        // at once.
        return items.size();
    }


}
