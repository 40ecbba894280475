/*
 * Stand-in for Tencent UGCKit's DialogUtil: a message box with one button, which calls the given
 * listener (if any) before closing.
 */
package com.tencent.qcloud.ugckit.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

public class DialogUtil {

    public static void showDialog(Context context, String title, String message, View.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("确定", null)
                .create();
        dialog.setOnShowListener(shown -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(button -> {
            if (listener != null) {
                listener.onClick(button);
            }
            dialog.dismiss();
        }));
        dialog.show();
    }
}
