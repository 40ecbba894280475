/*
 * Binds fifteen views from a RecordActivity layout into the activity's fields and clears them
 * again. The two-argument constructor looks up each view by id under a source view and casts it to
 * the field's type. unbind drops the reference to the activity and sets every bound field back to
 * null, so binding must come before unbinding, and each happens once.
 */
package com.renverix.brandCat.ui.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.ugckit.UGCKitVideoRecord;
import com.tencent.qcloud.ugckit.utils.RoundTxVideoView;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.renverix.brandCat.R;

public class RecordActivity_ViewBinding implements Unbinder {
  private RecordActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set; a missing required view makes the lookup throw.
   */
  public RecordActivity_ViewBinding(RecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RecordActivity_ViewBinding(RecordActivity target, View source) {
    this.target = target;

    // Each lookup is required: if the id is absent under source, or the view is not of the given
    // class, binding fails with an exception that names the field from the quoted description.
    target.mUGCKitVideoRecord = Utils.findRequiredViewAsType(source, R.id.video_record_layout, "field 'mUGCKitVideoRecord'", UGCKitVideoRecord.class);
    target.mRecordBack = Utils.findRequiredViewAsType(source, R.id.task_record_back, "field 'mRecordBack'", ImageView.class);
    target.mRecordDescriptionLL = Utils.findRequiredViewAsType(source, R.id.record_description_text, "field 'mRecordDescriptionLL'", LinearLayout.class);
    target.mRecordDescriptionClose = Utils.findRequiredViewAsType(source, R.id.record_description_close, "field 'mRecordDescriptionClose'", ImageView.class);
    target.mRecordHintRL = Utils.findRequiredViewAsType(source, R.id.record_hint, "field 'mRecordHintRL'", RelativeLayout.class);
    target.mShootGuideLayout = Utils.findRequiredViewAsType(source, R.id.shooting_guide_ll, "field 'mShootGuideLayout'", LinearLayout.class);
    target.mShootGuideClose = Utils.findRequiredViewAsType(source, R.id.shooting_guide_close, "field 'mShootGuideClose'", ImageView.class);
    target.mShootGuideText = Utils.findRequiredViewAsType(source, R.id.shooting_guide_txt, "field 'mShootGuideText'", TextView.class);
    target.mTaskShootHint = Utils.findRequiredViewAsType(source, R.id.task_shoot_hint, "field 'mTaskShootHint'", RelativeLayout.class);
    target.smallPlayerView = Utils.findRequiredViewAsType(source, R.id.small_player_view, "field 'smallPlayerView'", RoundTxVideoView.class);
    target.samplePlayerView = Utils.findRequiredViewAsType(source, R.id.sample_player_view, "field 'samplePlayerView'", TXCloudVideoView.class);
    target.mVideoPlayLayout = Utils.findRequiredViewAsType(source, R.id.video_play_layout, "field 'mVideoPlayLayout'", RelativeLayout.class);
    target.mEnlargeLayout = Utils.findRequiredViewAsType(source, R.id.enlarge_layout, "field 'mEnlargeLayout'", RelativeLayout.class);
    target.mReduce = Utils.findRequiredViewAsType(source, R.id.reduce, "field 'mReduce'", ImageView.class);
    target.mEnlarge = Utils.findRequiredViewAsType(source, R.id.enlarge, "field 'mEnlarge'", ImageView.class);
  }

  @Override
  public void unbind() {
    RecordActivity target = this.target;
    // A second unbind call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released even if the activity object itself stays
    // alive.
    target.mUGCKitVideoRecord = null;
    target.mRecordBack = null;
    target.mRecordDescriptionLL = null;
    target.mRecordDescriptionClose = null;
    target.mRecordHintRL = null;
    target.mShootGuideLayout = null;
    target.mShootGuideClose = null;
    target.mShootGuideText = null;
    target.mTaskShootHint = null;
    target.smallPlayerView = null;
    target.samplePlayerView = null;
    target.mVideoPlayLayout = null;
    target.mEnlargeLayout = null;
    target.mReduce = null;
    target.mEnlarge = null;
  }
}
