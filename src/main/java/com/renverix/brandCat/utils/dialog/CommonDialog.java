/*
 * Gives MyAlertDialog a static entry point, with, so callers start the chained setup from a
 * context; the constructor is private, so with is the only way to create one.
 */
package com.renverix.brandCat.utils.dialog;

import android.content.Context;

import com.renverix.brandCat.utils.MyAlertDialog;

/**
 * 提示弹窗 (标题、内容、一个按钮)，与 MyAlertDialog 相同，用法：
 * CommonDialog.with(context).setTitle(..).setContent(..).setPositiveButton(.., listener).show();
 */
public class CommonDialog extends MyAlertDialog {

    private CommonDialog(Context context) {
        super(context);
    }

    public static CommonDialog with(Context context) {
        return new CommonDialog(context);
    }
}
