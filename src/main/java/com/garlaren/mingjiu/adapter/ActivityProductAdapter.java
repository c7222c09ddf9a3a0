/*
 * Row adapter for the products in a package, binding each ShopCar from the list and context held
 * by MyBaseAdapter into item_activity_goods.
 */
package com.garlaren.mingjiu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaren.mingjiu.MyApplication;
import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.bean.ShopCar;

import java.util.List;

/**
 * 套餐里的商品：图片、名称、价格、数量
 */
public class ActivityProductAdapter extends MyBaseAdapter<ShopCar> {

	public ActivityProductAdapter(Context context, List<ShopCar> list) {
		super(list, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused; each field is looked up and rebound on every call.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_activity_goods, null);
		}
		ShopCar info = lists.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(info.name);
		((TextView) convertView.findViewById(R.id.tv_price)).setText("￥" + info.tprice);
		((TextView) convertView.findViewById(R.id.tv_num)).setText("×" + info.num);
		// loadImage retags the view, so a recycled row drops a late image meant for its previous
		// item.
		MyApplication.loadImage(context, info.img, (ImageView) convertView.findViewById(R.id.iv_img));
		return convertView;
	}
}
