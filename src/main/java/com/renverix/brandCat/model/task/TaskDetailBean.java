/*
 * Holds one template-based task's data in a single flat Serializable object: the template id,
 * background music and image, sample and tutorial videos with their covers and durations, the
 * per-shot template list, the scenes that need no shooting, and a group of 0/1 switches. Values go
 * in only through the 29-argument constructor and then move through plain getters and setters. No
 * method checks or changes a value, and no field depends on another. List fields hold whatever
 * reference was passed in, so the bean and its caller share those lists.
 */
package com.renverix.brandCat.model.task;

import com.tencent.qcloud.ugckit.bean.UGCTaskFragmentStickBean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes every field, including the three lists. If a list implementation or
 * any element in it is not Serializable, writing this object throws NotSerializableException.
 */
public class TaskDetailBean implements Serializable{

    /**
     * This is a different value from taskId further down. Both are plain ints, so passing one
     * where the other is expected still compiles.
     */
    private int id;//模版id，作为成片时调用API的入参
    private String bgmUrl;//背景音乐的网络url
    /**
     * Nothing here checks this value against the audio at bgmUrl. It stays whatever the caller
     * supplied.
     */
    private float bgmDuration;//bgmUrl的时长
    /**
     * The volume is kept as text, so a caller must parse it before any arithmetic (for example
     * "0.5" becomes 0.5f). A non-numeric string is stored without complaint.
     */
    private String volume;//音量0~1，1是原声，0是静音，0.5是原声和背景音的中间值
    private String name;//模版名称
    private String taskFullVideoUrl;//任务样例成片的网络url
    private String courseVideoUrl;//教程的网络url
    private String courseCode;//素材的唯一编码
    private String taskFullVideoCode;//任务样例成片的素材唯一编码
    private String bgmCode;//背景音的素材唯一编码
    private String bgImageCode;//背景图的素材唯一编码
    /**
     * The status is a free-form String. Comparisons against the listed values must match them
     * exactly, and any other string is accepted as given.
     */
    private String taskStatus;//任务状态(pendingCheck-待提交,checking-已提交待审核,pass-审核通过,fail-审核失败)
    /**
     * The constructor and setVideos keep this list reference as given, so changes the caller makes
     * to its list later also show up here.
     */
    private List<TaskStoryBoardBean> videos;//模版信息，列表，每个元素是一个TaskStoryBoardBean
    private float taskDuration;//成片的真实时长
    private float courseDuration;//视频教程的真实时长
    private String courseCoverPic;//教程封面的网络url
    private String taskCoverPic;//成片的封面网络url
    private String fullUserVideoUrl;//整条伪任务的视频url
    private String fullUserVideoFirstFrameUrl;//伪任务视频的首帧图地址
    private List<TaskNoNeedShootBean> noNeedShootVideos;//  不需要拍摄的场景信息，列表，每个元素是一个TaskNoNeedShootBean
    private String composeType;//void-无合成图像，PreviewHidden-用于合成不显示的视频，PreviewShow-用户合成显示的视频
    /**
     * This and the other int switches below (tailoringFlag, isUpload, isFragmentPreview) accept
     * any int. Code that reads them has to decide how values other than 0 and 1 are treated.
     */
    private int isInterface;//1-是联调模式，0-不是联调模式（真实API调用）
    private String bgImageUrl;//选择的背景图网址，如果本地展示就是背景图片的本地地址
    private int tailoringFlag;//是否裁切（0否1是）
    private int isUpload;//是否上传视频，0：隐藏上传按钮，1：展示上传按钮
    private int taskId;//任务id
    private int isFragmentPreview;//是否片段预览(1-是，0-否)
    /**
     * The element type comes from the ugckit library, so Java serialization of this bean also
     * depends on that type being Serializable.
     */
    private List<UGCTaskFragmentStickBean> fragmentStickPictureList;//片段预览贴图信息，列表，每个元素是一个UGCTaskFragmentStickBean
    private boolean beautifyVideoFlag;//美颜功能开关控制，true：/开启美颜功能，false：关闭美颜功能

    /**
     * Arguments are matched by position only. Several neighbouring parameters share a type, for
     * example bgmCode, bgImageCode and taskStatus are all Strings, and taskDuration and
     * courseDuration are both floats. Swapping two of them compiles and silently stores the values
     * in the wrong fields.
     */
    public TaskDetailBean(int id, String bgmUrl, float bgmDuration, String volume, String name, String taskFullVideoUrl, String courseVideoUrl, String courseCode, String taskFullVideoCode, String bgmCode, String bgImageCode, String taskStatus, List<TaskStoryBoardBean> videos, float taskDuration, float courseDuration, String courseCoverPic, String taskCoverPic, String fullUserVideoUrl, String fullUserVideoFirstFrameUrl, List<TaskNoNeedShootBean> noNeedShootVideos, String composeType, int isInterface, String bgImageUrl, int tailoringFlag, int isUpload, int taskId, int isFragmentPreview, List<UGCTaskFragmentStickBean> fragmentStickPictureList, boolean beautifyVideoFlag) {
        this.id = id;
        this.bgmUrl = bgmUrl;
        this.bgmDuration = bgmDuration;
        this.volume = volume;
        this.name = name;
        this.taskFullVideoUrl = taskFullVideoUrl;
        this.courseVideoUrl = courseVideoUrl;
        this.courseCode = courseCode;
        this.taskFullVideoCode = taskFullVideoCode;
        this.bgmCode = bgmCode;
        this.bgImageCode = bgImageCode;
        this.taskStatus = taskStatus;
        this.videos = videos;
        this.taskDuration = taskDuration;
        this.courseDuration = courseDuration;
        this.courseCoverPic = courseCoverPic;
        this.taskCoverPic = taskCoverPic;
        this.fullUserVideoUrl = fullUserVideoUrl;
        this.fullUserVideoFirstFrameUrl = fullUserVideoFirstFrameUrl;
        this.noNeedShootVideos = noNeedShootVideos;
        this.composeType = composeType;
        this.isInterface = isInterface;
        this.bgImageUrl = bgImageUrl;
        this.tailoringFlag = tailoringFlag;
        this.isUpload = isUpload;
        this.taskId = taskId;
        this.isFragmentPreview = isFragmentPreview;
        this.fragmentStickPictureList = fragmentStickPictureList;
        this.beautifyVideoFlag = beautifyVideoFlag;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBgmUrl() {
        return bgmUrl;
    }

    public void setBgmUrl(String bgmUrl) {
        this.bgmUrl = bgmUrl;
    }

    public float getBgmDuration() {
        return bgmDuration;
    }

    public void setBgmDuration(float bgmDuration) {
        this.bgmDuration = bgmDuration;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTaskFullVideoUrl() {
        return taskFullVideoUrl;
    }

    public void setTaskFullVideoUrl(String taskFullVideoUrl) {
        this.taskFullVideoUrl = taskFullVideoUrl;
    }

    public String getCourseVideoUrl() {
        return courseVideoUrl;
    }

    public void setCourseVideoUrl(String courseVideoUrl) {
        this.courseVideoUrl = courseVideoUrl;
    }

    public String getCourseCode() {
        return courseCode;
    }

    public void setCourseCode(String courseCode) {
        this.courseCode = courseCode;
    }

    public String getTaskFullVideoCode() {
        return taskFullVideoCode;
    }

    public void setTaskFullVideoCode(String taskFullVideoCode) {
        this.taskFullVideoCode = taskFullVideoCode;
    }

    public String getBgmCode() {
        return bgmCode;
    }

    public void setBgmCode(String bgmCode) {
        this.bgmCode = bgmCode;
    }

    public String getBgImageCode() {
        return bgImageCode;
    }

    public void setBgImageCode(String bgImageCode) {
        this.bgImageCode = bgImageCode;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    /**
     * Returns the stored list itself, not a copy. Adding or removing items through the result
     * changes this bean, and the result is null if null was passed in.
     */
    public List<TaskStoryBoardBean> getVideos() {
        return videos;
    }

    /**
     * Replaces the reference outright. The previous list is not cleared or merged into the new
     * one.
     */
    public void setVideos(List<TaskStoryBoardBean> videos) {
        this.videos = videos;
    }

    public float getTaskDuration() {
        return taskDuration;
    }

    public void setTaskDuration(float taskDuration) {
        this.taskDuration = taskDuration;
    }

    public float getCourseDuration() {
        return courseDuration;
    }

    public void setCourseDuration(float courseDuration) {
        this.courseDuration = courseDuration;
    }

    public String getCourseCoverPic() {
        return courseCoverPic;
    }

    public void setCourseCoverPic(String courseCoverPic) {
        this.courseCoverPic = courseCoverPic;
    }

    public String getTaskCoverPic() {
        return taskCoverPic;
    }

    public void setTaskCoverPic(String taskCoverPic) {
        this.taskCoverPic = taskCoverPic;
    }

    public String getFullUserVideoUrl() {
        return fullUserVideoUrl;
    }

    public void setFullUserVideoUrl(String fullUserVideoUrl) {
        this.fullUserVideoUrl = fullUserVideoUrl;
    }

    public String getFullUserVideoFirstFrameUrl() {
        return fullUserVideoFirstFrameUrl;
    }

    public void setFullUserVideoFirstFrameUrl(String fullUserVideoFirstFrameUrl) {
        this.fullUserVideoFirstFrameUrl = fullUserVideoFirstFrameUrl;
    }

    public List<TaskNoNeedShootBean> getNoNeedShootVideos() {
        return noNeedShootVideos;
    }

    public void setNoNeedShootVideos(List<TaskNoNeedShootBean> noNeedShootVideos) {
        this.noNeedShootVideos = noNeedShootVideos;
    }

    public String getComposeType() {
        return composeType;
    }

    public void setComposeType(String composeType) {
        this.composeType = composeType;
    }

    public int getIsInterface() {
        return isInterface;
    }

    public void setIsInterface(int isInterface) {
        this.isInterface = isInterface;
    }

    public String getBgImageUrl() {
        return bgImageUrl;
    }

    public void setBgImageUrl(String bgImageUrl) {
        this.bgImageUrl = bgImageUrl;
    }

    public int getTailoringFlag() {
        return tailoringFlag;
    }

    public void setTailoringFlag(int tailoringFlag) {
        this.tailoringFlag = tailoringFlag;
    }

    public int getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(int isUpload) {
        this.isUpload = isUpload;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getIsFragmentPreview() {
        return isFragmentPreview;
    }

    public void setIsFragmentPreview(int isFragmentPreview) {
        this.isFragmentPreview = isFragmentPreview;
    }

    /**
     * Returns the stored reference, so edits through it change the sticker data this bean carries.
     */
    public List<UGCTaskFragmentStickBean> getFragmentStickPictureList() {
        return fragmentStickPictureList;
    }

    public void setFragmentStickPictureList(List<UGCTaskFragmentStickBean> fragmentStickPictureList) {
        this.fragmentStickPictureList = fragmentStickPictureList;
    }

    /**
     * The "is" prefix on this boolean getter makes JavaBeans-style tools see a property named
     * beautifyVideoFlag.
     */
    public boolean isBeautifyVideoFlag() {
        return beautifyVideoFlag;
    }

    public void setBeautifyVideoFlag(boolean beautifyVideoFlag) {
        this.beautifyVideoFlag = beautifyVideoFlag;
    }
}
