/*
 * Butter Knife binding for PreCameraActivity: it looks up the pre_camera Button under a root view
 * and assigns it to mText. unbind clears the field and refuses a second call.
 */
package com.renverix.brandCat.ui.camera;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renverix.brandCat.R;

public class PreCameraActivity_ViewBinding implements Unbinder {
  private PreCameraActivity target;

  public PreCameraActivity_ViewBinding(PreCameraActivity target) {
    // With no root given, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public PreCameraActivity_ViewBinding(PreCameraActivity target, View source) {
    this.target = target;

    // Fails with an exception naming mText if the id is missing or the view is not a Button.
    target.mText = Utils.findRequiredViewAsType(source, R.id.pre_camera, "field 'mText'", Button.class);
  }

  @Override
  public void unbind() {
    PreCameraActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mText = null;
  }
}
