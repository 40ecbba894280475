/*
 * Connects the fields of RushSampleCourseDescriptionActivity to the views in its layout, and
 * clears them again. The one-argument constructor searches the activity's window, while the
 * two-argument one searches any root it is given; both fill seventeen fields in a single pass.
 * unbind reverses this exactly once, and calling it a second time throws.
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

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.renverix.brandCat.R;

public class RushSampleCourseDescriptionActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private RushSampleCourseDescriptionActivity target;

  @UiThread
  public RushSampleCourseDescriptionActivity_ViewBinding(
      RushSampleCourseDescriptionActivity target) {
    // Searches from the window's decor view, so the activity's content view has to be set before
    // this runs, or every lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RushSampleCourseDescriptionActivity_ViewBinding(
      RushSampleCourseDescriptionActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field when the id is absent from the
    // layout or the view is not of the given class. A layout edit that drops or retypes one of
    // these views therefore fails at bind time, not later.
    target.mTaskType = Utils.findRequiredViewAsType(source, R.id.rush_course_sample, "field 'mTaskType'", TextView.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.example_player_view, "field 'mVideoView'", TXCloudVideoView.class);
    target.mDemoBack = Utils.findRequiredViewAsType(source, R.id.task_demo_back, "field 'mDemoBack'", ImageView.class);
    // Here mTaskBack is a Button with id task_back_bottom, unlike the ImageView of the same name
    // with id task_back in TaskDescriptionActivity.
    target.mTaskBack = Utils.findRequiredViewAsType(source, R.id.task_back_bottom, "field 'mTaskBack'", Button.class);
    target.mDoTask = Utils.findRequiredViewAsType(source, R.id.do_task, "field 'mDoTask'", Button.class);
    target.mTaskName = Utils.findRequiredViewAsType(source, R.id.task_name, "field 'mTaskName'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.task_description, "field 'mDescription'", TextView.class);
    target.mTaskDescriptionClose = Utils.findRequiredViewAsType(source, R.id.task_description_close, "field 'mTaskDescriptionClose'", ImageView.class);
    target.mTaskHintLayout = Utils.findRequiredViewAsType(source, R.id.task_hint, "field 'mTaskHintLayout'", RelativeLayout.class);
    target.mTaskDescriptionText = Utils.findRequiredViewAsType(source, R.id.task_description_text, "field 'mTaskDescriptionText'", LinearLayout.class);
    // The sharing, download, seek bar and time views use the same ids and types as in
    // TaskDescriptionActivity's binding, so a type change to one of them in a shared layout has to
    // be matched in both bindings.
    target.mTranspond = Utils.findRequiredViewAsType(source, R.id.transpond, "field 'mTranspond'", LinearLayout.class);
    target.mWechatFriends = Utils.findRequiredViewAsType(source, R.id.wechat_friends, "field 'mWechatFriends'", ImageView.class);
    target.mCircleOfFriends = Utils.findRequiredViewAsType(source, R.id.circle_of_friends, "field 'mCircleOfFriends'", ImageView.class);
    target.mDownloadVideo = Utils.findRequiredViewAsType(source, R.id.downloadVideo, "field 'mDownloadVideo'", ImageView.class);
    target.mTranspondLL = Utils.findRequiredViewAsType(source, R.id.transpond_ll, "field 'mTranspondLL'", LinearLayout.class);
    target.mVideoSeekBar = Utils.findRequiredViewAsType(source, R.id.video_seekBar, "field 'mVideoSeekBar'", SeekBar.class);
    target.mShowTime = Utils.findRequiredViewAsType(source, R.id.show_time, "field 'mShowTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RushSampleCourseDescriptionActivity target = this.target;
    // Clearing this.target before the fields means any later call finds null and throws, instead
    // of running the unbind twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the views be freed even while the activity object is
    // still held, and any use of a field after unbind finds null.
    target.mTaskType = null;
    target.mVideoView = null;
    target.mDemoBack = null;
    target.mTaskBack = null;
    target.mDoTask = null;
    target.mTaskName = null;
    target.mDescription = null;
    target.mTaskDescriptionClose = null;
    target.mTaskHintLayout = null;
    target.mTaskDescriptionText = null;
    target.mTranspond = null;
    target.mWechatFriends = null;
    target.mCircleOfFriends = null;
    target.mDownloadVideo = null;
    target.mTranspondLL = null;
    target.mVideoSeekBar = null;
    target.mShowTime = null;
  }
}
