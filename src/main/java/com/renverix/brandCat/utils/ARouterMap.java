/*
 * Opens the camera recording, audio recording and video publishing screens through ARouter paths,
 * passing each screen its task data as named extras. Each method first calls
 * AntiClickUtils.isFastClick() and returns without navigating when it reports false. The two
 * recording methods start their screen for a result with the caller's request code. The publish
 * method starts its screen without one.
 */
package com.renverix.brandCat.utils;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.qcloud.ugckit.utils.AntiClickUtils;
import com.renverix.brandCat.model.task.TaskDetailBgImg;
import com.renverix.brandCat.model.task.TaskDetailExampleVideo;
import com.renverix.brandCat.model.task.TaskDetailPreviewHiddenVideo;
import com.renverix.brandCat.model.task.TaskDetailPreviewShowVideo;
import com.renverix.brandCat.model.task.TaskDetailVideoPosition;

import java.util.ArrayList;

/**
 * Holds only static methods and keeps no state, so callers never create an instance. The extra key
 * strings here must match the keys the target screens read.
 */
public class ARouterMap {

    /*
    * 视频拍摄
    * */
    public static void JumpToRecordActivity( int flag, int taskId, int memberTaskId, int recordId,
                                             int templateFragmentId, String taskName, int cameraMirror, float ProgressMaxValue,
                                             int isFragmentPreview, String captureType, String captureGuide, String subText,
                                             String voiceUrl, TaskDetailVideoPosition videoPosition, TaskDetailExampleVideo exampleVideo,
                                             TaskDetailBgImg sectionBgImg, TaskDetailPreviewShowVideo previewShowVideo,
                                             TaskDetailPreviewHiddenVideo previewHiddenVideo, ArrayList stickImages,
                                             ArrayList materialLocalUrls, ArrayList shoot_text_array, Activity mActivity, int jumpFlag) {
        // Navigation happens only when isFastClick() returns true. When it returns false the call
        // quietly does nothing, and the caller gets no sign that the screen was not opened.
        if (!AntiClickUtils.isFastClick()) {
            return;
        }
        // Some keys differ from the parameter names: ProgressMaxValue goes under "duration" and
        // sectionBgImg under "sectionBg". The three lists go in through withParcelableArrayList,
        // so their elements are expected to be Parcelable. navigation(mActivity, jumpFlag) starts
        // the screen with jumpFlag as its request code, and the result comes back to mActivity.
        ARouter.getInstance()
                .build("/camera/RecordActivity")
                .withInt("flag", flag)
                .withInt("taskId", taskId)
                .withInt("memberTaskId", memberTaskId)
                .withInt("recordId", recordId)
                .withInt("templateFragmentId", templateFragmentId)
                .withString("taskName", taskName)
                .withFloat("duration", ProgressMaxValue)
                .withInt("isFragmentPreview", isFragmentPreview)
                .withInt("cameraMirror", cameraMirror)
                .withString("captureType", captureType)
                .withString("captureGuide", captureGuide)//拍摄指引
                .withString("subText", subText)
                .withString("voiceUrl", voiceUrl)
                .withParcelable("position", videoPosition)
                .withParcelable("exampleVideo", exampleVideo)
                .withParcelable("sectionBg", sectionBgImg)
                .withParcelable("previewHiddenVideo", previewHiddenVideo)
                .withParcelable("previewShowVideo", previewShowVideo)
                .withParcelableArrayList("stickImages", stickImages)
                .withParcelableArrayList("materialLocalUrls", materialLocalUrls)
                .withParcelableArrayList("shoot_text_array", shoot_text_array)
                .navigation(mActivity, jumpFlag);
    }

    /*
    * 音频录制模块
    * */
    public static void JumpToAudioRecordActivity(String voiceVideoPath, String taskName,
                                                 TaskDetailBgImg coverPic, float voiceDuration, int flag,
                                                 int taskId, int recordId, int memberTaskId,String CaptureGuide,
                                                 String subText, TaskDetailVideoPosition videoPosition,TaskDetailExampleVideo exampleVideo,
                                                 TaskDetailBgImg sectionBg,TaskDetailPreviewShowVideo previewShowVideo, TaskDetailPreviewHiddenVideo previewHiddenVideo,
                                                 ArrayList stickImages, ArrayList shoot_text_array, Activity mActivity, int jumpFlag
    ) {
        // Same guard as the video recording method: a false result from isFastClick() skips
        // navigation.
        if (!AntiClickUtils.isFastClick()) {
            return;
        }
        // The parameter CaptureGuide is stored under the lowercase key "captureGuide", the same
        // key the video recording route uses. Unlike that route, this one also sends
        // "voiceVideoPath", "coverPic" and "voiceDuration", and sends no material URL list.
        // jumpFlag again acts as the request code for mActivity.
        ARouter.getInstance()
                .build("/camera/audio/AudioRecordActivity")
                .withString("voiceVideoPath", voiceVideoPath)
                .withString("taskName", taskName)
                .withParcelable("coverPic", coverPic)
                .withFloat("voiceDuration", voiceDuration)
                .withInt("flag", flag)
                .withInt("taskId", taskId)
                .withInt("recordId", recordId)
                .withInt("memberTaskId", memberTaskId)
                .withString("captureGuide",CaptureGuide)
                .withString("subText", subText)
                .withParcelable("position", videoPosition)
                .withParcelable("exampleVideo", exampleVideo)
                .withParcelable("sectionBg", sectionBg)
                .withParcelable("previewShowVideo", previewShowVideo)
                .withParcelable("previewHiddenVideo", previewHiddenVideo)
                .withParcelableArrayList("stickImages", stickImages)
                .withParcelableArrayList("shoot_text_array", shoot_text_array)
                .navigation(mActivity, jumpFlag);
    }

    /*
    * 视频发布模块
    * */
    public static void JumpToVideoPublishActivity(int taskId, int memberTaskId, int surplusNum, String taskName,
                                                  String ImgFirstFrame, String outputPath, String videoCover) {
        // Same guard: navigation runs only when isFastClick() returns true.
        if (!AntiClickUtils.isFastClick()) {
            return;
        }
        // navigation() is called with no Activity or request code, so the publish screen is
        // started without any result coming back to the caller. The string values, such as
        // outputPath and videoCover, go under keys that match their parameter names.
        ARouter.getInstance()
                .build("/task/VideoPublishActivity")
                .withInt("taskId", taskId)
                .withInt("surplusNum", surplusNum)
                .withInt("memberTaskId", memberTaskId)
                .withString("taskName", taskName)
                .withString("outputPath", outputPath)
                .withString("ImgFirstFrame", ImgFirstFrame)
                .withString("videoCover", videoCover)
                .navigation();
    }
}
