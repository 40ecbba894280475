/*
 * Connects the fields of TaskDescriptionActivity to views in its layout. These cover the main and
 * comparison players, recording controls, shooting guide and copy, the sharing row, seek bar and
 * time, the cover picker, section backgrounds, download and redo icons, and speed controls. The
 * constructors fill fifty-two fields in one pass, and unbind nulls the same fifty-two once; a
 * second unbind throws. A field added to the bind list must also be added to unbind, or its view
 * stays referenced after unbinding.
 */
package com.renverix.brandCat.ui.task.taskdetails;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.renverix.brandCat.R;
import com.renverix.brandCat.ui.view.RoundTxCVideoView;

public class TaskDescriptionActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, and later calls use that null to detect a repeat.
   */
  private TaskDescriptionActivity target;

  @UiThread
  public TaskDescriptionActivity_ViewBinding(TaskDescriptionActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set,
    // or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaskDescriptionActivity_ViewBinding(TaskDescriptionActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the id is missing or the view has
    // another class. Here mTaskBack is an ImageView with id task_back, while the other activity's
    // field of the same name is a Button.
    target.mTaskBack = Utils.findRequiredViewAsType(source, R.id.task_back, "field 'mTaskBack'", ImageView.class);
    target.mTXCloudVideoView = Utils.findRequiredViewAsType(source, R.id.player_view, "field 'mTXCloudVideoView'", TXCloudVideoView.class);
    // mDoRecord is bound as a TextView, so the layout may declare it as a TextView or any
    // subclass, such as a Button, but not as an image.
    target.mDoRecord = Utils.findRequiredViewAsType(source, R.id.do_record, "field 'mDoRecord'", TextView.class);
    target.mRecordLayout = Utils.findRequiredViewAsType(source, R.id.layout_record, "field 'mRecordLayout'", LinearLayout.class);
    target.mStoryBoardLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout_storyboard, "field 'mStoryBoardLayout'", LinearLayout.class);
    target.mDemoCompareLayout = Utils.findRequiredViewAsType(source, R.id.demo_compare_layout, "field 'mDemoCompareLayout'", RelativeLayout.class);
    // Two players are bound: player_view as a plain TXCloudVideoView and player_view_compare as
    // RoundTxCVideoView. The comparison view in the layout must therefore be that class or a
    // subclass of it.
    target.mDemoVideoView = Utils.findRequiredViewAsType(source, R.id.player_view_compare, "field 'mDemoVideoView'", RoundTxCVideoView.class);
    target.mDemoCompare = Utils.findRequiredViewAsType(source, R.id.demo_compare, "field 'mDemoCompare'", ImageView.class);
    target.mDemoCloseVoice = Utils.findRequiredViewAsType(source, R.id.demo_close_voice, "field 'mDemoCloseVoice'", ImageView.class);
    // The shooting guide and shooting copy each bind one TextView under the plain id and one under
    // the id ending in _txt; the guide also has a wrapper and a close icon.
    target.mShootGuideLayout = Utils.findRequiredViewAsType(source, R.id.shooting_guide_ll, "field 'mShootGuideLayout'", LinearLayout.class);
    target.mShootGuideClose = Utils.findRequiredViewAsType(source, R.id.shooting_guide_close, "field 'mShootGuideClose'", ImageView.class);
    target.mShootGuide = Utils.findRequiredViewAsType(source, R.id.shooting_guide, "field 'mShootGuide'", TextView.class);
    target.mShootGuideText = Utils.findRequiredViewAsType(source, R.id.shooting_guide_txt, "field 'mShootGuideText'", TextView.class);
    target.mShootCopy = Utils.findRequiredViewAsType(source, R.id.shooting_copy, "field 'mShootCopy'", TextView.class);
    target.mShootCopyText = Utils.findRequiredViewAsType(source, R.id.shooting_copy_txt, "field 'mShootCopyText'", TextView.class);
    target.mTaskShootHint = Utils.findRequiredViewAsType(source, R.id.task_shoot_hint, "field 'mTaskShootHint'", RelativeLayout.class);
    // These five sharing views share ids and types with RushSampleCourseDescriptionActivity's
    // binding, so a type change in a shared layout must be matched in both.
    target.mTranspond = Utils.findRequiredViewAsType(source, R.id.transpond, "field 'mTranspond'", LinearLayout.class);
    target.mWechatFriends = Utils.findRequiredViewAsType(source, R.id.wechat_friends, "field 'mWechatFriends'", ImageView.class);
    target.mCircleOfFriends = Utils.findRequiredViewAsType(source, R.id.circle_of_friends, "field 'mCircleOfFriends'", ImageView.class);
    target.mDownloadVideo = Utils.findRequiredViewAsType(source, R.id.downloadVideo, "field 'mDownloadVideo'", ImageView.class);
    target.mTranspondLL = Utils.findRequiredViewAsType(source, R.id.transpond_ll, "field 'mTranspondLL'", LinearLayout.class);
    // audio_record_text is bound as a LinearLayout, while the two numbered ids below it are
    // TextViews.
    target.mAudioRecordText = Utils.findRequiredViewAsType(source, R.id.audio_record_text, "field 'mAudioRecordText'", LinearLayout.class);
    target.mAudioVideoRecordText1 = Utils.findRequiredViewAsType(source, R.id.audio_video_record_text_1, "field 'mAudioVideoRecordText1'", TextView.class);
    target.mAudioVideoRecordText2 = Utils.findRequiredViewAsType(source, R.id.audio_video_record_text_2, "field 'mAudioVideoRecordText2'", TextView.class);
    // The seek bar and time label also use the same ids and types as the other activity's binding.
    target.mVideoSeekBar = Utils.findRequiredViewAsType(source, R.id.video_seekBar, "field 'mVideoSeekBar'", SeekBar.class);
    target.mShowTime = Utils.findRequiredViewAsType(source, R.id.show_time, "field 'mShowTime'", TextView.class);
    target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", TextView.class);
    target.mCoverLayout = Utils.findRequiredViewAsType(source, R.id.cover_layout, "field 'mCoverLayout'", LinearLayout.class);
    // mCoverRecycler uses the androidx RecyclerView class, so the layout has to declare that
    // class, not another list widget. mCoverChooseImg below is bound as a Button, despite its id.
    target.mCoverRecycler = Utils.findRequiredViewAsType(source, R.id.cover_recycler, "field 'mCoverRecycler'", RecyclerView.class);
    target.mCoverImg = Utils.findRequiredViewAsType(source, R.id.cover_img, "field 'mCoverImg'", ImageView.class);
    target.mCoverImgLayout = Utils.findRequiredViewAsType(source, R.id.cover_img_layout, "field 'mCoverImgLayout'", RelativeLayout.class);
    target.mCoverChooseImg = Utils.findRequiredViewAsType(source, R.id.cover_choose_img, "field 'mCoverChooseImg'", Button.class);
    target.mCoverChooseTxt = Utils.findRequiredViewAsType(source, R.id.cover_choose_txt, "field 'mCoverChooseTxt'", TextView.class);
    // mCoverRecordNext takes the id record_next, which lacks the cover_ prefix of the fields
    // around it, so a search for cover ids will not find it.
    target.mCoverRecordNext = Utils.findRequiredViewAsType(source, R.id.record_next, "field 'mCoverRecordNext'", TextView.class);
    // The three default-cover images are ImageViews, and cover_bg_default_layout is bound as a
    // RelativeLayout.
    target.mCoverDefaultBg = Utils.findRequiredViewAsType(source, R.id.cover_default_bg, "field 'mCoverDefaultBg'", ImageView.class);
    target.mCoverDefaultShadow = Utils.findRequiredViewAsType(source, R.id.cover_default_shadow, "field 'mCoverDefaultShadow'", ImageView.class);
    target.mCoverDefaultChecked = Utils.findRequiredViewAsType(source, R.id.cover_default_checked, "field 'mCoverDefaultChecked'", ImageView.class);
    target.mCoverBgDefaultLayout = Utils.findRequiredViewAsType(source, R.id.cover_bg_default_layout, "field 'mCoverBgDefaultLayout'", RelativeLayout.class);
    target.mStickLayout = Utils.findRequiredViewAsType(source, R.id.stick_layout, "field 'mStickLayout'", RelativeLayout.class);
    // ivSectionBg and ivDemoSectionBg have no m prefix, unlike most fields here, and unbind clears
    // them under these same names.
    target.ivSectionBg = Utils.findRequiredViewAsType(source, R.id.iv_section_bg, "field 'ivSectionBg'", ImageView.class);
    target.ivDemoSectionBg = Utils.findRequiredViewAsType(source, R.id.iv_demo_section_bg, "field 'ivDemoSectionBg'", ImageView.class);
    // rl_down_redo is a RelativeLayout, while the download and redo icons bound after it are
    // ImageViews.
    target.mRlDownReDo = Utils.findRequiredViewAsType(source, R.id.rl_down_redo, "field 'mRlDownReDo'", RelativeLayout.class);
    target.mIvDownVideo = Utils.findRequiredViewAsType(source, R.id.iv_down_video, "field 'mIvDownVideo'", ImageView.class);
    target.mIvReDoTask = Utils.findRequiredViewAsType(source, R.id.iv_re_do_task, "field 'mIvReDoTask'", ImageView.class);
    // The speed controls are numbered 0 to 2: mSpeedChangeN is the icon and mSpeedChangeTextN the
    // text for the same index. A fourth speed needs both new ids and two new lines in unbind.
    target.mSpeedChange0 = Utils.findRequiredViewAsType(source, R.id.speed_change0, "field 'mSpeedChange0'", ImageView.class);
    target.mSpeedChange1 = Utils.findRequiredViewAsType(source, R.id.speed_change1, "field 'mSpeedChange1'", ImageView.class);
    target.mSpeedChange2 = Utils.findRequiredViewAsType(source, R.id.speed_change2, "field 'mSpeedChange2'", ImageView.class);
    target.mSpeedChangeText0 = Utils.findRequiredViewAsType(source, R.id.speed_change_text0, "field 'mSpeedChangeText0'", TextView.class);
    target.mSpeedChangeText1 = Utils.findRequiredViewAsType(source, R.id.speed_change_text1, "field 'mSpeedChangeText1'", TextView.class);
    target.mSpeedChangeText2 = Utils.findRequiredViewAsType(source, R.id.speed_change_text2, "field 'mSpeedChangeText2'", TextView.class);
    // accelerate_icon is bound as a LinearLayout, not an ImageView, so a layout that turns that id
    // into an image fails the type check.
    target.mAccelerate = Utils.findRequiredViewAsType(source, R.id.accelerate_icon, "field 'mAccelerate'", LinearLayout.class);
    target.mAccelerateLl = Utils.findRequiredViewAsType(source, R.id.accelerate_ll, "field 'mAccelerateLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskDescriptionActivity target = this.target;
    // Clearing this.target first means a repeated call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled in the order they were bound. The language does not require that order,
    // but keeping it makes a field missing from either list easy to spot.
    target.mTaskBack = null;
    target.mTXCloudVideoView = null;
    target.mDoRecord = null;
    target.mRecordLayout = null;
    target.mStoryBoardLayout = null;
    target.mDemoCompareLayout = null;
    target.mDemoVideoView = null;
    target.mDemoCompare = null;
    target.mDemoCloseVoice = null;
    target.mShootGuideLayout = null;
    target.mShootGuideClose = null;
    target.mShootGuide = null;
    target.mShootGuideText = null;
    target.mShootCopy = null;
    target.mShootCopyText = null;
    target.mTaskShootHint = null;
    target.mTranspond = null;
    target.mWechatFriends = null;
    target.mCircleOfFriends = null;
    target.mDownloadVideo = null;
    target.mTranspondLL = null;
    target.mAudioRecordText = null;
    target.mAudioVideoRecordText1 = null;
    target.mAudioVideoRecordText2 = null;
    target.mVideoSeekBar = null;
    target.mShowTime = null;
    target.mCover = null;
    target.mCoverLayout = null;
    target.mCoverRecycler = null;
    target.mCoverImg = null;
    target.mCoverImgLayout = null;
    target.mCoverChooseImg = null;
    target.mCoverChooseTxt = null;
    target.mCoverRecordNext = null;
    target.mCoverDefaultBg = null;
    target.mCoverDefaultShadow = null;
    target.mCoverDefaultChecked = null;
    target.mCoverBgDefaultLayout = null;
    target.mStickLayout = null;
    target.ivSectionBg = null;
    target.ivDemoSectionBg = null;
    target.mRlDownReDo = null;
    target.mIvDownVideo = null;
    target.mIvReDoTask = null;
    target.mSpeedChange0 = null;
    target.mSpeedChange1 = null;
    target.mSpeedChange2 = null;
    target.mSpeedChangeText0 = null;
    target.mSpeedChangeText1 = null;
    target.mSpeedChangeText2 = null;
    // The last two fields; any field appended to the bind list above needs its matching line after
    // these.
    target.mAccelerate = null;
    target.mAccelerateLl = null;
  }
}
