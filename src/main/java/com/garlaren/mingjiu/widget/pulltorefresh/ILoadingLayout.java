package com.garlaren.mingjiu.widget.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * 操作刷新列表 View的interface
 */
public interface ILoadingLayout {
    //标题名
    public void setPullLabel(CharSequence pullLabel);

    //刷新中标题
    public void setRefreshingLabel(CharSequence refreshingLabel);

    //释放标题
    public void setReleaseLabel(CharSequence releaseLabel);

    //修改最后一次更新时间
    public void setLastUpdatedLabel(CharSequence label);

    //设置可以拖拽时的图标
    public void setLoadingDrawable(Drawable drawable);

    //设置控件字体
    public void setTextTypeface(Typeface tf);
}
