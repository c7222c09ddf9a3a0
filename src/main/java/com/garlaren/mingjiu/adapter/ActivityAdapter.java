/*
 * Lists promotional bundles, one row per ActivityProduct, each with its title, current, original
 * and saved price, a nested list of the bundle's cart items, and a button that adds every item of
 * the bundle to the shopping cart. Rows are recycled, and their looked-up views are cached in a
 * ViewHolder stored as the view's tag.
 */
package com.garlaren.mingjiu.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.bean.ActivityProductBean.ActivityProduct;
import com.garlaren.mingjiu.bean.ShopCar;
import com.garlaren.mingjiu.fragment.ShopCarController;

import java.util.List;

/**
 * 活动商品
 */
public class ActivityAdapter extends BaseAdapter {
	private Context context;
	private List<ActivityProduct> list;

	/**
	 * Leaves list null, so getCount reports 0 and no rows are drawn.
	 */
	public ActivityAdapter(Context context) {
		this.context = context;
	}

	public ActivityAdapter(Context context, List<ActivityProduct> list) {
		this.context = context;
		this.list = list;
	}

	public void notifyChange() {
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_activity_product, null);
		}

		ViewHolder holder = ViewHolder.getHolder(convertView);
		// A fresh nested adapter and a fresh click listener are set on every bind, so a recycled
		// row always acts on the bundle it now shows.
		final ActivityProduct info = list.get(position);

		holder.tv_title.setText(info.title);
		holder.tv_price.setText("￥" + info.now);
		holder.tv_old_price.setText("原价：￥" + info.old);
		holder.tv_sub_price.setText("立省￥" + info.dif);

		holder.product_list.setAdapter(new ActivityProductAdapter(context, info.cart));

		holder.tv_add_shopcar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Adds each cart entry with quantity "1"; the per-item try lets the remaining
				// entries still be added if one fails.
				for (ShopCar shopcar : info.cart) {
					try {
						// Strips the yuan suffix, so for example a tprice of "128元" is sent as
						// "128".
						String price = shopcar.tprice.replace("元", "");
						ShopCarController.addShopCar(context, shopcar.id, "1", price + "", false);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

		return convertView;
	}

	static class ViewHolder {
		TextView tv_title;
		TextView tv_price;
		TextView tv_old_price;
		TextView tv_sub_price;
		TextView tv_add_shopcar;
		AdapterListView product_list;

		private ViewHolder(View convertView) {
			tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			product_list = (AdapterListView) convertView.findViewById(R.id.product_list);
			tv_old_price = (TextView) convertView.findViewById(R.id.tv_old_price);
			tv_sub_price = (TextView) convertView.findViewById(R.id.tv_sub_price);
			tv_add_shopcar = (TextView) convertView.findViewById(R.id.tv_add_shopcar);
			// Strike-through and anti-aliasing are set once, when the holder is built, and stay on
			// the reused view.
			tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			tv_old_price.getPaint().setAntiAlias(true);//抗锯齿
		}

		public static ViewHolder getHolder(View convertView) {
			ViewHolder holder = (ViewHolder) convertView.getTag();
			if (holder == null) {
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}

			return holder;
		}
	}
}
