/*
 * Form for an acceptance application that collects the builder, responsible person, phone, address
 * and description. User fields are filled from UserSession, and builder fields from the shared
 * model of the host's AcceptingCommitPresenter when its status is non-zero. Submitting sends
 * nothing by itself: after validation the values are written into that shared model and the host
 * switches to tab 1, so the other steps read them from there.
 */
package com.lanvatia.commlib.village.view.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.village.presenter.AcceptingCommitPresenter;
import com.lanvatia.commlib.village.view.activity.AcceptingApplyActivity;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.InputView;
import com.lanvatia.nflib.widget.TipsEditText;

public class AcceptingDataFragment extends BaseFragment {
    private View rootView;

    private InputView infoNameView;
    private InputView nameView;
    private InputView serviceView;
    private EditText locationEdit;
    private InputView contactView;
    private EditText mobileEdit;
    private EditText addressEdit;
    private TipsEditText descEdit;

    private AcceptingCommitPresenter presenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built and initView runs once per instance; later calls reuse the cached root
        // after detaching it from any old parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_accepting_data, null);
            hostActivity = getActivity();
            initView(rootView);
        }

        ViewGroup group = (ViewGroup) rootView.getParent();
        if (group != null) {
            group.removeView(rootView);
        }
        return rootView;

    }

    private void initView(View view) {
        // The presenter belongs to the host activity, so this fragment and the other acceptance
        // fragments edit the same model.
        presenter = ((AcceptingApplyActivity) getActivity()).getPresenter();
        infoNameView = (InputView) view.findViewById(R.id.info_name_view);
        nameView = (InputView) view.findViewById(R.id.name_view);
        locationEdit = (EditText) view.findViewById(R.id.location_et);
        serviceView = (InputView) view.findViewById(R.id.service_view);
        contactView = (InputView) view.findViewById(R.id.contact_view);
        mobileEdit = (EditText) view.findViewById(R.id.mobile_et);
        addressEdit = (EditText) view.findViewById(R.id.address_et);
        descEdit = (TipsEditText) view.findViewById(R.id.desc_et);
        view.findViewById(R.id.commit_tv).setOnClickListener(this);

        infoNameView.setContent(UserSession.getInfoName());
        nameView.setContent(UserSession.getNickname());
        locationEdit.setText(UserSession.getInfoAddress());
        // For status 0 the builder fields stay blank; for any other status they are filled from
        // the model so the earlier values can be edited.
        if (presenter.getModel().getStatus() != 0) {
            serviceView.setContent(presenter.getModel().getBuilderName());
            contactView.setContent(presenter.getModel().getBuilderManager());
            mobileEdit.setText(presenter.getModel().getBuilderMobile());
            addressEdit.setText(presenter.getModel().getBuildAddress());
            descEdit.setText(presenter.getModel().getBuilderIntroduction());
        }

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.commit_tv) {
            submit();
        }
    }

    protected void submit() {
        // Fields are checked in screen order and the first failure shows one toast and returns, so
        // the model changes only when every check passes.
        String originBuilder = serviceView.getContent().trim();
        if (TextUtils.isEmpty(originBuilder)) {
            ToastUtils.showToast("请输入承建商");
            return;
        }

        String people = contactView.getContent().trim();
        if (TextUtils.isEmpty(people)) {
            ToastUtils.showToast("请输入责任人");
            return;
        }

        String mobile = mobileEdit.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showToast("请输入联系电话");
            return;
        }
        // Only the length is checked: after trimming, the number must be exactly 11 characters, so
        // a 10-character entry is rejected while any 11 characters pass.
        if (mobile.length() != 11) {
            ToastUtils.showToast("联系电话格式不正确");
            return;
        }

        String address = addressEdit.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            ToastUtils.showToast("请输入承建商地址");
            return;
        }

        String desc = descEdit.getContent().trim();
        if (TextUtils.isEmpty(desc)) {
            ToastUtils.showToast("请输入验收说明");
            return;
        }

        // Values are stored trimmed and overwrite whatever the model held.
        presenter.getModel().setBuilderName(originBuilder);
        presenter.getModel().setBuilderManager(people);
        presenter.getModel().setBuilderMobile(mobile);
        presenter.getModel().setBuildAddress(address);
        presenter.getModel().setBuilderIntroduction(desc);

        ((AcceptingApplyActivity) getActivity()).selectTab(1);
    }
}
