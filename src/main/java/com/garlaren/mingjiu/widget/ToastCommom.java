/*
 * Keeps one shared Toast so a new message replaces the one on screen instead of queuing behind it.
 */
package com.garlaren.mingjiu.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * 全局唯一的提示：新的提示替换正在显示的提示
 */
public class ToastCommom {

    private static ToastCommom toastCommom;
    private Toast toast;

    private ToastCommom() {
    }

    public static ToastCommom createToastConfig() {
        if (toastCommom == null) {
            toastCommom = new ToastCommom();
        }
        return toastCommom;
    }

    public void ToastShow(Context context, String msg) {
        if (toast != null) {
            toast.cancel();
        }
        // Uses the application context so the toast does not hold on to the calling activity.
        toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }
}
