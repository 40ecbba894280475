/*
 * Copies launch-intent extras into the matching fields of a VideoPublishActivity when ARouter
 * injects it. Each string extra is read only when the intent carries an extras bundle, and each
 * read falls back to the field's current value, so a missing key keeps any default in place.
 */
package com.renverix.brandCat.ui.camera;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.renverix.brandCat.model.task.UnPublishedChannelBean;

import java.util.ArrayList;

public class VideoPublishActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        VideoPublishActivity substitute = (VideoPublishActivity)target;
        // Int extras go through getIntExtra, which returns the supplied default for a missing key,
        // so no null check on the bundle is needed.
        substitute.taskId = substitute.getIntent().getIntExtra("taskId", substitute.taskId);
        substitute.memberTaskId = substitute.getIntent().getIntExtra("memberTaskId", substitute.memberTaskId);
        substitute.ImgFirstFrame = null == substitute.getIntent().getExtras() ? substitute.ImgFirstFrame : substitute.getIntent().getExtras().getString("ImgFirstFrame", substitute.ImgFirstFrame);
        substitute.outputPath = null == substitute.getIntent().getExtras() ? substitute.outputPath : substitute.getIntent().getExtras().getString("outputPath", substitute.outputPath);
        substitute.taskName = null == substitute.getIntent().getExtras() ? substitute.taskName : substitute.getIntent().getExtras().getString("taskName", substitute.taskName);
        substitute.taskTitle = null == substitute.getIntent().getExtras() ? substitute.taskTitle : substitute.getIntent().getExtras().getString("taskTitle", substitute.taskTitle);
        substitute.taskStatus = null == substitute.getIntent().getExtras() ? substitute.taskStatus : substitute.getIntent().getExtras().getString("taskStatus", substitute.taskStatus);
        // The extra key "resultDTOList" differs from the field name, and no default applies here,
        // so a missing extra sets the field to null.
        substitute.unPublishedChannelBeanLists = (ArrayList<UnPublishedChannelBean>) substitute.getIntent().getSerializableExtra("resultDTOList");
        substitute.surplusNum = substitute.getIntent().getIntExtra("surplusNum", substitute.surplusNum);
        substitute.userVideoFirstFrameUrl = null == substitute.getIntent().getExtras() ? substitute.userVideoFirstFrameUrl : substitute.getIntent().getExtras().getString("userVideoFirstFrameUrl", substitute.userVideoFirstFrameUrl);
        substitute.videoCover = null == substitute.getIntent().getExtras() ? substitute.videoCover : substitute.getIntent().getExtras().getString("videoCover", substitute.videoCover);
    }
}
