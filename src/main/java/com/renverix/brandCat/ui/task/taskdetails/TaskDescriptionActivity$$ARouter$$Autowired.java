/*
 * Copies intent extras into TaskDescriptionActivity's fields when ARouter injects it.
 * memberTaskId, taskId and surplusNum are read as ints and taskName as a string, and each keeps
 * its current value when its extra is absent.
 */
package com.renverix.brandCat.ui.task.taskdetails;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TaskDescriptionActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TaskDescriptionActivity substitute = (TaskDescriptionActivity)target;
    substitute.memberTaskId = substitute.getIntent().getIntExtra("memberTaskId", substitute.memberTaskId);
    substitute.taskId = substitute.getIntent().getIntExtra("taskId", substitute.taskId);
    // getExtras() is null when the intent carries no extras, so the string is read only from a
    // bundle that exists.
    substitute.taskName = substitute.getIntent().getExtras() == null ? substitute.taskName : substitute.getIntent().getExtras().getString("taskName", substitute.taskName);
    substitute.surplusNum = substitute.getIntent().getIntExtra("surplusNum", substitute.surplusNum);
  }
}
