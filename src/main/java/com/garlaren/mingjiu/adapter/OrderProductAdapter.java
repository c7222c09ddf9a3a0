/*
 * Binds the products of an order to list rows showing the image, name, unit price and quantity,
 * reusing the list logic in MyBaseAdapter.
 */
package com.garlaren.mingjiu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaren.mingjiu.MyApplication;
import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.bean.Product;

import java.util.List;

/**
 * 订单里的商品：图片、名称、单价、数量
 */
public class OrderProductAdapter extends MyBaseAdapter<Product> {

	public OrderProductAdapter(Context context, List<Product> lists) {
		super(lists, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled row when there is one, keeps it in the inherited itemview field and
		// fills every field below.
		itemview = convertView != null ? convertView : View.inflate(context, R.layout.item_order_product, null);
		Product p = lists.get(position);
		((TextView) itemview.findViewById(R.id.tv_name)).setText(p.name);
		((TextView) itemview.findViewById(R.id.tv_price)).setText("￥" + p.price);
		((TextView) itemview.findViewById(R.id.tv_num)).setText("x" + p.num);
		MyApplication.loadImage(context, p.img, (ImageView) itemview.findViewById(R.id.iv_img));
		return itemview;
	}
}
