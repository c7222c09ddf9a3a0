/*
 * Binds each store found by a search to a list row with its name, its star value after a service
 * label, and its cover image.
 */
package com.garlaren.mingjiu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaren.mingjiu.MyApplication;
import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.bean.Store;

import java.util.List;

/**
 * 搜索到的店铺
 */
public class StoreListAdapter extends MyBaseAdapter<Store> {

	public StoreListAdapter(Context context, List<Store> list) {
		super(list, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_store_list, null);
		}
		Store info = lists.get(position);
		((TextView) convertView.findViewById(R.id.tvName)).setText(info.name);
		((TextView) convertView.findViewById(R.id.tv_collectdes)).setText("服务：" + info.star);
		MyApplication.loadImage(context, info.cover, (ImageView) convertView.findViewById(R.id.iv_image));
		return convertView;
	}
}
