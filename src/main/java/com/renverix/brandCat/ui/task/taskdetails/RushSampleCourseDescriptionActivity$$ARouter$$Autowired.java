/*
 * Copies the activity's launch arguments from its intent into its package-visible fields, so they
 * are set before the activity reads them. inject casts the target and, for each field, reads the
 * extra stored under the field's own name. When the extra is missing, the field keeps the value it
 * already holds. For the string fields, the field also keeps its value when the intent carries no
 * extras bundle at all.
 */
package com.renverix.brandCat.ui.task.taskdetails;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;

public class RushSampleCourseDescriptionActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RushSampleCourseDescriptionActivity substitute = (RushSampleCourseDescriptionActivity)target;
    // getIntExtra returns its default when the key is missing, so passing the field itself leaves
    // an absent number at the field's current value, which is zero for an int that was never set.
    substitute.taskType = substitute.getIntent().getIntExtra("taskType", substitute.taskType);
    substitute.taskId = substitute.getIntent().getIntExtra("taskId", substitute.taskId);
    substitute.memberTaskId = substitute.getIntent().getIntExtra("memberTaskId", substitute.memberTaskId);
    // getExtras() is checked for null first because an intent without extras has no bundle to
    // query. In that case, or when the key is missing, the field stays as it was.
    substitute.taskName = substitute.getIntent().getExtras() == null ? substitute.taskName : substitute.getIntent().getExtras().getString("taskName", substitute.taskName);
    substitute.description = substitute.getIntent().getExtras() == null ? substitute.description : substitute.getIntent().getExtras().getString("description", substitute.description);
    substitute.exampleVideo = substitute.getIntent().getExtras() == null ? substitute.exampleVideo : substitute.getIntent().getExtras().getString("exampleVideo", substitute.exampleVideo);
    substitute.isDownload = substitute.getIntent().getExtras() == null ? substitute.isDownload : substitute.getIntent().getExtras().getString("isDownload", substitute.isDownload);
    substitute.outputPath = substitute.getIntent().getExtras() == null ? substitute.outputPath : substitute.getIntent().getExtras().getString("outputPath", substitute.outputPath);
    substitute.taskTitle = substitute.getIntent().getExtras() == null ? substitute.taskTitle : substitute.getIntent().getExtras().getString("taskTitle", substitute.taskTitle);
    substitute.taskStatus = substitute.getIntent().getExtras() == null ? substitute.taskStatus : substitute.getIntent().getExtras().getString("taskStatus", substitute.taskStatus);
    substitute.ImgFirstFrame = substitute.getIntent().getExtras() == null ? substitute.ImgFirstFrame : substitute.getIntent().getExtras().getString("ImgFirstFrame", substitute.ImgFirstFrame);
    // This field has no fallback. A missing resultDTOList extra sets it to null, and the raw
    // ArrayList cast does not check the element type.
    substitute.unPublishedChannelBeanLists = (ArrayList) substitute.getIntent().getSerializableExtra("resultDTOList");
  }
}
