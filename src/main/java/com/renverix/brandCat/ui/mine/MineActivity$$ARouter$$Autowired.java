/*
 * Copies launch values from MineActivity's Intent into its fields when ARouter's inject is called.
 * For each key, the field keeps its current value when the extra is absent. Int and boolean extras
 * are read through the Intent getters, with the field as the default. String extras are read
 * through getExtras(), which is checked for null first.
 */
package com.renverix.brandCat.ui.mine;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MineActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // Looked up on every inject call and kept in a field; none of the assignments below read it.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MineActivity substitute = (MineActivity)target;
    // getIntExtra and getBooleanExtra return the supplied default when there are no extras, so
    // these two lines need no null check on the bundle.
    substitute.questionFlag = substitute.getIntent().getIntExtra("questionFlag", substitute.questionFlag);
    // getExtras() is null when the Intent carries no extras, so each string read is guarded and
    // falls back to the existing field value. It is called twice per field, once for the check and
    // once for the read.
    substitute.fillInQuestionUrl = substitute.getIntent().getExtras() == null ? substitute.fillInQuestionUrl : substitute.getIntent().getExtras().getString("fillInQuestionUrl", substitute.fillInQuestionUrl);
    substitute.firstLoginFlag = substitute.getIntent().getBooleanExtra("firstLoginFlag", substitute.firstLoginFlag);
    substitute.name = substitute.getIntent().getExtras() == null ? substitute.name : substitute.getIntent().getExtras().getString("name", substitute.name);
    substitute.brandName = substitute.getIntent().getExtras() == null ? substitute.brandName : substitute.getIntent().getExtras().getString("brandName", substitute.brandName);
    substitute.brandWelcomeBgUrl = substitute.getIntent().getExtras() == null ? substitute.brandWelcomeBgUrl : substitute.getIntent().getExtras().getString("brandWelcomeBgUrl", substitute.brandWelcomeBgUrl);
    substitute.brandWelcomeLogoUrl = substitute.getIntent().getExtras() == null ? substitute.brandWelcomeLogoUrl : substitute.getIntent().getExtras().getString("brandWelcomeLogoUrl", substitute.brandWelcomeLogoUrl);
    substitute.brandWelcomeBgRemark = substitute.getIntent().getExtras() == null ? substitute.brandWelcomeBgRemark : substitute.getIntent().getExtras().getString("brandWelcomeBgRemark", substitute.brandWelcomeBgRemark);
  }
}
