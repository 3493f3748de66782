/*
 * Hosts a registration and password flow in one container. It opens with a phone-input fragment,
 * then swaps in verification or set-password fragments, each given the phone number and the action
 * type read from the launch extras. requestPhoneNumber reads the device's own number behind
 * READ_PHONE_STATE and, once it has one, opens the verification step. Without a number or without
 * the permission, it shows a toast and closes.
 */
package com.lanvatia.nw.view.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvatia.commlib.user.model.ENUM_VERIFY;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nw.R;
import com.lanvatia.nw.view.fragment.LoginPhoneInputFragment;
import com.lanvatia.nw.view.fragment.RegisteredSettingPasswordFragment;
import com.lanvatia.nw.view.fragment.RegisteredVerificationFragment;

/**
 * 简化版--登录的注册界面
 */
@Route(path = "/commapp/verificationlogin")
public class VerificationLoginActivtity extends BaseActivity {
    /**
     * 判断显示Fragment的类型
     */
    private ENUM_VERIFY actionType;
    private static final int PERMISSION_REQUEST_PHONE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.farming_activity_registered);

        Bundle extras = getIntent().getExtras();
        // The extras must exist and carry enumActionType; that value is forwarded unchanged to
        // every later fragment.
        actionType = (ENUM_VERIFY) extras.get("enumActionType");
        LoginPhoneInputFragment fragment = new LoginPhoneInputFragment();
        // Uses add rather than replace because the container starts empty; later steps replace
        // this fragment.
        getSupportFragmentManager().beginTransaction().add(R.id.farming_registered_container, fragment).commit();
    }

    private void showVerificationForPhone(String phoneNumb) {
        // getLine1Number can return null, for example when the SIM does not report its number; the
        // user is told to type the number and the screen closes.
        if (phoneNumb == null) {
            ToastUtils.show("点击【忘记密码】前，请输入手机号码");
            finish();
            return;
        }
        // Drops the first three characters when +86 appears, so +8612345678901 becomes
        // 12345678901; numbers without +86 pass through unchanged.
        String realPhoneNumb = phoneNumb.contains("+86") ? phoneNumb.substring(3) : phoneNumb;

        RegisteredVerificationFragment fragment = new RegisteredVerificationFragment();

        Bundle bundle = new Bundle();
        bundle.putString("key_phone_numb", realPhoneNumb);
        bundle.putSerializable("enumActionType", actionType);

        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.farming_registered_container, fragment).commit();
    }

    public void showSetPassword(String phoneNumb, Boolean isBack) {
        RegisteredSettingPasswordFragment setPasswordFragment = new RegisteredSettingPasswordFragment();

        //Bundle携带登录的电话号码、操作类型
        Bundle bundle = new Bundle();
        bundle.putString("key_phone_numb", phoneNumb);
        bundle.putSerializable("enumActionType", actionType);

        setPasswordFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.farming_registered_container, setPasswordFragment).commit();
    }

    /**
     * Unlike showVerificationForPhone, this passes the number as given, without stripping +86.
     */
    public void showVerificationFragment(String phoneNumb) {
        RegisteredVerificationFragment fragment = new RegisteredVerificationFragment();

        Bundle bundle = new Bundle();
        bundle.putString("key_phone_numb", phoneNumb);
        bundle.putSerializable("enumActionType", actionType);

        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.farming_registered_container, fragment).commit();
    }

    public void requestPhoneNumber() {
        TelephonyManager phoneManager = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
        // Without the permission, the result returns through onRequestPermissionsResult, which
        // calls this method again so that the granted path reads the number.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, PERMISSION_REQUEST_PHONE);
        } else {
            showVerificationForPhone(phoneManager.getLine1Number());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_PHONE:
                // Only the first result is checked because only READ_PHONE_STATE was requested; a
                // denial or an empty result ends the flow with the same toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestPhoneNumber();
                } else {
                    ToastUtils.show("点击【忘记密码】前，请输入手机号码");
                    finish();
                }
                break;
            default:
                break;
        }

    }
}
