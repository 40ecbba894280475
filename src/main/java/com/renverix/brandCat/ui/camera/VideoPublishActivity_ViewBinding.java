/*
 * Binds seven views of a VideoPublishActivity layout into its fields and clears them again. The
 * constructor looks up each id under a source view as a required view of the field's type, and
 * unbind drops the activity reference and nulls those fields.
 */
package com.renverix.brandCat.ui.camera;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.renverix.brandCat.R;

public class VideoPublishActivity_ViewBinding implements Unbinder {
  private VideoPublishActivity target;

  /**
   * Searches from the window's decor view, so the content view must be set before binding.
   */
  public VideoPublishActivity_ViewBinding(VideoPublishActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VideoPublishActivity_ViewBinding(VideoPublishActivity target, View source) {
    this.target = target;

    // A missing id, or a view of another type, makes binding throw with the field named from the
    // quoted text.
    target.mShowTitle = Utils.findRequiredViewAsType(source, R.id.show_title, "field 'mShowTitle'", EditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.title_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvAccountMgr = Utils.findRequiredViewAsType(source, R.id.tv_acount_mgr, "field 'tvAccountMgr'", TextView.class);
    target.rcyAccount = Utils.findRequiredViewAsType(source, R.id.rcy_account, "field 'rcyAccount'", RecyclerView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", RoundedImageView.class);
    target.tvChange = Utils.findRequiredViewAsType(source, R.id.tvChange, "field 'tvChange'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoPublishActivity target = this.target;
    // Calling unbind twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShowTitle = null;
    target.mRecyclerView = null;
    target.ivBack = null;
    target.tvAccountMgr = null;
    target.rcyAccount = null;
    target.ivCover = null;
    target.tvChange = null;
  }
}
