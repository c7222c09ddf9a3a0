package com.garlaren.mingjiu.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toast; must be called where Toast can be created, usually the UI thread.
 */
public class ToastUtils {
    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

}
