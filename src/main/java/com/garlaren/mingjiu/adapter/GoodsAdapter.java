/*
 * Lists the goods of one shop group inside the cart and keeps a shared total-price TextView in
 * step with which goods are checked. Tapping a row's check area flips the ShopCar's isChecked and
 * updates the checkbox. It then passes pos and parentView to the parent ShopCartAdapter, and
 * finally adds or subtracts that item's cost from the total. setChecked lets a caller flip a row's
 * checkbox and total from outside.
 */
package com.garlaren.mingjiu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlaren.mingjiu.MyApplication;
import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.bean.ShopCar;

import java.math.BigDecimal;
import java.util.List;

public class GoodsAdapter extends BaseAdapter {
	Context context;
	List<ShopCar> list;
	/**
	 * Index of this group in the parent list, passed back together with parentView when a child's
	 * check state changes.
	 */
	int pos;
	View parentView;
	ShopCartAdapter parentAdapter;

	/**
	 * Must hold plain numeric text, because calcTotalPrice parses it. If parsing fails, the
	 * exception is logged and the total stays as it is.
	 */
	TextView tv_total_price;

	public GoodsAdapter(Context context, List<ShopCar> list, ShopCartAdapter parentAdapter, final View parentView,
			final int position, TextView tv_total_price) {
		this.context = context;
		this.list = list;
		this.parentView = parentView;
		this.pos = position;
		this.parentAdapter = parentAdapter;
		this.tv_total_price = tv_total_price;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position,View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_cart_goods, null);
		}
		final ViewHolder holder = ViewHolder.getHolder(convertView);
		final ShopCar info = list.get(position);
		
		
		MyApplication.loadImage(context, info.img, holder.iv_goods_img);
		holder.tv_goods_desc.setText(info.name);
		holder.tv_goods_price.setText("￥" + info.tprice);
		holder.tv_goods_count.setText("x" + info.num);
		holder.cb_check.setChecked(info.isChecked);
		holder.rl_check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				info.isChecked = !info.isChecked;
				holder.cb_check.setChecked(info.isChecked);
				parentAdapter.notifyChecked(pos,parentView);
				//calculate total price
				calcTotalPrice(position,info.isChecked);
			}
		});
		return convertView;
	}
	
	/**
	 * position indexes the ListView's current child views. The total changes only when the
	 * checkbox actually flips, so repeated calls with the same state do not count an item twice.
	 */
	public void setChecked(ListView parentView,int position,boolean isChecked){
		View convertView = parentView.getChildAt(position);
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (holder.cb_check.isChecked() != isChecked) {
			holder.cb_check.setChecked(isChecked);
			calcTotalPrice(position,isChecked);
		}
	}

	private void calcTotalPrice(int position,boolean isChecked) {
		try {
			double totalPrice = Double.parseDouble(tv_total_price.getText().toString().trim());
			// Line cost is tprice times num, both parsed from strings.
			double curPrice = (Double.parseDouble(list.get(position).tprice)) * Double.parseDouble(list.get(position).num);
			if (isChecked) {
				totalPrice += curPrice;
				BigDecimal bd = new BigDecimal(totalPrice);
				// Both branches round half-up to two decimals. For example, a total of 10.5 plus
				// 3.2×2 gives 16.9, which is written back as "16.9" because converting a double to
				// a string drops trailing zeros.
				totalPrice = bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
				tv_total_price.setText(totalPrice + "");
			} else {
				totalPrice -= curPrice;
				BigDecimal bd = new BigDecimal(totalPrice);
				totalPrice = bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
				tv_total_price.setText(totalPrice + "");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	static class ViewHolder {
		TextView tv_goods_desc;
		TextView tv_goods_price;
		TextView tv_goods_count;
		ImageView iv_goods_img;
		CheckBox cb_check;
		RelativeLayout rl_check;
		
		private ViewHolder(View view) {
			tv_goods_desc = (TextView) view.findViewById(R.id.tv_goods_desc);
			tv_goods_price = (TextView) view.findViewById(R.id.tv_goods_price);
			tv_goods_count = (TextView) view.findViewById(R.id.tv_goods_count);
			
			iv_goods_img = (ImageView) view.findViewById(R.id.iv_goods_img);
			rl_check = (RelativeLayout) view.findViewById(R.id.rl_check);
			cb_check = (CheckBox) view.findViewById(R.id.cb_check);
		}
		
		/**
		 * Creates and tags the holder only for a view that has none yet; reused views return their
		 * cached holder.
		 */
		public static ViewHolder getHolder(View view) {
			 ViewHolder holder = (ViewHolder) view.getTag();
			if(holder == null){
				holder = new ViewHolder(view);
				view.setTag(holder);
			}
			
			return holder;
		}
	}
	
}
