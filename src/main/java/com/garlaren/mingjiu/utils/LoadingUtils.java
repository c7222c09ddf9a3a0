/*
 * Keeps at most one loading dialog on screen across the app in a static field: show closes any
 * earlier dialog before opening a new one.
 */
package com.garlaren.mingjiu.utils;

import com.garlaren.mingjiu.view.ShapeLoadingDialog;

import android.content.Context;

/**
 * 全局唯一的加载框
 */
public class LoadingUtils {

    private static ShapeLoadingDialog dialog;

    public static void show(Context context) {
        // Closing the old dialog first keeps a second show call from leaving an orphaned dialog.
        dismiss();
        dialog = new ShapeLoadingDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null) {
            try {
                // Dismissing can throw once the window the dialog belongs to is gone; the
                // reference is dropped either way.
                dialog.dismiss();
            } catch (RuntimeException e) {
                // 所在界面已关闭
            }
            dialog = null;
        }
    }
}
