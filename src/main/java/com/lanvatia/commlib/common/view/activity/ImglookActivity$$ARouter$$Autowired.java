/*
 * ARouter injector that fills ImglookActivity's fields from its launch intent. "pagerPosition"
 * goes into position, keeping the field's current value when absent. The "urls" string extra is
 * parsed into a String list by the registered SerializationService. Without such a service, urls
 * is left unchanged and an error is logged.
 */
package com.lanvatia.commlib.common.view.activity;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;

public class ImglookActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ImglookActivity substitute = (ImglookActivity)target;
    // The current field value is the default, so a missing extra leaves position as it was.
    substitute.position = substitute.getIntent().getIntExtra("pagerPosition", substitute.position);

    if (null != serializationService) {
      // The extra is a serialized string, and the TypeWrapper supplies the generic list type for
      // parsing.
      substitute.urls = (ArrayList<String>)serializationService.parseObject(substitute.getIntent().getStringExtra("urls"), new TypeWrapper<ArrayList<String>>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'urls' in class 'ImglookActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
