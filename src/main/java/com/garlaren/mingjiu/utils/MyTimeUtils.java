/*
 * Formats the current time as yyyy-MM-dd HH:mm:ss, building a new formatter on each call so no
 * formatter state is shared.
 */
package com.garlaren.mingjiu.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyTimeUtils {

    /**
     * 当前时间，yyyy-MM-dd HH:mm:ss
     */
    public static String getStringDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
