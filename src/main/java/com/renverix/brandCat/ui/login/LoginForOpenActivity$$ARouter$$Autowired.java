/*
 * Copies the four String extras written by LoginActivity.startLoginForOpen into
 * LoginForOpenActivity's fields under the same keys. initView reads those fields, so they must be
 * filled before it runs.
 */
package com.renverix.brandCat.ui.login;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LoginForOpenActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LoginForOpenActivity substitute = (LoginForOpenActivity)target;
    // When the intent has no extras, or the key is missing or mapped to null, getString returns
    // the default, so the field keeps its current value.
    substitute.userName = substitute.getIntent().getExtras() == null ? substitute.userName : substitute.getIntent().getExtras().getString("userName", substitute.userName);
    substitute.userLogo = substitute.getIntent().getExtras() == null ? substitute.userLogo : substitute.getIntent().getExtras().getString("userLogo", substitute.userLogo);
    substitute.user_token = substitute.getIntent().getExtras() == null ? substitute.user_token : substitute.getIntent().getExtras().getString("user_token", substitute.user_token);
    substitute.phoneNum = substitute.getIntent().getExtras() == null ? substitute.phoneNum : substitute.getIntent().getExtras().getString("phoneNum", substitute.phoneNum);
  }
}
