/*
 * Small helpers: checks a phone number against a fixed pattern and opens the system dialer with a
 * number filled in.
 */
package com.garlaren.mingjiu.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.regex.Pattern;

public class CommonUtils {

    /**
     * 1, then a digit 3 to 9, then nine more digits, 11 in all; "13800000000" matches, while
     * "12800000000" or a 10-digit string does not.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 是否为手机号码：1 开头的 11 位数字
     */
    public static boolean isMobileNO(String mobile) {
        // Null gives false instead of throwing.
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /**
     * 打开拨号界面
     */
    public static void callPhone(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        // NEW_TASK lets this start from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
