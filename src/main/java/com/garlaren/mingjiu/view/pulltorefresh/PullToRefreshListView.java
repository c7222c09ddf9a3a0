/*
 * Puts a plain ListView inside PullToRefreshBase and answers its edge questions from the list's
 * visible children. The two static helpers take any AbsListView, so the grid version shares them.
 */
package com.garlaren.mingjiu.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 下拉刷新的 ListView
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    protected boolean isReadyForPullDown() {
        return isAtTop(getRefreshableView());
    }

    @Override
    protected boolean isReadyForPullUp() {
        return isAtBottom(getRefreshableView());
    }

    static boolean isAtTop(AbsListView view) {
        // An empty list counts as at the top; otherwise the first row must be item 0, with its top
        // not above the top padding.
        return view.getChildCount() == 0
                || (view.getFirstVisiblePosition() == 0 && view.getChildAt(0).getTop() >= view.getPaddingTop());
    }

    static boolean isAtBottom(AbsListView view) {
        // Ready when there are no items or no laid-out rows. Otherwise, with 20 items, the last
        // visible position must be 19 and that row's bottom must not pass below the bottom
        // padding.
        int count = view.getCount();
        if (count == 0 || view.getChildCount() == 0) {
            return true;
        }
        return view.getLastVisiblePosition() == count - 1
                && view.getChildAt(view.getChildCount() - 1).getBottom() <= view.getHeight() - view.getPaddingBottom();
    }
}
