/*
 * Thin subclass of MyListView that only exposes the two-argument constructor used when inflating
 * from XML.
 */
package com.garlaren.mingjiu.adapter;

import android.content.Context;
import android.util.AttributeSet;

import com.leaf.library.widget.MyListView;

/**
 * 列表条目中嵌套的 ListView：显示全部条目，getChildAt 可取到每一项
 */
public class AdapterListView extends MyListView {

    public AdapterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
