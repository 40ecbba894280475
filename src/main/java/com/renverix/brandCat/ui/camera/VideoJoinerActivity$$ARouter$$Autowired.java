/*
 * Copies the launching Intent's extras into VideoJoinerActivity's fields when ARouter injects it.
 * A missing int or string extra leaves the field's current value in place. urlList is cast from a
 * serializable extra and becomes null when it is absent.
 */
package com.renverix.brandCat.ui.camera;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;

public class VideoJoinerActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VideoJoinerActivity substitute = (VideoJoinerActivity)target;
    substitute.memberTaskId = substitute.getIntent().getIntExtra("memberTaskId", substitute.memberTaskId);
    substitute.bgmDuration = substitute.getIntent().getIntExtra("bgmDuration", substitute.bgmDuration);
    // The extras bundle is checked for null before bgmUrl is read, since getExtras returns null
    // when the intent carries no extras.
    substitute.bgmUrl = substitute.getIntent().getExtras() == null ? substitute.bgmUrl : substitute.getIntent().getExtras().getString("bgmUrl", substitute.bgmUrl);
    substitute.mTCVideoFileInfoList = (ArrayList<com.tencent.qcloud.ugckit.module.picker.data.TCVideoFileInfo>) substitute.getIntent().getSerializableExtra("urlList");
  }
}
