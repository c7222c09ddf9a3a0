/*
 * Horizontal progress bar, set through its default style attribute, with max 100 so progress
 * values read as percentages.
 */
package com.garlaren.mingjiu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 下载进度条（0..100）
 */
public class MyProgressBar extends ProgressBar {

    public MyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }
}
