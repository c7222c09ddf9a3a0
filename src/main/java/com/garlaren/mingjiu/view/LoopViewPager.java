/*
 * ViewPager that can turn its pages on a timer. One posted Runnable moves to the next page and
 * posts itself again, and every change of the auto flag, the interval or window attachment cancels
 * the pending post before maybe posting a new one, so only one timer is ever queued.
 */
package com.garlaren.mingjiu.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 可自动轮播的 ViewPager：每隔 cyclesTime 毫秒翻到下一页，最后一页之后回到第一页
 */
public class LoopViewPager extends ViewPager {

    private boolean auto;
    private int cyclesTime = 3000;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // With fewer than two pages nothing moves, but the timer keeps running and picks up
            // pages added later.
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                // Wraps around; with 3 pages, page 2 goes back to 0.
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount());
            }
            schedule();
        }
    };

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAuto(boolean auto) {
        this.auto = auto;
        schedule();
    }

    public void setCyclesTime(int cyclesTime) {
        this.cyclesTime = cyclesTime;
        schedule();
    }

    private void schedule() {
        // Cancelling first keeps repeated calls from stacking several timers.
        removeCallbacks(next);
        // Only posts while auto is on and the view is on screen.
        if (auto && isAttachedToWindow()) {
            postDelayed(next, cyclesTime);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer when the view leaves the window; onAttachedToWindow starts it again.
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
