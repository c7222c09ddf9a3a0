/*
 * Formats a string resource with arguments through MyApplication.context, so it works without an
 * activity but needs that field set first.
 */
package com.garlaren.mingjiu.utils;

import com.garlaren.mingjiu.MyApplication;

public class StringUtil {

    /**
     * 按字符串资源格式化
     */
    public static String format(int resId, Object... args) {
        return MyApplication.context.getString(resId, args);
    }
}
