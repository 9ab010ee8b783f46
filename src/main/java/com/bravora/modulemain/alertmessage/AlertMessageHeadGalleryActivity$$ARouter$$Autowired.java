/*
 * Reads the "INTENT_FILE_INDEX" int extra from the launching intent into the gallery screen's
 * current page index, which the screen triggers through ARouter inject in onCreate.
 */
package com.bravora.modulemain.alertmessage;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AlertMessageHeadGalleryActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AlertMessageHeadGalleryActivity substitute = (AlertMessageHeadGalleryActivity)target;
    // The field's own value is the default, so a missing extra leaves the index unchanged.
    substitute.mCurrentIndex = substitute.getIntent().getIntExtra("INTENT_FILE_INDEX", substitute.mCurrentIndex);
  }
}
