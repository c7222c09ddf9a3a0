/*
 * Stacks a hidden LoadingLayout header above a subclass-made view and turns a downward drag from
 * its top into one refresh. Child views declared inside it in a layout are redirected into that
 * view by the addView override. Touch interception takes the gesture once it moves down past the
 * touch slop while canPull holds. onTouchEvent then updates the header label on each move and, on
 * release past the pull distance, marks the view refreshing and calls the listener. The header
 * stays up until onRefreshComplete.
 */
package com.garlaren.mingjiu.widget.pulltorefresh;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新容器：头部是提示文字，下面是可刷新的控件；布局里写在它里面的子控件放进可刷新的控件。
 * 不会自动刷新，由使用者第一次加载。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * DISABLED stops every pull; PULL_FROM_START, the default, allows pulls from the top.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final int PULL_DISTANCE_DP = 60;

    private final LoadingLayout header;
    private final T refreshableView;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> listener;
    private boolean refreshing;
    private boolean dragging;
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = new LoadingLayout(context);
        refreshableView = createRefreshableView(context, attrs);
        // Goes through super.addView because this class's own addView sends children into the
        // refreshable view.
        super.addView(header, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** 可刷新的控件是否在顶部，可以下拉 */
    protected abstract boolean isReadyForPullStart();

    /**
     * Every child added through the standard addView paths, layout inflation included, lands in
     * the refreshable view, so T must be a ViewGroup or the cast fails.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ((ViewGroup) refreshableView).addView(child, index, params);
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    private boolean canPull() {
        // No pull while a refresh is running, so a second drag neither changes the header nor
        // sends a second request.
        return mode == Mode.PULL_FROM_START && !refreshing && isReadyForPullStart();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only a downward move past the slop counts; upward drags stay with the child.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            dragging = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE
                && event.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop() && canPull()) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Computed before the switch, so on ACTION_DOWN dy and far use the old downY, but neither
        // is read in that case.
        float dy = event.getY() - downY;
        // At density 2 the release must be more than 120 px below downY.
        boolean far = dy > PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (dy > 0 && canPull()) {
                    // Shows the release label once the drag passes the pull distance, and the pull
                    // label before that.
                    header.show(far ? header.releaseLabel : header.pullLabel);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Without a listener, a long drag starts nothing and the header is hidden. A short
                // drag hides it too, unless a refresh is already running, in which case the header
                // stays up.
                if (far && canPull() && listener != null) {
                    refreshing = true;
                    header.show(header.refreshingLabel);
                    listener.onRefresh(this);
                } else if (!refreshing) {
                    header.setVisibility(GONE);
                }
                break;
        }
        return true;
    }

    /** 头部的提示文字 */
    static class LoadingLayout extends TextView implements ILoadingLayout {
        /**
         * Label fields are read directly by the outer class when it chooses what to show.
         */
        CharSequence pullLabel = "下拉刷新";
        CharSequence releaseLabel = "松开刷新";
        CharSequence refreshingLabel = "正在刷新...";
        private CharSequence lastUpdatedLabel = "";

        LoadingLayout(Context context) {
            super(context);
            int padding = (int) (10 * getResources().getDisplayMetrics().density);
            setPadding(0, padding, 0, padding);
            setGravity(Gravity.CENTER);
            setTextColor(0xFF888888);
            setVisibility(GONE);
        }

        void show(CharSequence label) {
            // Adds a second line with the last-updated text only when it is non-empty.
            setText(lastUpdatedLabel.length() > 0 ? label + "\n最后更新：" + lastUpdatedLabel : label);
            setVisibility(VISIBLE);
        }

        public void setPullLabel(CharSequence pullLabel) {
            this.pullLabel = pullLabel;
        }

        public void setRefreshingLabel(CharSequence refreshingLabel) {
            this.refreshingLabel = refreshingLabel;
        }

        public void setReleaseLabel(CharSequence releaseLabel) {
            this.releaseLabel = releaseLabel;
        }

        public void setLastUpdatedLabel(CharSequence label) {
            // Null is stored as an empty string so show can test its length.
            lastUpdatedLabel = label == null ? "" : label;
        }

        public void setLoadingDrawable(Drawable drawable) {
            // Places the drawable to the left of the text at its intrinsic size.
            setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

        public void setTextTypeface(Typeface tf) {
            setTypeface(tf);
        }
    }
}
