/*
 * Wraps a child view supplied by a subclass between two hidden tip texts and turns vertical drags
 * into refresh requests. onInterceptTouchEvent watches each gesture and takes it over once it
 * moves past the touch slop in a direction the subclass reports as ready. onTouchEvent then
 * measures the drag on release and calls firstRefresh for a pull down or pullUp for a pull up.
 * Each of these shows its tip, sets a busy flag and calls the listener, and that flag blocks
 * repeats until the matching complete method clears it and hides the tip.
 */
package com.garlaren.mingjiu.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载容器：头部和底部是提示文字，中间是可刷新的控件。
 * 默认在第一次显示时自动下拉刷新一次。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Receives the refresh and load requests; the implementation must later call
     * onPullDownRefreshComplete or onPullUpRefreshComplete, or no further request of that kind is
     * made.
     */
    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Minimum drag on release, in dp, scaled by display density in onTouchEvent.
     */
    private static final int PULL_DISTANCE_DP = 60;

    private final T refreshableView;
    private final TextView header;
    private final TextView footer;
    private OnRefreshListener<T> listener;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled = false;
    private boolean autoRefresh = true;
    /**
     * Set on the first attach that schedules the automatic refresh, so detaching and reattaching
     * does not schedule another.
     */
    private boolean autoRefreshDone;
    /**
     * Busy flags for the two directions; each is set when its request goes out and cleared only by
     * the matching complete method.
     */
    private boolean refreshing;
    private boolean loading;
    private CharSequence lastUpdatedLabel = "";
    /**
     * Y of the latest ACTION_DOWN, written by both touch methods; every drag distance is measured
     * from it.
     */
    private float downY;
    private boolean dragging;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = createTip(context);
        footer = createTip(context);
        // Called from this constructor, before a subclass constructor's own body runs, so an
        // override must not rely on subclass fields.
        refreshableView = createRefreshableView(context, attrs);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 gives the refreshable view all the space left by the two tips,
        // whether they are shown or gone.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private TextView createTip(Context context) {
        TextView tip = new TextView(context);
        tip.setGravity(Gravity.CENTER);
        // 10 dp of vertical padding; at density 2.0 that is 20 px.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        tip.setPadding(0, padding, 0, padding);
        tip.setTextColor(0xFF888888);
        tip.setVisibility(GONE);
        return tip;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** 列表是否在顶部，可以下拉 */
    protected abstract boolean isReadyForPullDown();

    /** 列表是否在底部，可以上拉 */
    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setPullLoadEnabled(boolean enabled) {
        pullLoadEnabled = enabled;
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        lastUpdatedLabel = label;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoRefresh && !autoRefreshDone) {
            autoRefreshDone = true;
            // Posted rather than run at once, so a listener set later in the same pass still gets
            // the call. autoRefresh is read again, so setAutoRefresh(false) before the post runs
            // cancels it. If no listener is set by then, firstRefresh returns and the automatic
            // refresh is not tried again.
            post(new Runnable() {
                @Override
                public void run() {
                    if (autoRefresh) {
                        firstRefresh();
                    }
                }
            });
        }
    }

    /** 由代码发起一次下拉刷新 */
    public void firstRefresh() {
        // Returning before refreshing is set means a call without a listener changes nothing, and
        // a repeat while busy is dropped.
        if (refreshing || listener == null) {
            return;
        }
        refreshing = true;
        header.setText(lastUpdatedLabel.length() > 0 ? "正在刷新...\n最后更新：" + lastUpdatedLabel : "正在刷新...");
        header.setVisibility(VISIBLE);
        listener.onPullDownToRefresh(this);
    }

    private void pullUp() {
        if (loading || listener == null) {
            return;
        }
        loading = true;
        footer.setText("正在加载...");
        footer.setVisibility(VISIBLE);
        listener.onPullUpToRefresh(this);
    }

    public void onPullDownRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    public void onPullUpRefreshComplete() {
        loading = false;
        footer.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                // Takes the gesture from the child only after it moves farther than the touch
                // slop, and only toward an enabled side that is ready. Once true, dragging stays
                // true until the next ACTION_DOWN or release, so later events keep coming here.
                if (Math.abs(dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                        && ((dy > 0 && pullRefreshEnabled && isReadyForPullDown())
                        || (dy < 0 && pullLoadEnabled && isReadyForPullUp()))) {
                    dragging = true;
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            // Claiming ACTION_DOWN makes this view receive the rest of a gesture that no child
            // consumed.
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            float dy = event.getY() - downY;
            // 60 dp in pixels; at density 3.0 a release must be more than 180 px from downY.
            float distance = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
            dragging = false;
            // Pull down is checked first; for a pull up dy is negative, so -dy is compared with
            // the same distance.
            if (dy > distance && pullRefreshEnabled && isReadyForPullDown()) {
                firstRefresh();
            } else if (-dy > distance && pullLoadEnabled && isReadyForPullUp()) {
                pullUp();
            }
        }
        return true;
    }
}
