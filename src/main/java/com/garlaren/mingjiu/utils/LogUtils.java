/*
 * Writes error-level logs only when ConstantValue.IS_SHOW_DEBUG is true, tagged with the given
 * class's simple name; String.valueOf turns a null message into "null".
 */
package com.garlaren.mingjiu.utils;

import android.util.Log;

import com.garlaren.mingjiu.ConstantValue;

/**
 * 日志：以调用类的类名为 tag
 */
public class LogUtils {

    public static void e(Class<?> tag, String msg) {
        if (ConstantValue.IS_SHOW_DEBUG) {
            Log.e(tag.getSimpleName(), String.valueOf(msg));
        }
    }
}
