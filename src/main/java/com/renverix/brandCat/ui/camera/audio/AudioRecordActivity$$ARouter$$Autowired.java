/*
 * Copies the launching Intent's extras into the package-private fields of AudioRecordActivity;
 * ARouter's inject, called from that activity's onCreate before it reads any of them, runs this.
 * Several extra keys differ from the field they fill: "voiceVideoPath" goes to examplePlayerVideo,
 * "voiceDuration" to duration, "shoot_text_array" to taskDesArrayBeans and "stickImages" to
 * stickImgBeans.
 */
package com.renverix.brandCat.ui.camera.audio;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AudioRecordActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AudioRecordActivity substitute = (AudioRecordActivity)target;
    // Primitive extras fall back to the field's current value, so an absent "flag" keeps whatever
    // flag held, which is 0 for an untouched int field.
    substitute.flag = substitute.getIntent().getIntExtra("flag", substitute.flag);
    substitute.taskId = substitute.getIntent().getIntExtra("taskId", substitute.taskId);
    substitute.memberTaskId = substitute.getIntent().getIntExtra("memberTaskId", substitute.memberTaskId);
    substitute.recordId = substitute.getIntent().getIntExtra("recordId", substitute.recordId);
    // String extras go through getExtras() with a null guard, because an Intent with no extras
    // bundle returns null there; the field's value is then kept.
    substitute.examplePlayerVideo = substitute.getIntent().getExtras() == null ? substitute.examplePlayerVideo : substitute.getIntent().getExtras().getString("voiceVideoPath", substitute.examplePlayerVideo);
    // Parcelable and Serializable extras have no fallback: a missing key overwrites the field with
    // null, and a value of another type fails the cast.
    substitute.coverPic = (com.renverix.brandCat.model.task.TaskDetailBgImg)substitute.getIntent().getParcelableExtra("coverPic");
    substitute.duration = substitute.getIntent().getFloatExtra("voiceDuration", substitute.duration);
    substitute.subText = substitute.getIntent().getExtras() == null ? substitute.subText : substitute.getIntent().getExtras().getString("subText", substitute.subText);
    substitute.captureGuide = substitute.getIntent().getExtras() == null ? substitute.captureGuide : substitute.getIntent().getExtras().getString("captureGuide", substitute.captureGuide);
    substitute.taskDesArrayBeans = (java.util.ArrayList<com.renverix.brandCat.model.task.TaskDetailSubText>) substitute.getIntent().getSerializableExtra("shoot_text_array");
    substitute.position = (com.renverix.brandCat.model.task.TaskDetailVideoPosition)substitute.getIntent().getParcelableExtra("position");
    substitute.exampleVideo = (com.renverix.brandCat.model.task.TaskDetailExampleVideo)substitute.getIntent().getParcelableExtra("exampleVideo");
    substitute.sectionBg = (com.renverix.brandCat.model.task.TaskDetailBgImg)substitute.getIntent().getParcelableExtra("sectionBg");
    substitute.previewShowVideo = (com.renverix.brandCat.model.task.TaskDetailPreviewShowVideo)substitute.getIntent().getParcelableExtra("previewShowVideo");
    substitute.previewHiddenVideo = (com.renverix.brandCat.model.task.TaskDetailPreviewHiddenVideo)substitute.getIntent().getParcelableExtra("previewHiddenVideo");
    substitute.stickImgBeans = (java.util.ArrayList<com.renverix.brandCat.model.task.TaskFragmentStickBean.StickImgBean>) substitute.getIntent().getSerializableExtra("stickImages");
    substitute.taskName = substitute.getIntent().getExtras() == null ? substitute.taskName : substitute.getIntent().getExtras().getString("taskName", substitute.taskName);
    substitute.templateFragmentId = substitute.getIntent().getIntExtra("templateFragmentId", substitute.templateFragmentId);
  }
}
