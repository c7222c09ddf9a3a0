/*
 * Home-page pager built on LoopViewPager; startAutoScroll only switches on the inherited auto
 * setting through setAuto(true).
 */
package com.garlaren.mingjiu.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.garlaren.mingjiu.view.LoopViewPager;

/**
 * 首页轮播图：startAutoScroll 后自动翻页
 */
public class ScrollerViewPager extends LoopViewPager {

    public ScrollerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        setAuto(true);
    }
}
