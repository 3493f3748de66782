/*
 * Shows a simple post editor with a single-line title, a body field and a grid that uploads picked
 * media. The view is inflated once and reused, and the bean from the host activity's intent
 * supplies channel, column, type, author and region. Image picks are handed to the grid while a
 * loading dialog is shown, and the grid's finish listener closes that dialog. publish validates
 * the text, resolves an area code, sends the post through CmsApi.saveInfo and, on success, shows a
 * result, can share the post, posts refresh events and finishes the activity.
 */
package com.lanvatia.commlib.richeditor.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.knowall.model.event.RefreshEvent;
import com.lanvatia.commlib.news.model.event.ReleseSucEvent;
import com.lanvatia.commlib.news.view.activity.NewsReleaseSucActivity;
import com.lanvatia.commlib.richeditor.model.EContenBean;
import com.lanvatia.commlib.village.navigation.VillagePlaceholder;
import com.lanvatia.nflib.api.CmsApi;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.CmsRequestBean;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ViewUtils;
import com.lanvatia.nflib.widget.MessageDialog;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.nflib.widget.TipsSingleLineEditText;
import com.lanvatia.nflib.widget.UploadImageGridView;

import java.util.List;

/**
 * 简单文本编辑器
 */
public class SimpleEditorFragment extends BaseFragment {
    private TipsEditText contentEditText;
    private UploadImageGridView imageGridView;
    private EContenBean contentBean;
    private View rootView;
    private TipsSingleLineEditText titleEditText;
    private CheckBox circleCheckBox;
    private String title = "";
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate and wire only once; later calls reuse the same view tree and its entered
        // content.
        if (rootView == null) {
            rootView = View.inflate(getContext(), R.layout.frag_cms_simple, null);
            hostActivity = getActivity();
            initViews();
        }
        // A reused root may still belong to its previous container and must be detached before it
        // is returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Read again on each call; publish reads from this bean, writes the resolved region into
        // it and passes it to the success screen.
        contentBean = getActivity().getIntent().getParcelableExtra("contenBean");
        return rootView;
    }

    private void initViews() {
        imageGridView = rootView.findViewById(R.id.put_village_noscrollgridview);
        imageGridView.setUploadType(0);
        contentEditText = rootView.findViewById(R.id.put_village_content);
        titleEditText = rootView.findViewById(R.id.put_village_title);
        circleCheckBox = rootView.findViewById(R.id.cb_circle);
        setListeners();
    }


    private void setListeners() {
        imageGridView.setup(9,"发布",false);
        // Closes the loading dialog opened when images were handed to the grid in
        // onActivityResult.
        imageGridView.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored entirely.
        if (resultCode == Activity.RESULT_OK) {
            List<LocalMedia> selectList;
            switch (requestCode) {
                // Video picker result: the selection goes to the grid without a loading dialog.
                case 104:
                    selectList = PictureSelector.obtainMultipleResult(data);
                    imageGridView.addVideo(selectList);
                    break;
                case 101: // 图片选择
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // An empty or missing image selection is ignored and no loading dialog is
                    // shown.
                    if (selectList != null && selectList.size() > 0) {
                        showLoadingWithMessage("正在上传图片");
                        imageGridView.addMedia(selectList);
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 发表
     */
    public void publish() {
        // Checks run in order: title empty, title with emoji, body empty, body with emoji; the
        // first failure shows a toast and stops publishing.
        final String title = titleEditText.getContent();
        if (CommonUtils.isEmptyValue(title)) {
            ToastUtils.showToast(hostActivity, "请输入标题");
            return;
        }
        if (CommonUtils.containsEmoji(title)) {
            ToastUtils.showToast("标题不能含有特殊字符");
            return;
        }
        final String content = contentEditText.getContent();
        if (CommonUtils.isEmptyValue(content)) {
            ToastUtils.showToast(R.string.not_input);
            return;
        }
        if (CommonUtils.containsEmoji(content)) {
            ToastUtils.showToast("内容中不能含有特殊字符");
            return;
        }
        // Only the URLs the grid reports as uploaded are sent as cover images.
        List<String> images = imageGridView.adapter.getUploadedUrls();

        // Region resolution for every type except "2": the two party channels take the party area
        // code, any other channel requires a home town code, and an empty region then falls back
        // to the home town code. Example: type "1", channel "dangwugongkai", empty party code, so
        // the region becomes the home town code, and if that is also empty, the area id below.
        if (!"2".equals(contentBean.cmstype)) {
            // 如果是党务公开或两学一做，区域码取党建区域
            if ("dangwugongkai".equals(contentBean.channelalias)||"liangxueyizuo".equals(contentBean.channelalias)) {
                contentBean.region=AppPrefs.getPartyAreaCode();
            } else {
                if (CommonUtils.isEmptyValue(UserSession.getHomeTownCode())) {
                    // Publishing stops here; the user has to tap publish again after choosing a
                    // home town.
                    RouteNavigator.openSelectCity(hostActivity, "HomeTown", "选择家乡");
                    return;
                }
            }
            if (CommonUtils.isEmptyValue(contentBean.region)) {
                contentBean.region = UserSession.getHomeTownCode();
            }
        }
        // Last fallback for every type, including "2", which skips the block above.
        if (CommonUtils.isEmptyValue(contentBean.region)) {
            contentBean.region = UserSession.getAreaId();
        }
        // The id and attachment id are sent as empty strings, the region resolved above becomes
        // the area code, and the remaining fields come from the bean and the session.
        showLoadingWithMessage("正在发布中……");
        CmsApi.saveInfo(new CmsRequestBean().setId("").setTitle(title).setContent(content).setAttacheid("").setCoverimg(images).setInfotype(contentBean.infoType)
                .setAreacode(contentBean.region)
                .setChannelalias(contentBean.channelalias).setColumnalias(contentBean.columnalias)
                .setUserid(UserSession.getUserId()).setAuthor(contentBean.author).setCmsType(contentBean.cmstype), new CachedStringCallback() {
            @Override
            public void onResponse(int error, JSONObject resp, String msg, int id) {
                // Dismissed before the error check, so the dialog closes on both success and
                // failure.
                dismissLoadingDialog();
                if (error == 0) {
                    // Type "2" opens the success screen carrying the bean; other types only show a
                    // success toast.
                    if("2".equals(contentBean.cmstype)){
                        Intent intent = new Intent(getActivity(), NewsReleaseSucActivity.class);
                        intent.putExtra("contenBean",contentBean);
                        startActivity(intent);
                    }else{
                        ToastUtils.showToast(getResources().getString(R.string.put_suc));
                    }

                    if (circleCheckBox.isChecked()) {
                        String url = "";
                        // The share uses the grid's first image URL, or an empty string if there
                        // is none, and the new item's id from the response's info object, or an
                        // empty string when that object is absent.
                        if (imageGridView.adapter.getImageUrls().size() > 0) {
                            url = imageGridView.adapter.getImageUrls().get(0);
                        }
                        String infoid;
                        if (resp.getJSONObject("info") != null) {
                            infoid = resp.getJSONObject("info").getString("id");
                        } else {
                            infoid = "";
                        }
                        ViewUtils.shareToWeChatCircle(getActivity(), 14, url, infoid, content);
                    }
                    // Three events notify subscribers of the new post before the editor activity
                    // is finished.
                    EventBusUtils.post(new VillagePlaceholder());
                    EventBusUtils.post(new RefreshEvent());
                    EventBusUtils.post(new ReleseSucEvent(contentBean.channelalias));
                    getActivity().finish();
                } else if (error == 41020) {
                    ToastUtils.showToast(msg);
                } else {
                    ToastUtils.showToast(msg);
                }
            }
        });
    }

    public boolean checkExit() {
        // Leaving needs no confirmation when the grid holds no images; typed title or body text
        // alone does not trigger the dialog.
        List<UploadImage> list = imageGridView.adapter.getUploadImages();
        if (list == null || list.size() == 0) {
            return true;
        }
        final MessageDialog messageDialog = new MessageDialog(hostActivity, MessageDialog.STYLE_NF);
        messageDialog.setTitle("提示");
        messageDialog.setMessage("退出本次编辑?");
        messageDialog.setYesButton("确定", new MessageDialog.YesClickListener() {
            @Override
            public void onYesClick() {
                // Confirming finishes the host activity; cancelling does nothing further.
                getActivity().finish();
            }
        });
        messageDialog.setNoButton("取消", new MessageDialog.NoClickListener() {
            @Override
            public void onNoClick() {

            }
        });
        messageDialog.show();
        return false;
    }
}
