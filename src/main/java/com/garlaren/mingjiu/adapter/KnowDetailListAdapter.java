/*
 * Binds each article of one knowledge category to a list row showing its name, the poster's nick,
 * the date and time, and a head image. MyBaseAdapter supplies the count and item lookup, so this
 * class only fills rows.
 */
package com.garlaren.mingjiu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaren.mingjiu.MyApplication;
import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.bean.WineKnowDetail;

import java.util.List;

/**
 * 某一分类下的酒知识文章
 */
public class KnowDetailListAdapter extends MyBaseAdapter<WineKnowDetail.WineKnowDetailBean> {

	public KnowDetailListAdapter(Context context, List<WineKnowDetail.WineKnowDetailBean> list) {
		super(list, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, and every field is rebound below, so no text from an
		// earlier item survives.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_know_detail, null);
		}
		WineKnowDetail.WineKnowDetailBean info = lists.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(info.name);
		((TextView) convertView.findViewById(R.id.tv_nick)).setText(info.nick);
		((TextView) convertView.findViewById(R.id.tv_date)).setText(info.date + " " + info.time);
		MyApplication.loadImage(context, info.head, (ImageView) convertView.findViewById(R.id.iv_head));
		return convertView;
	}
}
