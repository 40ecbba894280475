/*
 * Assigns MineFragment's seventeen view fields from a root view and sends clicks on seven of them,
 * from the settings icon through the video row, to the fragment's onClick. Unbind nulls all
 * seventeen fields, then detaches the seven listeners, and it works only once.
 */
package com.renverix.brandCat.ui.minenew;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.renverix.brandCat.R;

/**
 * Binding layer for MineFragment, in the form of the committed bindings.
 */
public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a second call finds it null and throws.
   */
  private MineFragment target;
  /**
   * The seven clickable views are held apart from the fragment's fields so their listeners can
   * still be removed after those fields are nulled.
   */
  private View viewIvSetting;
  private View viewIvToInfo;
  private View viewIvToRanking;
  private View viewTvToMore;
  private View viewLlIncome;
  private View viewLlTeam;
  private View viewLlVideo;

  /**
   * Only this two-argument form exists because a fragment has no window, so the caller must pass
   * the fragment's own root view as source.
   */
  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // Throws if ivGender is missing from the layout or is not an ImageView; the quoted text names
    // the field in that error.
    target.ivGender = Utils.findRequiredViewAsType(source, R.id.ivGender, "field 'ivGender'", ImageView.class);
    // For a clickable view, the view is found first and then cast, so the same instance is stored
    // both in the field and in viewIvSetting.
    view = Utils.findRequiredView(source, R.id.ivSetting, "field 'ivSetting' and method 'onClick'");
    target.ivSetting = Utils.castView(view, R.id.ivSetting, "field 'ivSetting'", ImageView.class);
    viewIvSetting = view;
    // Debounced so a rapid double tap calls onClick once; onClick receives the tapped view and can
    // tell the seven sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivToInfo, "field 'ivToInfo' and method 'onClick'");
    target.ivToInfo = Utils.castView(view, R.id.ivToInfo, "field 'ivToInfo'", ImageView.class);
    viewIvToInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivToRanking, "field 'ivToRanking' and method 'onClick'");
    target.ivToRanking = Utils.castView(view, R.id.ivToRanking, "field 'ivToRanking'", ImageView.class);
    viewIvToRanking = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here through tvRanking the views are bound without listeners.
    target.rcyMineWorks = Utils.findRequiredViewAsType(source, R.id.rcy_mine_works, "field 'rcyMineWorks'", RecyclerView.class);
    // The head image is a RoundedImageView, so the layout must use that class for rivHead or the
    // type check fails.
    target.rivHead = Utils.findRequiredViewAsType(source, R.id.rivHead, "field 'rivHead'", RoundedImageView.class);
    target.tvFans = Utils.findRequiredViewAsType(source, R.id.tvFans, "field 'tvFans'", TextView.class);
    target.tvFavour = Utils.findRequiredViewAsType(source, R.id.tvFavour, "field 'tvFavour'", TextView.class);
    target.tvPromote = Utils.findRequiredViewAsType(source, R.id.tvPromote, "field 'tvPromote'", TextView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tvComment, "field 'tvComment'", TextView.class);
    target.rlDefault = Utils.findRequiredViewAsType(source, R.id.rlDefault, "field 'rlDefault'", RelativeLayout.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tvNickname, "field 'tvNickname'", TextView.class);
    target.tvRanking = Utils.findRequiredViewAsType(source, R.id.tvRanking, "field 'tvRanking'", TextView.class);
    // tvToMore is the only TextView among the seven clickable views.
    view = Utils.findRequiredView(source, R.id.tvToMore, "field 'tvToMore' and method 'onClick'");
    target.tvToMore = Utils.castView(view, R.id.tvToMore, "field 'tvToMore'", TextView.class);
    viewTvToMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The three rows are bound as LinearLayout, so the layout must declare them as that class.
    view = Utils.findRequiredView(source, R.id.ll_income, "field 'llIncome' and method 'onClick'");
    target.llIncome = Utils.castView(view, R.id.ll_income, "field 'llIncome'", LinearLayout.class);
    viewLlIncome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_team, "field 'llTeam' and method 'onClick'");
    target.llTeam = Utils.castView(view, R.id.ll_team, "field 'llTeam'", LinearLayout.class);
    viewLlTeam = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_video, "field 'llVideo' and method 'onClick'");
    target.llVideo = Utils.castView(view, R.id.ll_video, "field 'llVideo'", LinearLayout.class);
    viewLlVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // Fails on a second unbind instead of touching state that is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is cleared here, so the fragment keeps no view
    // references after unbind.
    target.ivGender = null;
    target.ivSetting = null;
    target.ivToInfo = null;
    target.ivToRanking = null;
    target.rcyMineWorks = null;
    target.rivHead = null;
    target.tvFans = null;
    target.tvFavour = null;
    target.tvPromote = null;
    target.tvComment = null;
    target.rlDefault = null;
    target.tvNickname = null;
    target.tvRanking = null;
    target.tvToMore = null;
    target.llIncome = null;
    target.llTeam = null;
    target.llVideo = null;

    // Listeners are removed only after the fields are nulled; each anonymous listener holds the
    // fragment, so detaching them releases it from the views.
    viewIvSetting.setOnClickListener(null);
    viewIvSetting = null;
    viewIvToInfo.setOnClickListener(null);
    viewIvToInfo = null;
    viewIvToRanking.setOnClickListener(null);
    viewIvToRanking = null;
    viewTvToMore.setOnClickListener(null);
    viewTvToMore = null;
    viewLlIncome.setOnClickListener(null);
    viewLlIncome = null;
    viewLlTeam.setOnClickListener(null);
    viewLlTeam = null;
    viewLlVideo.setOnClickListener(null);
    viewLlVideo = null;
  }
}
