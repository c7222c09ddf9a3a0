/*
 * Adapter that always reports zero items, so any view using it stays empty; the constructor keeps
 * nothing.
 */
package com.garlaren.mingjiu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 积分兑换的格子：CountPager 只交给它 Context、不交数据，所以没有格子
 */
public class CountAdapter extends BaseAdapter {

	public CountAdapter(Context context) {
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Not reached while getCount is 0; it returns convertView unchanged.
		return convertView;
	}
}
