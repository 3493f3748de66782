/*
 * Read-only view of a business record: it uses the serialized ShopBusinesses passed as "info", or
 * fetches it by the "circle" id when none is passed. fillFields then copies each non-empty field
 * into a text view and turns stored image urls into entries marked complete. Both image helpers
 * build adapters with adding turned off, so the grids only display.
 */
package com.lanvatia.commlib.yellowpage.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatia.commlib.yellowpage.api.YellowPageApi;
import com.lanvatia.commlib.yellowpage.model.LifeVerifyDetail;
import com.lanvatia.commlib.yellowpage.view.adapter.UploadImageAdapter;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.ShopBusinesses;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 村屯招商信息
 */

public class VillageVerifySucFragment extends BaseFragment implements View.OnClickListener  {
    private View rootView;
    private LinearLayout infoLayout;
    private TextView categoryText,nameText,phoneText,addressText,
            specialText,openTimeText,regionText,
            introText,statusText,remarkText,noteText;
    private NoScrollGridView photoGridView,licenceGridView;
    private UploadImageAdapter imageAdapter;
    private Activity activity;
    /**
     * Holds the display entries for the photo grid. initAdapter replaces it with a new list that
     * the adapter shares.
     */
    private List<UploadImage> uploadImages = new ArrayList<>();
    private String circleId;
    final int maxCount = 5;
    /**
     * Server keys for the photos. fillFields may point this field at business.attachekey.
     */
    private List<String> imageKeys = new ArrayList<>();
    ShopBusinesses business;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initViews();
        loadArguments();
        return rootView;
    }

    private void loadArguments(){
        business = (ShopBusinesses) getArguments().getSerializable("info");
        circleId = getArguments().getString("circle");

        // A passed-in record is shown directly, and the network is used only when none was given.
        if (business != null){
            fillFields();

        } else {
            loadBusiness();
        }


        setListeners();
    }

    /**
     * 加载编辑的信息
     */
    private void fillFields() {
        // Uses the same coordinate fallback as the edit form: an empty stored value is replaced by
        // the user's current position.
        if (!CommonUtils.isEmptyValue(String.valueOf(business.longitude))) {
            business.x = business.longitude;
        } else {
            business.x = String.valueOf(UserSession.currentPosition.longitude);
        }
        if (!CommonUtils.isEmptyValue(String.valueOf(business.latitude))) {
            business.y = business.latitude;
        } else {
            business.y = String.valueOf(UserSession.currentPosition.latitue);
        }

        if (!CommonUtils.isEmptyValue(business.categoriesname)) {
            categoryText.setText(business.categoriesname);
        }
        if (!CommonUtils.isEmptyValue(business.businessName)) {
            nameText.setText(business.businessName);
        }
        if (!CommonUtils.isEmptyValue(business.mobile)) {
            phoneText.setText(business.mobile);
        }
        if (!CommonUtils.isEmptyValue(business.address)) {
            addressText.setText(business.address);
        }
        if (!CommonUtils.isEmptyValue(business.regionname) && !CommonUtils.isEmptyValue(business.region)) {
            regionText.setText(business.regionname);
        }

        if (!CommonUtils.isEmptyValue(business.special)) {
            specialText.setText(business.special);
        }
        if (!CommonUtils.isEmptyValue(business.openTime)) {
            openTimeText.setText(business.openTime);
        }
        if (!CommonUtils.isEmptyValue(business.introduction)) {
            introText.setText(business.introduction);
        }

        //图片
        if (business.attacheid != null && business.attacheid.size() > 0) {
            // Clearing replaces any earlier entries. The adapter sees the change only if it holds
            // this same list instance.
            uploadImages.clear();
            for (String url : business.attacheid) {
                UploadImage uploadImage = new UploadImage();
                uploadImage.setPath(url);
                // Progress 100 marks each entry as already uploaded.
                uploadImage.setProgress(100);
                uploadImages.add(uploadImage);
            }
        }

        //图片
        if (business.attachekey != null && business.attachekey.size() > 0) {
            // The adapter is given new data only when it exists and keys are present.
            imageKeys = business.attachekey;
            if (imageAdapter != null) {
                imageAdapter.setData(uploadImages, imageKeys);
                imageAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initAdapter(){
        // This assigns a new list, so it has to run before fillFields; otherwise entries filled
        // earlier stay in a list the adapter does not hold.
        uploadImages = new ArrayList<>();
        imageAdapter = new UploadImageAdapter(activity, uploadImages, imageKeys);
        photoGridView.setNumColumns(4);
        // Turning adding off keeps the photo grid display-only.
        imageAdapter.setAddable(false);
        photoGridView.setAdapter(imageAdapter);
    }

    private void loadBusiness(){
        if (!CommonUtils.isEmptyValue(circleId)) {
            // Without a circle id nothing is fetched and the fields stay empty.
            showLoadingDialog();
            YellowPageApi.getBusinessDetail(new String[]{circleId}, new CachedStringCallback() {

                @Override
                public void onResponse(int errorNo, com.alibaba.fastjson.JSONObject response, String errorMsg, int cacheType) {
                    dismissLoadingDialog();
                    // errorNo is not checked. A response without "info" throws here, the exception
                    // is printed, and the view stays as it was.
                    try {
                        business = response.getJSONObject("info").toJavaObject(ShopBusinesses.class);
                        fillFields();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void showLicenceImages(LifeVerifyDetail data){
        // Each of the three lists must hold at least one element, and only the first is used.
        // Entries are shown in the order front, back, then licence.
        UploadImage frontImage = new UploadImage(data.frontAttachid.get(0));

        List<UploadImage> licenceUploadImages = new ArrayList<>();

        frontImage.setProgress(100);
        licenceUploadImages.add(frontImage);

        UploadImage backImage = new UploadImage(data.backAttachid.get(0));
        backImage.setProgress(100);
        licenceUploadImages.add(backImage);

        UploadImage licenceImage = new UploadImage(data.licenceAttachid.get(0));
        licenceImage.setProgress(100);
        licenceUploadImages.add(licenceImage);

        licenceGridView.setNumColumns(3);
        // A null key list is passed, and the grid is fixed at three columns with a maximum of
        // three items.
        UploadImageAdapter licenceAdapter = new UploadImageAdapter(getActivity(), licenceUploadImages, null);
        licenceAdapter.setAddable(false);
        licenceAdapter.setMaxCount(3);
        licenceGridView.setAdapter(licenceAdapter);
    }

    private void initViews(){

    }

    private void setListeners(){

    }

    @Override
    public void onClick(View v) {

    }
}
