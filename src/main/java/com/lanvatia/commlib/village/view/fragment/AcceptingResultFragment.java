/*
 * Shows the build status text of an acceptance application and one action button whose label and
 * effect depend on the shared model's status. A denied application sends the user back to tab 0 to
 * apply again; any other status opens AcceptingDetailActivity for this application. The last four
 * characters of the service text become a clickable link that asks the presenter to load the
 * service center.
 */
package com.lanvatia.commlib.village.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.village.presenter.AcceptingCommitPresenter;
import com.lanvatia.commlib.village.view.activity.AcceptingApplyActivity;
import com.lanvatia.commlib.village.view.activity.AcceptingDetailActivity;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.model.AcceptingCommitModel;

public class AcceptingResultFragment extends BaseFragment {
    private View rootView;
    private TextView descText;
    private TextView detailText;

    private AcceptingCommitPresenter presenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_accepting_result, null);
            hostActivity = getActivity();
            initView(rootView);
        }

        ViewGroup group = (ViewGroup) rootView.getParent();
        if (group != null) {
            group.removeView(rootView);
        }
        return rootView;
    }

    protected void initView(View view) {
        descText = (TextView) view.findViewById(R.id.desc_tv);
        detailText = (TextView) view.findViewById(R.id.detail_tv);
        // This fragment handles both buttons itself in onClick.
        detailText.setOnClickListener(this);
        view.findViewById(R.id.go_home_tv).setOnClickListener(this);
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                presenter.loadServiceCenter();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.nf_orange));
            }
        };
        TextView serviceView = (TextView) view.findViewById(R.id.service_tv);
        SpannableString ss = new SpannableString(serviceView.getText().toString());
        serviceView.setMovementMethod(LinkMovementMethod.getInstance());
        // The span covers the last four characters; a text of length 20 gets a span from 16 to 20,
        // so the text needs at least four characters.
        ss.setSpan(clickSpan, serviceView.getText().length() - 4, serviceView.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        serviceView.setText(ss);
        // The presenter is assigned before refreshStatus, which reads it.
        presenter = ((AcceptingApplyActivity) getActivity()).getPresenter();
        refreshStatus();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged fires when the fragment is shown or hidden, not when its view is
        // rebuilt, so refreshing here keeps the label and text current after the model changed on
        // another tab.
        if (!hidden) {
            refreshStatus();
        }
    }

    protected void refreshStatus() {
        AcceptingCommitModel model = ((AcceptingApplyActivity) getActivity()).getPresenter().getModel();
        // DENY shows a label meaning reapply; every other status, UPLOAD included, shows the
        // view-details label.
        if (model.getStatus() == AcceptingCommitModel.Status.UPLOAD) {
            detailText.setText("查看详情");
        } else if (model.getStatus() == AcceptingCommitModel.Status.DENY) {
            detailText.setText("重新申请");
        } else {
            detailText.setText("查看详情");
        }

        descText.setText(presenter.getModel().getBuildStatusText());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.detail_tv) {
            if (presenter.getModel().getStatus() == AcceptingCommitModel.Status.DENY) {
                ((AcceptingApplyActivity) getActivity()).selectTab(0);
            } else {
                Intent intent = new Intent(getActivity(), AcceptingDetailActivity.class);
                // The model's getXinxisheId value is passed under the extra key infoId.
                intent.putExtra("infoId", presenter.getModel().getXinxisheId());
                startActivity(intent);
            }

        } else if (view.getId() == R.id.go_home_tv) {
            getActivity().finish();
        }
    }

}
