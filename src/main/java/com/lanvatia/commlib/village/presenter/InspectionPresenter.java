/*
 * Loads the attachment checklist for an AcceptingCommitModel supplied by the caller and uploads
 * photos into it. loadInspection reads the xinxisheyanshou entries and picks the one whose code
 * matches the session's community type; loadAttaches then fetches that entry's children and either
 * fills the model's empty attachment list or refreshes preview images on its existing items. For
 * uploads, the caller selects the target item with setCurrentImage and then calls uploadMedia; the
 * uploader reports back through onDetail, which writes the returned url and name into that item.
 */
package com.lanvatia.commlib.village.presenter;

import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.village.contract.InspectionContract;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.common.VideoUploader;
import com.lanvatia.nflib.common.callback.TextCallback;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.AcceptingCommitModel;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.model.ZiDian;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Arrays;
import java.util.List;

public class InspectionPresenter implements InspectionContract.Presenter, TextCallback {

    private InspectionContract.View2 view;

    private AcceptingCommitModel model;

    private VideoUploader uploader;

    private AcceptingCommitModel.DicImgItem currentImage;

    public InspectionPresenter(InspectionContract.View2 view, AcceptingCommitModel model) {
        this.view = view;

        uploader = new VideoUploader();
        uploader.setListener(this);

        this.model = model;
    }

    public List<AcceptingCommitModel.DicImgItem> getAttaches() {
        return model.getAttaches();
    }

    public void setCurrentImage(AcceptingCommitModel.DicImgItem record) {
        this.currentImage = record;
    }

    @Override
    public void loadInspection() {
        ApiClient.loadCircleByName("xinxisheyanshou", (StringCallback) new CachedGenericCallback<ZiDian>() {
            @Override
            public void onResult(int errno, ZiDian result, String errmsg, int tag) {
                if (errno == 0) {
                    // The search stops at the first matching code; with no match, or on an error,
                    // the view is told loading finished without any attachments being fetched.
                    for (ZiDian.ResultBean rb : result.result) {
                        if (rb.code.equals(UserSession.getInfoCommunityType())) {
                            loadAttaches(rb.id);
                            return;
                        }
                    }
                    view.onDataLoaded();
                } else {
                    view.onDataLoaded();
                }
            }
        });
    }

    protected void loadAttaches(int pid) {
        ApiClient.loadByIndex(pid, new CachedGenericCallback<ZiDian>() {
            @Override
            public void onResult(int errno, ZiDian res, String errmsg, int tag) {
                if (errno == 0) {
                    if (res.result != null) {
                        // An empty list is filled by converting the fetched entries, while a list
                        // that already has items keeps them and only has its preview images
                        // updated.
                        if (model.getAttaches().isEmpty()) {
                            model.getAttaches().addAll(AcceptingCommitModel.conver(res.result));
                        } else {
                            for (ZiDian.ResultBean rb: res.result) {
                                for(AcceptingCommitModel.DicImgItem item : model.getAttaches()) {
                                    // Items are matched to entries by attachDicCode against code;
                                    // unmatched items keep their preview, and every item sharing a
                                    // code receives the same first icon.
                                    if (item.attachDicCode.equals(rb.code)) {
                                       item.preImg = rb.getFirstIcon();
                                    }
                                }
                            }
                        }
                    }
                }

                // This call sits outside the errno check, so the view hears back after both
                // successful and failed replies.
                view.onDataLoaded();
            }
        });
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onDetail(String filename, String url, String newName) {
        // Each upload replaces the item's ids and keys with single-element lists, so an item holds
        // one attachment at a time; the item chosen with setCurrentImage before the upload
        // completes is the one updated.
        currentImage.attachIds = Arrays.asList(url);
        currentImage.attachKeys = Arrays.asList(newName);

        view.onAttachmentsUpdated();
    }

    @Override
    public void onResult(String attachId, String message) {

    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onToggle(String error, boolean isres) {

    }

    public void uploadMedia(LocalMedia id) {
        // The compressed path goes into the UploadImage constructor, and the original path travels
        // along as sourcePath.
        String path = id.getCompressPath();
        String path1 = id.getPath();
        UploadImage image = new UploadImage(path);
        image.sourcePath = path1;
        uploader.uploadImage(image);
    }

    @Override
    public void load() {

    }

    @Override
    public void release() {

    }

}
