/*
 * Static helpers that show a message as a Toast in the given context, for the short or long
 * duration; each Debug variant does exactly what its plain counterpart does.
 */
package com.garlaren.mingjiu.utils;

import android.content.Context;
import android.widget.Toast;

public class MyToastUtils {

    public static void showShortDebugToast(Context context , String message){
        Toast.makeText(context, message,Toast.LENGTH_SHORT).show();

    }
    public static void showLongDebugToast(Context context , String message){
        Toast.makeText(context, message,Toast.LENGTH_LONG).show();

    }

    public static void showShortToast(Context context , String message){
        Toast.makeText(context, message,Toast.LENGTH_SHORT).show();

    }
    public static void showLongToast(Context context , String message){
        Toast.makeText(context, message,Toast.LENGTH_LONG).show();

    }

}
