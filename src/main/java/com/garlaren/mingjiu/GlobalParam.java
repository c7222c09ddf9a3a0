/*
 * Reads the logged-in user from shared preferences and decides login state. A stored userId of
 * "-1", which is also the default when none is saved, means logged out, and isLogin can then open
 * LoginActivity.
 */
package com.garlaren.mingjiu;

import android.content.Context;
import android.content.Intent;

import com.garlaren.mingjiu.activity.user.LoginActivity;
import com.garlaren.mingjiu.utils.SharedPreferencesUtils;

/**
 * 全局参数获取
 */

public class GlobalParam {

    public static String getUserId() {
        return getUserId(MyApplication.context);
    }

    public static String getUserId(Context context) {
        // Always reads through MyApplication.context, whatever context is passed. The default "-1"
        // is the logged-out marker that isLogin checks.
        return SharedPreferencesUtils.getString(MyApplication.context,"userId", "-1");
    }

    /**
     * flag only decides whether a logged-out result also starts LoginActivity; the return is false
     * in that case either way.
     */
    public static boolean isLogin(Context context,boolean flag) {
        boolean isLogin = true;
        String userId = getUserId(context);
        if (userId.equals("-1")) {
            isLogin = false;
            if(flag) {
                Intent intent = new Intent(context,LoginActivity.class);
                context.startActivity(intent);
            }
        }
        return isLogin;
    }

    public static boolean isLogin(Context context) {
        return isLogin(context,true);
    }

    public static String getPhone() {
        return SharedPreferencesUtils.getString(MyApplication.context,"mobile", "");
    }


}
