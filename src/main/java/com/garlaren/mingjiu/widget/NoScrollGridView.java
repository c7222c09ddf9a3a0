/*
 * Constructor-only subclass of the library's MyGridView; all layout behaviour comes from that
 * class.
 */
package com.garlaren.mingjiu.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.leaf.library.widget.MyGridView;

/**
 * 在 ScrollView 中显示全部条目的 GridView
 */
public class NoScrollGridView extends MyGridView {

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
