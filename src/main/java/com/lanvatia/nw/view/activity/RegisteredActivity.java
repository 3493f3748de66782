/*
 * Runs registration as one activity with a single fragment container. onCreate puts the
 * phone-input step in the container. Each show method then builds the next step's fragment, passes
 * it the phone number and whatever earlier steps produced as arguments, and replaces the step on
 * screen. The only shared state is the fixed register action type, and activity results are handed
 * on to whichever step is in the container.
 */
package com.lanvatia.nw.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvatia.commlib.user.model.ENUM_VERIFY;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nw.R;
import com.lanvatia.nw.view.fragment.RegisteredPhoneInputFragment;
import com.lanvatia.nw.view.fragment.RegisteredSettingPasswordFragment;
import com.lanvatia.nw.view.fragment.RegisteredSettingUserInfoFragment;
import com.lanvatia.nw.view.fragment.RegisteredVerificationFragment;

/**
 * 注册界面: phone number → SMS code → password → user info, each step replacing the previous
 * fragment in the same container.
 */
@Route(path = "/commapp/register")
public class RegisteredActivity extends BaseActivity {
    /**
     * Every step of this screen is part of a registration.
     */
    private final ENUM_VERIFY actionType = ENUM_VERIFY.ACTION_REGISTER;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to contain farming_registered_container, the view that every transaction
        // in this class targets.
        setContentView(R.layout.farming_activity_registered);
        // The flow always starts from phone input.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.farming_registered_container, new RegisteredPhoneInputFragment()).commit();
    }

    /**
     * The hometown picker is started from this activity (request code 10), so its result reaches the
     * user-info step only through here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // findFragmentById returns the fragment most recently added or replaced into the
        // container, so only the visible step receives the result.
        Fragment step = getSupportFragmentManager().findFragmentById(R.id.farming_registered_container);
        if (step != null) {
            step.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The number is not registered yet: send it a code and wait for the user to type it.
     */
    public void showVerificationFragment(String phoneNumb) {
        RegisteredVerificationFragment fragment = new RegisteredVerificationFragment();

        Bundle bundle = new Bundle();
        // These keys are the contract with the step fragment, which must read the same strings; a
        // renamed key arrives there as null.
        bundle.putString("key_phone_numb", phoneNumb);
        bundle.putSerializable("enumActionType", actionType);

        fragment.setArguments(bundle);
        // The replace is not added to the back stack, so Back leaves the activity instead of
        // returning to the previous step. Commit runs the swap later on the main thread and throws
        // if it is called after the activity has saved its state.
        getSupportFragmentManager().beginTransaction().replace(R.id.farming_registered_container, fragment).commit();
    }

    /**
     * The code was accepted: set a password. The code travels on, as registering sends it again.
     */
    public void showPasswordFragment(String phoneNumb, String code) {
        RegisteredSettingPasswordFragment fragment = new RegisteredSettingPasswordFragment();

        Bundle bundle = new Bundle();
        bundle.putString("key_phone_numb", phoneNumb);
        bundle.putString("key_code", code);
        bundle.putSerializable("enumActionType", actionType);

        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.farming_registered_container, fragment).commit();
    }

    /**
     * Last step: nickname, home town and inviter, then the account is registered. An empty password
     * means the user skipped setting one.
     */
    public void showUserInfoFragment(String phoneNumb, String password, String code) {
        RegisteredSettingUserInfoFragment fragment = new RegisteredSettingUserInfoFragment();

        Bundle bundle = new Bundle();
        bundle.putString("key_phone_numb", phoneNumb);
        bundle.putString("key_password", password);
        // Unlike the two earlier steps, this one receives no action type, only the phone number,
        // password and code.
        bundle.putString("key_code", code);

        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.farming_registered_container, fragment).commit();
    }
}
