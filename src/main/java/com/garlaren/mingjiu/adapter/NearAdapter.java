/*
 * Lists nearby stores, each showing one featured product. Each row is reused through
 * ViewHolder.getHolder, which caches the row's view lookups in its tag. A row shows the store's
 * name, rating, comment count, address and distance, plus the product's price, name and sales
 * count. It has three click targets: the store area opens StoreActivity with the serialized Store,
 * the cart icon adds one unit of the product through ShopCarController, and the product area opens
 * GoodsDetailActivity with the product id.
 */
package com.garlaren.mingjiu.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlaren.mingjiu.MyApplication;
import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.activity.market.GoodsDetailActivity;
import com.garlaren.mingjiu.activity.shop.StoreActivity;
import com.garlaren.mingjiu.bean.Store;
import com.garlaren.mingjiu.fragment.ShopCarController;

import java.text.DecimalFormat;
import java.util.List;

public class NearAdapter extends BaseAdapter {

	private Context context;
	private List<Store> list;
	
	public NearAdapter(Context context,List<Store> list){
		this.context = context;
		this.list = list;
	}
	
	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the Store; callers must index list
		// themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent, so the layout's root layout parameters are not applied.
			convertView = inflater.inflate(R.layout.item_category_goods_big_picture, null);
		}
		// The first call builds and tags the holder; later binds of a recycled row reuse it.
		ViewHolder holder = ViewHolder.getHolder(convertView);
		final Store info = list.get(position);
		holder.tv_shop_name.setText(info.name);
		holder.tv_comment_score.setText(info.star+"分");
		holder.tv_comment_count.setText(info.comment+"人已评价");
		holder.tv_shop_location.setText(info.address);
		
		try{
			// "1.5" shows as "1.50km" and "12345.678" as "12345.68km"; a null or non-numeric dis
			// throws and falls back to the raw text plus "km".
			double distance = Double.parseDouble(info.dis);
			DecimalFormat df = new DecimalFormat("##0.00");
			holder.tv_shop_distance.setText(df.format(distance)+"km");
		} catch(Exception e){
			e.printStackTrace();
			holder.tv_shop_distance.setText(info.dis+"km");
		}
		
		// Every Store must carry a non-null prod, or binding throws NullPointerException.
		holder.tv_goods_price.setText("¥" + info.prod.price);
		holder.tv_goods_desc.setText(info.prod.name);
		holder.tv_goods_quantity.setText("已售：" + info.prod.total);
		holder.ll_shop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, StoreActivity.class);
				Bundle bundle = new Bundle();
				// The whole Store is serialized into the extras under "storeInfo".
				bundle.putSerializable("storeInfo", info);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		
		holder.iv_put_in_cart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Always adds quantity "1", using tprice rather than the displayed price.
				ShopCarController.addShopCar(context, info.prod.id, "1", info.prod.tprice);
			}
		});
		
		holder.rl_goods.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, GoodsDetailActivity.class);
				intent.putExtra("productId", info.prod.id);
				context.startActivity(intent);
			}
		});
		

		// The image is requested on every bind, so a recycled row receives the new item's picture.
		MyApplication.loadImage(context, info.prod.image, holder.iv_goods_img);
		
		return convertView;
	}

	/**
	 * Static, so holders keep no reference to the adapter.
	 */
	static class ViewHolder{
		TextView tv_shop_name;
		TextView tv_comment_score;
		TextView tv_comment_count;
		TextView tv_shop_location;
		TextView tv_shop_distance;
		ImageView iv_goods_img;
		TextView tv_goods_price;
		ImageView iv_put_in_cart;
		TextView tv_goods_desc;
		TextView tv_goods_quantity;
		LinearLayout ll_shop;
		RelativeLayout rl_goods;
		
		/**
		 * Private, so rows get their holder only through getHolder.
		 */
		private ViewHolder(View convertView){
			tv_shop_name = (TextView) convertView.findViewById(R.id.tv_shop_name);
			tv_comment_score = (TextView) convertView.findViewById(R.id.tv_comment_score);
			tv_comment_count = (TextView) convertView.findViewById(R.id.tv_comment_count);
			tv_shop_location = (TextView) convertView.findViewById(R.id.tv_shop_location);
			tv_shop_distance = (TextView) convertView.findViewById(R.id.tv_shop_distance);
			tv_goods_price = (TextView) convertView.findViewById(R.id.tv_goods_price);
			tv_goods_quantity = (TextView) convertView.findViewById(R.id.tv_goods_quantity);
			tv_goods_desc = (TextView) convertView.findViewById(R.id.tv_goods_desc);
			iv_put_in_cart = (ImageView) convertView.findViewById(R.id.iv_put_in_cart);
			iv_goods_img = (ImageView) convertView.findViewById(R.id.iv_goods_img);
			ll_shop = (LinearLayout) convertView.findViewById(R.id.ll_shop);
			rl_goods = (RelativeLayout) convertView.findViewById(R.id.rl_goods);
		}
		
		public static ViewHolder getHolder(View view){
			// A row tagged with any other object type would throw ClassCastException here.
			ViewHolder holder = (ViewHolder) view.getTag();
			if(holder == null){
				holder = new ViewHolder(view);
				view.setTag(holder);
			}
			return holder;
		}
	}
}
