/*
 * Binds the record screen's views to the fields of an AudioRecordActivity and later clears them.
 * The constructor looks up each view by id under a root view and assigns it to the matching field,
 * failing with an exception that names the field if a view is absent or has the wrong type.
 * unbind() nulls every field it set, and a second call throws, so binding and unbinding must
 * happen once each and in that order.
 */
package com.renverix.brandCat.ui.camera.audio;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.renverix.brandCat.R;
import com.renverix.brandCat.utils.lyric.LyricView;

public class AudioRecordActivity_ViewBinding implements Unbinder {
  private AudioRecordActivity target;

  /**
   * Uses the window's decor view as the search root, so every view in the activity's whole layout
   * can be found; the two-argument constructor allows a narrower root.
   */
  public AudioRecordActivity_ViewBinding(AudioRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AudioRecordActivity_ViewBinding(AudioRecordActivity target, View source) {
    this.target = target;

    // Each lookup searches the source tree for the id and casts to the given class; the quoted
    // text only feeds the exception message when the id is missing or the view is not of that
    // class.
    target.mAudioPlayerView = Utils.findRequiredViewAsType(source, R.id.audioRecordVideoView, "field 'mAudioPlayerView'", TXCloudVideoView.class);
    // The sample layout field is bound to the same video view class as the player above, not to a
    // plain layout class.
    target.mSampleVideoLayout = Utils.findRequiredViewAsType(source, R.id.recordSampleLayout, "field 'mSampleVideoLayout'", TXCloudVideoView.class);
    target.mProgressTime = Utils.findRequiredViewAsType(source, R.id.record_progress_time, "field 'mProgressTime'", TextView.class);
    target.mRecordAudio = Utils.findRequiredViewAsType(source, R.id.record_audio, "field 'mRecordAudio'", RelativeLayout.class);
    // This lookup and the next check only that the view exists; no class is checked, so any view
    // type with this id is accepted.
    target.mRecordSquare = Utils.findRequiredView(source, R.id.record_square, "field 'mRecordSquare'");
    target.mRecordCircle = Utils.findRequiredView(source, R.id.record_circle, "field 'mRecordCircle'");
    // The circular progress view defined alongside this class, driven by the record module through
    // its progress interface.
    target.recordProgressView = Utils.findRequiredViewAsType(source, R.id.record_audio_progress_view, "field 'recordProgressView'", AudioRecordProgressView.class);
    target.mAudioReRcord = Utils.findRequiredViewAsType(source, R.id.audio_reRecord, "field 'mAudioReRcord'", ImageView.class);
    target.mReRecordLayout = Utils.findRequiredViewAsType(source, R.id.record_right_panel, "field 'mReRecordLayout'", LinearLayout.class);
    target.mRecordBack = Utils.findRequiredViewAsType(source, R.id.task_record_back, "field 'mRecordBack'", ImageView.class);
    target.mRecordDescriptionLL = Utils.findRequiredViewAsType(source, R.id.record_description_text, "field 'mRecordDescriptionLL'", LinearLayout.class);
    target.mRecordDescriptionClose = Utils.findRequiredViewAsType(source, R.id.record_description_close, "field 'mRecordDescriptionClose'", ImageView.class);
    target.mRecordHintRL = Utils.findRequiredViewAsType(source, R.id.record_hint, "field 'mRecordHintRL'", RelativeLayout.class);
    target.mRecordDescription = Utils.findRequiredViewAsType(source, R.id.record_description, "field 'mRecordDescription'", LyricView.class);
    target.mShootGuideLayout = Utils.findRequiredViewAsType(source, R.id.shooting_guide_ll, "field 'mShootGuideLayout'", LinearLayout.class);
    target.mShootGuideClose = Utils.findRequiredViewAsType(source, R.id.shooting_guide_close, "field 'mShootGuideClose'", ImageView.class);
    target.mShootGuideText = Utils.findRequiredViewAsType(source, R.id.shooting_guide_txt, "field 'mShootGuideText'", TextView.class);
    target.mTaskShootHint = Utils.findRequiredViewAsType(source, R.id.task_shoot_hint, "field 'mTaskShootHint'", RelativeLayout.class);
    target.btnSkipTheWaitingFor = Utils.findRequiredViewAsType(source, R.id.bthSkipTheWaitingFor, "field 'btnSkipTheWaitingFor'", TextView.class);
    target.btnCountDownTimer = Utils.findRequiredViewAsType(source, R.id.btnCountDownTimer, "field 'btnCountDownTimer'", Button.class);
    target.ivRecordBg = Utils.findRequiredViewAsType(source, R.id.iv_section_bg, "field 'ivRecordBg'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field cleared before the views are released, so a
    // repeated unbind finds null and throws instead of running twice.
    AudioRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every view reference held by the activity so the views are not kept reachable through
    // its fields after unbinding.
    target.mAudioPlayerView = null;
    target.mSampleVideoLayout = null;
    target.mProgressTime = null;
    target.mRecordAudio = null;
    target.mRecordSquare = null;
    target.mRecordCircle = null;
    target.recordProgressView = null;
    target.mAudioReRcord = null;
    target.mReRecordLayout = null;
    target.mRecordBack = null;
    target.mRecordDescriptionLL = null;
    target.mRecordDescriptionClose = null;
    target.mRecordHintRL = null;
    target.mRecordDescription = null;
    target.mShootGuideLayout = null;
    target.mShootGuideClose = null;
    target.mShootGuideText = null;
    target.mTaskShootHint = null;
    target.btnSkipTheWaitingFor = null;
    target.btnCountDownTimer = null;
    target.ivRecordBg = null;
  }
}
