/*
 * Lists the inspection photo items of an acceptance application and lets the user upload an image
 * for each. It builds its own InspectionPresenter on the model owned by the host
 * AcceptingApplyActivity, so the host must be that activity. Tapping an item records it as the
 * current image and opens the picker; the result comes back in onActivityResult and is uploaded,
 * and the presenter then calls onAttachmentsUpdated, which closes the loading dialog and redraws.
 * The commit button hands off to the activity's presenter.
 */
package com.lanvatia.commlib.village.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.village.contract.InspectionContract;
import com.lanvatia.commlib.village.presenter.InspectionPresenter;
import com.lanvatia.commlib.village.view.activity.AcceptingApplyActivity;
import com.lanvatia.commlib.village.view.adapter.AcceptingCameraAdapter;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.model.AcceptingCommitModel;

import java.util.List;

public class AcceptingCameraFragment extends BaseFragment implements InspectionContract.View2 {
    private View rootView;
    private AcceptingCameraAdapter imageAdapter;
    private InspectionPresenter presenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept across calls, so the presenter and adapter are created once per
        // fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_accepting_camera, null);
            hostActivity = getActivity();
            initView(rootView);
        }

        // A cached view may still be attached to an earlier container, and a view that has a
        // parent cannot be added again, so it is detached first.
        ViewGroup group = (ViewGroup) rootView.getParent();
        if (group != null) {
            group.removeView(rootView);
        }
        return rootView;
    }

    protected void initView(View view) {
        view.findViewById(R.id.commit_tv).setOnClickListener(this);
        presenter = new InspectionPresenter(this, ((AcceptingApplyActivity)getActivity()).getPresenter().getModel());
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Nested scrolling is turned off so the list scrolls with the enclosing layout instead of
        // on its own.
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter shares the presenter's attachment list, so the callbacks below only need to
        // notify it.
        imageAdapter = new AcceptingCameraAdapter(getContext(), R.layout.item_accepting_camera, presenter.getAttaches());

        imageAdapter.setOnItemClickListener(new AcceptingCameraAdapter.OnUploadClickListener() {
            @Override
            public void onUploadClick(AcceptingCommitModel.DicImgItem dicImgItem) {
                presenter.setCurrentImage(dicImgItem);
                RouteNavigator.openImagePicker(hostActivity, 1);
            }
        });

        ((AcceptingApplyActivity) getActivity()).getPresenter();
        imageAdapter.setUploadMode(true);
        recyclerView.setAdapter(imageAdapter);
        // Loading starts after the adapter is attached; the presenter reports completion through
        // onDataLoaded.
        presenter.loadInspection();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.commit_tv) {
            ((AcceptingApplyActivity) getActivity()).getPresenter().commit();
        }
    }

    @Override
    public void onDataLoaded() {
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAttachmentsUpdated() {
        ((AcceptingApplyActivity) getActivity()).dismissLoadingDialog();
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 101 is handled, and only the first picked media item is uploaded.
        if (requestCode == 101) {
            if (data == null) {
                return;
            }
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && selectList.size() > 0) {
                ((AcceptingApplyActivity) getActivity()).showLoadingWithMessage("正在上传图片");
                presenter.uploadMedia(selectList.get(0));
            }
        }
    }
}
