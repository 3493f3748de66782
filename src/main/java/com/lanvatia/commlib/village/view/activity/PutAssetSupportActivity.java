/*
 * A multi-purpose picker screen whose mode comes from the "title" extra: an image grid, a remarks
 * editor, a dictionary-backed list of asset types or statuses, or a list of content columns.
 * onCreate reads the intent, sets dataType, and in list modes fills the shared nations list from a
 * network callback and then refreshes the adapter. A list tap either returns the chosen id and
 * name with result code 99 or, for columns, opens an editor or a hotline dialog. The header's
 * right button returns the images or remarks, also with 99. Picked media from onActivityResult go
 * to the grid for upload, and an event-bus event or child result code 13 closes the screen.
 */
package com.lanvatia.commlib.village.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.richeditor.model.EContenBean;
import com.lanvatia.commlib.richeditor.utils.RichEditorNavigator;
import com.lanvatia.commlib.village.navigation.VillagePlaceholder;
import com.lanvatia.commlib.village.model.Nation;
import com.lanvatia.commlib.village.model.NationBean;
import com.lanvatia.commlib.village.view.adapter.NationAdapter;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.api.CmsApi;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.MessageDialog;
import com.lanvatia.nflib.widget.UploadImageGridView;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：添加资产等一系列选择
 */

public class PutAssetSupportActivity extends BaseActivity implements View.OnClickListener {
    private HeaderView headerView;
    private ListView listView;
    private EditText remarksEdit;
    private String title;
    /**
     * Selects which loading branch runs in onCreate and how list taps behave: a dictionary name,
     * "columnlist", "tupian" for images, or empty for remarks.
     */
    private String dataType;
    /**
     * Region code, placed into the content bean as region when a column is opened in the editor.
     */
    private String areaCode;
    private NationAdapter adapter;
    private UploadImageGridView imageGrid;
    /**
     * Backing list shared by the adapter and both load callbacks; list positions from onItemClick
     * index straight into it.
     */
    private ArrayList<Nation> nations = new ArrayList();
    /**
     * Uploaded image urls passed in by the caller and handed to the grid together with showImgs.
     */
    private ArrayList<String> imgs = new ArrayList<>();
    /**
     * Display paths of images already chosen, one per entry in imgs.
     */
    private ArrayList<String> showImgs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_put_asset_support);
        // Registration lets releseSuc close the screen on an event; it is undone in onDestroy.
        EventBusUtils.register(this);
        // Read before initViews because initViews puts this value into the header title.
        title = getIntent().getStringExtra("title");
        initViews();
        // A missing or empty extra falls back to the session's area id.
        areaCode = getIntent().getStringExtra("areaCode");
        if (TextUtils.isEmpty(areaCode)) {
            areaCode = UserSession.getAreaId();
        }
        if (title.equals("图片选择")) {
            imgs = getIntent().getStringArrayListExtra("imgs");
            showImgs = getIntent().getStringArrayListExtra("showimgs");
            listView.setVisibility(View.GONE);
            imageGrid.setVisibility(View.VISIBLE);
            imageGrid.setup(4, "发布", false);
            // Earlier images are rebuilt as UploadImage entries with progress 100, so the grid
            // shows them as finished uploads paired with their urls.
            if (showImgs != null && showImgs.size() > 0) {
                List<UploadImage> uploadImages = new ArrayList<>();
                for (String imgUrl : showImgs) {
                    UploadImage uploadImage = new UploadImage();
                    uploadImage.setPath(imgUrl);
                    uploadImage.setProgress(100);
                    uploadImages.add(uploadImage);
                }
                if (imgs != null && imgs.size() >= 0) {
                    imageGrid.setUploadedData(uploadImages, imgs);
                }
            }

            imageGrid.setCanSelectVedio(false);
            // Closes the loading dialog that onActivityResult opens when an upload starts.
            imageGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
                @Override
                public void onUploadFinished() {
                    //上传完成
                    dismissLoadingDialog();
                }
            });
            // The right header button is given text only in image and remarks modes; onClick
            // handles its tap.
            headerView.setRightSecondText("确定");
            // An empty list gets a single empty string, so it holds one entry after this step.
            if (imgs.size() == 0) {
                imgs.add("");
            }
            dataType = "tupian";
        }
        // Each title is compared on its own; one title maps to one dataType value.
        if (title.equals("选择类型")) {
            dataType = "assets_type";
        }
        if (title.equals("选择现状")) {
            dataType = "assets_status";
        }
        if (title.equals("获取栏目")) {
            dataType = "columnlist";
        }
        // Remarks mode hides the list, shows the editor prefilled from the "description" extra,
        // and leaves dataType empty so neither loading branch below runs.
        if (title.equals("备注")) {
            listView.setVisibility(View.GONE);
            remarksEdit.setVisibility(View.VISIBLE);
            headerView.setRightSecondText("确定");
            String remarks = getIntent().getStringExtra("description");
            remarksEdit.setText(remarks);
            dataType = "";
        }

        // Types and statuses share one dictionary request, keyed by the dataType name.
        if (dataType.equals("assets_type") || dataType.equals("assets_status")) {
            adapter = new NationAdapter(this, nations, R.layout.item_assetsupport_list);
            listView.setAdapter(adapter);
            ApiClient.loadCircleByName(dataType, (StringCallback) new CachedStringCallback(){
                @Override
                public void onResponse(int errorNo, JSONObject object, String errorMsg, int cacheLength) {
                    // On success each result entry becomes a Nation with its name and id; a parse
                    // exception is logged and leaves whatever was added so far.
                    if (errorNo == 0) {
                        try {
                            NationBean nationBean = object.toJavaObject(NationBean.class);
                            if (nationBean != null) {
                                int size = nationBean.result.size();
                                for (int i = 0; i < size; i++) {
                                    Nation nation = new Nation();
                                    NationBean.ResultBean resultBean = nationBean.result.get(i);
                                    nation.name = resultBean.name;
                                    nation.id = resultBean.id;
                                    nations.add(nation);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils2.showToast(PutAssetSupportActivity.this,"获取数据失败");
                    }
                    // Runs on success and failure alike, so the list always redraws after the
                    // callback.
                    adapter.notifyDataSetChanged();
                }
            });
        }

        if (dataType.equals("columnlist")) {
            adapter = new NationAdapter(this, nations, R.layout.item_assetsupport_list);
            listView.setAdapter(adapter);
            String channel = getIntent().getStringExtra("channel");
            // Columns are requested for the "website" and "channel" extras.
            CmsApi.loadColumns(getIntent().getStringExtra("website"), channel, new CachedStringCallback(true){

                @Override
                public void onResponse(int errorNo, JSONObject object, String errorMsg, int cacheLength) {
                    if (errorNo == 0) {
                        // An empty response returns before notifyDataSetChanged, so the list stays
                        // as it was.
                        if (object.isEmpty()) {
                            return;
                        }
                        JSONArray colomns = object.getJSONArray("colomns");
                        for (int i = 0; i < colomns.size(); i++) {
                            JSONObject jsonObject = colomns.getJSONObject(i);
                            Nation nation = new Nation();
                            nation.name = jsonObject.getString("name");
                            // The alias serves as the id; it is later passed to the editor as
                            // columnalias.
                            nation.id = jsonObject.getString("alias");
                            if(jsonObject.containsKey("isTaskFormColumn")){
                                nation.isTaskFormColumn =jsonObject.getString("isTaskFormColumn");
                            }
                            // For channel "liangxueyizuo" only the four listed aliases are kept;
                            // for any other channel every column is added.
                            if (channel.equals("liangxueyizuo")) {
                                if ("gongzuobushu".equals(nation.id) || "zhutidangri".equals(nation.id) || "sanhuiyike".equals(nation.id) || "dangkezhanshi".equals(nation.id)) {
                                    nations.add(nation);
                                }
                            } else {
                                nations.add(nation);
                            }
                        }
                    } else {
                        ToastUtils2.showToast(PutAssetSupportActivity.this,"获取数据失败");
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(dataType.equals("columnlist")){
                    Nation nation = nations.get(i);
                    if("1".equals(nation.isTaskFormColumn)){//任务表单栏目，需在管理后台发布
                        // The dialog is built once, on the first tap that needs it; later taps
                        // only show it again.
                        if(dialog==null){
                            ApiClient.loadCircleByName("service_center", (StringCallback) new CachedGenericCallback<ZiDian>(true,604800) {
                                @Override
                                public void onResult(int errorNo, ZiDian ziDian, String errorMsg, int cacheLength) {
                                    if (errorNo == 0) {
                                        // The hotline is the name of the dictionary entry whose
                                        // code equals the stored city code; if several match, the
                                        // last one wins.
                                        String citycode = AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE);
                                        if(ziDian!=null&&ziDian.result!=null){
                                            for (ZiDian.ResultBean temp : ziDian.result) {
                                                if (temp.code.equals(citycode)) {
                                                    try {
                                                        hotline = temp.name;
                                                    } catch (Exception e) {
                                                        ToastUtils2.showToast("电话号码错误");
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        }
                                        // Without a hotline no dialog is built, so dialog stays
                                        // null and the next tap repeats the request.
                                        if (CommonUtils.isEmptyValue(hotline)) {
                                            return;
                                        }
                                        dialog = new MessageDialog(activity, MessageDialog.STYLE_WEIXIN);
                                        dialog.setMessage("该栏目的公布内容需要在后台填写，请登录管理后台后发布！如有疑问请联系客服");
                                        dialog.setYesButton("联系客服", new MessageDialog.YesClickListener() {
                                            @Override
                                            public void onYesClick() {
                                                // ACTION_DIAL opens the dialer with the number
                                                // filled in rather than placing the call.
                                                Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + hotline));
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                activity.startActivity(intent);
                                            }
                                        });
                                        dialog.setNoButton("确定", new MessageDialog.NoClickListener() {
                                            @Override
                                            public void onNoClick() {

                                            }
                                        });
                                        if (!dialog.isShowing()) {
                                            dialog.show();
                                        }
                                    } else {
                                        ToastUtils2.showToast(errorMsg);
                                    }
                                }
                            });
                        }else {
                            if (!dialog.isShowing()){
                                dialog.show();
                            }
                        }
                    }else {
                        // This column opens its own publishing screen instead of the rich editor.
                        if (nation.name.equals("最美家乡")) {
                            RouteNavigator.openPutBeauty(activity, nation.name);
                            return;
                        }
                        // The editor gets the channel alias, the user's nickname as author,
                        // areaCode as region and the tapped column's alias.
                        String channelalias = getIntent().getStringExtra("channel");
                        EContenBean contenBean = new EContenBean();
                        contenBean.channelalias = channelalias;
                        contenBean.author = UserSession.getNickname();
                        contenBean.region = areaCode;
                        contenBean.columnalias = nations.get(i).id;
                        RichEditorNavigator.openEditor(activity, contenBean);
                    }
                } else {
                    // Type and status modes return the picked id and name with code 99; the title
                    // goes back too so the caller can tell which picker answered.
                    Intent intent = new Intent();
                    intent.putExtra("id", nations.get(i).id);
                    intent.putExtra("name", nations.get(i).name);
                    intent.putExtra("title", title);
                    setResult(99, intent);
                    finish();
                }

            }
        });

    }

    private void initViews() {
        headerView = (HeaderView) findViewById(R.id.headview);
        listView = (ListView) findViewById(R.id.listview);
        imageGrid = (UploadImageGridView) findViewById(R.id.gridview);
        remarksEdit = (EditText) findViewById(R.id.edit_remarks);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle(title);
        // Header clicks all go to onClick, which tells the buttons apart by view id.
        headerView.setAllClickListeners(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The back button finishes without setting a result.
        if (id == R.id.txt_header_left) {
            hideSoftInput();
            PutAssetSupportActivity.this.finish();
        } else if (id == R.id.txt_header_right) {
            // Image mode returns the uploaded urls, every display path, and the first image's path
            // as "img"; with no images it returns empty lists and an empty "img".
            if (title.equals("图片选择")) {
                Intent intent = new Intent();
                if (imageGrid.adapter.getImages().size() > 0) {
                    intent.putExtra("imgs", (ArrayList) imageGrid.adapter.getUploadedUrls());
                    intent.putExtra("title", title);
                    intent.putExtra("img", imageGrid.adapter.getImages().get(0).getPath());
                    intent.putExtra("showimgs", (ArrayList) imageGrid.adapter.getPaths());
                } else {
                    intent.putExtra("imgs", new ArrayList<>());
                    intent.putExtra("title", title);
                    intent.putExtra("img", "");
                    intent.putExtra("showimgs", new ArrayList<>());
                }
                setResult(99, intent);
                finish();
            } else {
                // Every other mode returns the remarks text, which must be at least 10 characters;
                // for example, 9 characters show a toast and keep the screen open.
                if (remarksEdit.getText().toString().length() >= 10) {
                    Intent remarks = new Intent();
                    remarks.putExtra("remarks", remarksEdit.getText().toString());
                    remarks.putExtra("title", title);
                    setResult(99, remarks);
                    hideSoftInput();
                    finish();
                } else {
                    ToastUtils2.showToast(this,"请至少输入10个字");
                }
            }
        }
    }

    @Override//图片选择结果
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request 101 brings media from the picture selector; the grid starts uploading them
            // and the loading dialog stays up until the upload-finish listener dismisses it.
            case 101:
                if (requestCode == 101) {
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        showLoadingWithMessage("正在上传图片");
                        imageGrid.addMedia(selectList);
                    }
                }
                break;
        }
        // Result code 13 from any child screen is passed on to this screen's caller, whatever the
        // request code.
        if (resultCode == 13) {
            setResult(13);
            finish();
        }
    }

    /**
     * Shared across taps so that the dialog and the looked-up number are reused.
     */
    MessageDialog dialog;
    String hotline;

    /**
     * Runs on the main thread when a VillagePlaceholder event is posted, closing the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void releseSuc(VillagePlaceholder villagePlaceholder) {
        finish();
    }
    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no event reaches the screen while it is being
        // torn down.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }
}
