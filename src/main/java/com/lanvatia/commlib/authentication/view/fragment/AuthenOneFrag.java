/*
 * Collects the personal-details step of a form: real name, ID number, a hometown picked in a
 * separate city selector, a group or community field, and a detailed address. The hometown name
 * and code come from UserSession rather than from this view, and refreshAddress re-reads them.
 * fillBean checks each field in order and copies the values into an AuthenBean.
 */
package com.lanvatia.commlib.authentication.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.authentication.model.AuthenBean;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.InputView;
import com.lanvatia.nflib.widget.MultiTextView;

public class AuthenOneFrag extends BaseFragment {
    private View rootView;

    private InputView realNameView;
    private InputView idCardView;
    private InputView groupView;
    private InputView detailAddressView;
    private MultiTextView addressView;
    /**
     * Holds the label of the group field. It is set in refreshAddress and reused in the prompt
     * that fillBean shows, so the two always match.
     */
    private String groupTitle;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_authen_one, null);
            initViews();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initViews() {
        realNameView = rootView.findViewById(R.id.iv_realname);
        idCardView = rootView.findViewById(R.id.iv_identify);
        groupView = rootView.findViewById(R.id.iv_group);
        detailAddressView = rootView.findViewById(R.id.iv_detail_address);
        // The name is capped at 10 characters and the ID at 20, and the ID accepts only digits
        // plus x or X. As a result, fillBean has to test only the lower length bound of the ID.
        realNameView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        idCardView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        idCardView.setKeyListener(DigitsKeyListener.getInstance("0123456789xX"));
        addressView = rootView.findViewById(R.id.mtv_address);
        addressView.setOnClickListener(this);
        refreshAddress();
    }

    /**
     * Reads the hometown from UserSession on each call, so a later call shows any newer selection.
     * Village hometowns label the group field as a villager group, and others label it as a
     * community name.
     */
    public void refreshAddress() {
        addressView.setContent(UserSession.getHomeTownName());
        if (UserSession.isHomeVillage()) {
            groupTitle = "村民小组";
        } else {
            groupTitle = "小区名称";
        }
        groupView.setTitle(groupTitle);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mtv_address) {
            RouteNavigator.openSelectCity(getActivity(), "HomeTown", "选择家乡");
        }
    }

    public boolean fillBean(AuthenBean bean) {
        String name = realNameView.getContent();
        if (CommonUtils.isEmptyValue(name)) {
            ToastUtils.show("请输入真实姓名");
            return false;
        }
        String cardId = idCardView.getContent();
        if (CommonUtils.isEmptyValue(cardId)) {
            ToastUtils.show("请输入身份证号");
            return false;
        }
        // Validation stops at the first failed check and shows a toast. For example, a
        // 14-character ID fails here, while an ID of 15 to 20 characters passes.
        if (cardId.length() < 15) {
            ToastUtils.show("您输入的身份证号不正确");
            return false;
        }

        // areacode is written to the bean before the remaining checks, so a false return can still
        // leave it set. The other fields are assigned only after every check passes.
        bean.areacode = UserSession.getHomeTownCode();
        if (CommonUtils.isEmptyValue(bean.areacode)) {
            ToastUtils.show("请选择家乡");
            return false;
        }

        String groupNum = groupView.getContent();

        if (CommonUtils.isEmptyValue(groupNum)) {
            ToastUtils.show("请输入" + groupTitle);
            return false;
        }
        String detailAddress = detailAddressView.getContent();
        if (CommonUtils.isEmptyValue(detailAddress)) {
            ToastUtils.show("请输入详细地址");
            return false;
        }
        bean.address = detailAddress;
        bean.addressNumber = groupNum;
        bean.idcard = cardId;
        bean.name = name;
        return true;
    }

}
