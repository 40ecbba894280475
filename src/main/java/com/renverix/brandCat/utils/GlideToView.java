/*
 * Glide target that sets the loaded drawable as the background of the given view instead of
 * showing it as an image.
 */
package com.renverix.brandCat.utils;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class GlideToView extends SimpleTarget<Drawable> {

    private View targetView;

    public GlideToView(View view) {
        this.targetView = view;
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        // getCurrent gives the drawable currently shown by a container drawable, and the resource
        // itself otherwise.
        Drawable drawable = resource.getCurrent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            targetView.setBackground(drawable);
        } else {
            targetView.setBackgroundDrawable(drawable);
        }
    }
}
