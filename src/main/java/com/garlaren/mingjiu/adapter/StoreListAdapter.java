package com.garlaren.mingjiu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaren.mingjiu.MyApplication;
import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.bean.Store;

import java.util.List;

/**
 * 搜索到的店铺
 */
public class StoreListAdapter extends BaseAdapter {
	private Context context;
	private List<Store> list;

	public StoreListAdapter(Context context, List<Store> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Store getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_store_list, null);
		}
		Store info = list.get(position);
		((TextView) convertView.findViewById(R.id.tvName)).setText(info.name);
		((TextView) convertView.findViewById(R.id.tv_collectdes)).setText("服务：" + info.star);
		MyApplication.loadImage(context, info.cover, (ImageView) convertView.findViewById(R.id.iv_image));
		return convertView;
	}
}
