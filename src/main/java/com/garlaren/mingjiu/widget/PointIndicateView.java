/*
 * Draws one dot per page and recolors them as the ViewPager reports page changes. setViewPager
 * stores the page count, start page and loop flag, then registers this view on the pager. Every
 * pager callback is forwarded to an optional listener, so callers keep their own page handling.
 */
package com.garlaren.mingjiu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播图下的圆点：每页一个，当前页的点为实心红色
 */
public class PointIndicateView extends View implements ViewPager.OnPageChangeListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private int current;
    private boolean loop;
    private ViewPager.OnPageChangeListener listener;

    public PointIndicateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param loop 页码按 count 取余，轮播的页码可以超过 count
     */
    public void setViewPager(ViewPager pager, int count, int current, boolean loop, ViewPager.OnPageChangeListener listener) {
        this.count = count;
        this.current = current;
        this.loop = loop;
        this.listener = listener;
        pager.addOnPageChangeListener(this);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Dots have a 3 dp radius and sit 12 dp apart centre to centre, in a row centred
        // horizontally. At density 2, width 200 and 3 pages: r is 6, gap is 24 and x is 76, so the
        // dots fall at 76, 100 and 124.
        float r = getResources().getDisplayMetrics().density * 3;
        float gap = r * 4;
        float x = (getWidth() - gap * (count - 1)) / 2;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? 0xFFFF5D5E : 0xFFCCCCCC);
            canvas.drawCircle(x + gap * i, getHeight() / 2f, r, paint);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // With loop on, position 7 over 5 pages selects dot 2; the count check avoids dividing by
        // zero.
        current = loop && count > 0 ? position % count : position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
