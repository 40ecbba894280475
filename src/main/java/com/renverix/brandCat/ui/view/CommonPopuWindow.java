/*
 * PopupWindow built through its nested Builder, which sets the content view, animation and outside
 * touch on one instance, then applies size and a transparent background in create. Showing it with
 * showAtLocation lowers the host activity's window alpha to the chosen level, and dismiss sets it
 * back to 1.0. That change only applies when the context is an Activity.
 */
package com.renverix.brandCat.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 通用弹窗：Builder 设置内容、宽高、背景变暗程度和动画。
 */
public class CommonPopuWindow extends PopupWindow {

    private final Context context;
    /**
     * The default 1.0 leaves the activity unchanged unless setBackGroundLevel is called.
     */
    private float backGroundLevel = 1.0f;

    private CommonPopuWindow(Context context) {
        this.context = context;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Applied after the popup is shown; level 0.5 makes the activity window half transparent
        // behind it.
        setWindowAlpha(backGroundLevel);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Always resets to fully opaque, whatever level was used.
        setWindowAlpha(1.0f);
    }

    private void setWindowAlpha(float alpha) {
        // Other contexts, such as an application context, have no window to change, so nothing
        // happens.
        if (context instanceof Activity) {
            WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
            params.alpha = alpha;
            ((Activity) context).getWindow().setAttributes(params);
        }
    }

    public static class Builder {
        private final CommonPopuWindow popuWindow;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        public Builder(Context context) {
            popuWindow = new CommonPopuWindow(context);
        }

        public Builder setView(View view) {
            popuWindow.setContentView(view);
            return this;
        }

        public Builder setView(int layoutResId) {
            // Inflated without a parent, so the XML root's layout params are dropped and the size
            // comes from setWidthAndHeight.
            return setView(LayoutInflater.from(popuWindow.context).inflate(layoutResId, null));
        }

        public Builder setWidthAndHeight(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** 背景变暗程度：0.0 全黑，1.0 不变暗 */
        public Builder setBackGroundLevel(float level) {
            popuWindow.backGroundLevel = level;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            popuWindow.setAnimationStyle(animationStyle);
            return this;
        }

        public Builder setOutsideTouchable(boolean touchable) {
            popuWindow.setOutsideTouchable(touchable);
            // Focus is set together with outside touch; a focusable popup also receives the back
            // key.
            popuWindow.setFocusable(touchable);
            return this;
        }

        public CommonPopuWindow create() {
            // Width and height default to wrap_content unless setWidthAndHeight was called.
            popuWindow.setWidth(width);
            popuWindow.setHeight(height);
            popuWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            return popuWindow;
        }
    }
}
