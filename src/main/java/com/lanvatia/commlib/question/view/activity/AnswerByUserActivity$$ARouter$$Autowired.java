/*
 * Fills an AnswerByUserActivity's userId from the "userId" string extra of the intent that started
 * it, after fetching ARouter's SerializationService into a field.
 */
package com.lanvatia.commlib.question.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AnswerByUserActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        // The target passed to inject must be an AnswerByUserActivity, or this cast throws.
        AnswerByUserActivity substitute = (AnswerByUserActivity) target;
        substitute.userId = substitute.getIntent().getStringExtra("userId");
    }
}
