/*
 * Static wrappers that write a message to the Android log under one fixed tag at error, debug or
 * info level, dropping null or empty messages.
 */
package com.garlaren.mingjiu.utils;

import android.text.TextUtils;
import android.util.Log;

public class MyLogUtils {

    private static final String FILTER_NAME = "MyLogUtils";

    public static void error(String msg) {
        if (!TextUtils.isEmpty(msg))
            Log.e(FILTER_NAME, msg);
    }

    public static void degug(String msg) {
        if (!TextUtils.isEmpty(msg))
            Log.d(FILTER_NAME, msg);
    }

    public static void info(String msg) {
        if (!TextUtils.isEmpty(msg))
            Log.i(FILTER_NAME, msg);
    }
}
