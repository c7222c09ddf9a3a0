/*
 * Text view that stands for a page's loading state: it starts centred as "加载中...", noContent
 * switches it to "暂无内容", and loadComplete hides it.
 */
package com.garlaren.mingjiu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 页面加载状态：先显示“加载中...”，没有内容时显示“暂无内容”，加载完成后隐藏
 */
public class LoadingView extends TextView {

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText("加载中...");
    }

    public void loadComplete() {
        // GONE also frees its layout space.
        setVisibility(GONE);
    }

    public void noContent() {
        setText("暂无内容");
        // Made visible again, since it may have been hidden by loadComplete.
        setVisibility(VISIBLE);
    }
}
