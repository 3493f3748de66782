/*
 * Fills PersonalHomeActivity's userId field from the launching intent's "userId" string extra when
 * the router runs injection on that activity, after first fetching the router's
 * SerializationService into a field.
 */
package com.lanvatia.commlib.user.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PersonalHomeActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        PersonalHomeActivity substitute = (PersonalHomeActivity) target;
        substitute.userId = substitute.getIntent().getStringExtra("userId");
    }
}
