package com.garlaren.mingjiu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaren.mingjiu.MyApplication;
import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.bean.SubWineKnowBean;

import java.util.List;

/**
 * 酒知识分类：每组的第一项上方显示组标题
 */
public class KnowListAdapter extends BaseAdapter {
	private Context context;
	private List<SubWineKnowBean> list;

	public KnowListAdapter(Context context, List<SubWineKnowBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public SubWineKnowBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_know, null);
		}
		SubWineKnowBean info = list.get(position);
		TextView tv_header = (TextView) convertView.findViewById(R.id.tv_header);
		boolean first = position == 0 || !info.headerTitle.equals(list.get(position - 1).headerTitle);
		tv_header.setVisibility(first ? View.VISIBLE : View.GONE);
		tv_header.setText(info.headerTitle);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(info.title);
		MyApplication.loadImage(context, info.image, (ImageView) convertView.findViewById(R.id.iv_image));
		return convertView;
	}
}
