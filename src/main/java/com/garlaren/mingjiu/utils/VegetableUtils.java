/*
 * Returns the current time from MyTimeUtils.getStringDate as the refresh time.
 */
package com.garlaren.mingjiu.utils;

public class VegetableUtils {

    /**
     * 当前时间，用作刷新时间
     */
    public static String getCurrentTime() {
        return MyTimeUtils.getStringDate();
    }
}
