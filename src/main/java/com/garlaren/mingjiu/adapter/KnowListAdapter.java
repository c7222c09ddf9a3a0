/*
 * Binds knowledge categories to list rows, each with a title and an image, and shows a group
 * header above the first row of each group. Grouping is worked out from neighbouring items in the
 * list, so items of one group must sit next to each other.
 */
package com.garlaren.mingjiu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaren.mingjiu.MyApplication;
import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.bean.SubWineKnowBean;

import java.util.List;

/**
 * 酒知识分类：每组的第一项上方显示组标题
 */
public class KnowListAdapter extends MyBaseAdapter<SubWineKnowBean> {

	public KnowListAdapter(Context context, List<SubWineKnowBean> list) {
		super(list, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_know, null);
		}
		SubWineKnowBean info = lists.get(position);
		TextView tv_header = (TextView) convertView.findViewById(R.id.tv_header);
		// A row starts a group when it is row 0 or its headerTitle differs from the previous
		// item's; for titles A, A, B the header shows on rows 0 and 2. headerTitle must not be
		// null, since equals is called on it.
		boolean first = position == 0 || !info.headerTitle.equals(lists.get(position - 1).headerTitle);
		// Visibility is set on both branches because a recycled row may still carry the other
		// state.
		tv_header.setVisibility(first ? View.VISIBLE : View.GONE);
		tv_header.setText(info.headerTitle);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(info.title);
		MyApplication.loadImage(context, info.image, (ImageView) convertView.findViewById(R.id.iv_image));
		return convertView;
	}
}
