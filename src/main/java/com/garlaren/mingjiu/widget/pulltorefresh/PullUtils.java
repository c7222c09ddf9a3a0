/*
 * Holds the package-wide log tag string and a static entry point for deprecation warnings.
 */
package com.garlaren.mingjiu.widget.pulltorefresh;

public class PullUtils {


    public PullUtils() {
    }

    static final String LOG_TAG = "PullToRefresh";

    public static void warnDeprecation(String depreacted, String replacement) {
    }

}
