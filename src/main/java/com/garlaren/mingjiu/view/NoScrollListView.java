/*
 * Subclass of MyListView that adds nothing; its constructor only passes the context and attributes
 * on.
 */
package com.garlaren.mingjiu.view;

import android.content.Context;
import android.util.AttributeSet;

import com.leaf.library.widget.MyListView;

/**
 * 在 ScrollView 中显示全部条目的 ListView
 */
public class NoScrollListView extends MyListView {

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
