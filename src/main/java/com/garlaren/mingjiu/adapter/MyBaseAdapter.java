/*
 * Base for the list adapters: it holds the item list and context and answers count, item and id
 * queries, leaving only getView to subclasses.
 */
package com.garlaren.mingjiu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：子类只写 getView
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
	protected List<T> lists;
	protected Context context;
	/**
	 * Scratch row field that some subclasses write in getView.
	 */
	protected View itemview;

	public MyBaseAdapter(List<T> lists, Context context) {
		this.lists = lists;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty; getItem has no such guard.
		return lists == null ? 0 : lists.size();
	}

	@Override
	public T getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
