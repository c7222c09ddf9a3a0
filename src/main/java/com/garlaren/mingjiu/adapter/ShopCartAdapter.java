/*
 * Shows the cart grouped by store: each row has a store checkbox, the store's name and image, and
 * a nested AdapterListView of its goods driven by a GoodsAdapter. The store checkbox pushes its
 * state down to every item, while notifyChecked works the other way and sets the store checkbox
 * from its items. Each GoodsAdapter receives this adapter, the row view, its position and the
 * total price view, which lets it reach notifyChecked for its row.
 */
package com.garlaren.mingjiu.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlaren.mingjiu.MyApplication;
import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.bean.ShopCar;
import com.garlaren.mingjiu.bean.StoreBean;

import java.util.List;

public class ShopCartAdapter extends BaseAdapter {

	List<StoreBean> list;
	Context context;
	/**
	 * Passed through unchanged to each GoodsAdapter; this class never writes to it.
	 */
	TextView tv_price;

	public ShopCartAdapter(Context context, List<StoreBean> list, TextView tv_price) {
		this.context = context;
		this.list = list;
		this.tv_price = tv_price;
	}

	@Override
	public int getCount() {
		return list == null?0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null, so callers cannot get a store from this adapter by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_goods_cart, null);
		}
		ViewHolder holder = ViewHolder.getHolder(convertView);
		final StoreBean store = list.get(position);
		holder.tv_shop_name.setText(store.name);
		List<ShopCar> prod = store.prod;
		// A new GoodsAdapter is made on every bind, tied to this row's view and position.
		final GoodsAdapter adapter = new GoodsAdapter(context,store.prod,this,convertView,position,tv_price);
		holder.lv_goods .setAdapter(adapter);
		holder.cb_check.setChecked(store.isChecked);
		MyApplication.loadImage(context,store.img,holder.iv_shop_img);
		
		final ViewHolder tempHolder = holder;
		
		holder.rl_check.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Flips the store flag and then copies it to each product. The index i follows the
				// order of store.prod, so each setChecked call matches its product.
				store.isChecked = !store.isChecked;
				tempHolder.cb_check.setChecked(store.isChecked);
				int i = 0;
				for (ShopCar shopcar : store.prod) {
					shopcar.isChecked = store.isChecked;
					adapter.setChecked(tempHolder.lv_goods,i,store.isChecked);
					i++;
				}
			}
		});
		
		return convertView;
	}
	//判断全选还是单选
	public void notifyChecked(int position, View view) {
		// The store counts as checked only if every product is checked; for example, three
		// products with one unchecked give false, and an empty product list gives true.
		StoreBean info = list.get(position);
		boolean isAllCheckd = true;
		for (ShopCar shopCar : info.prod){
			if(!shopCar.isChecked){
				isAllCheckd = false;
				break;
			}
		}
		// The view must be the row view whose tag holds a ViewHolder, as getHolder leaves it.
		ViewHolder holder = (ViewHolder) view.getTag();
		holder.cb_check.setChecked(isAllCheckd);
		list.get(position).isChecked = isAllCheckd;
    }

	static class ViewHolder {
		AdapterListView lv_goods;
		RelativeLayout rl_check;
		CheckBox cb_check;
		ImageView iv_shop_img;
		TextView tv_shop_name;

		private ViewHolder(View view) {
			tv_shop_name = (TextView) view.findViewById(R.id.tv_shop_name);
			lv_goods = (AdapterListView) view.findViewById(R.id.lv_goods);
			rl_check = (RelativeLayout) view.findViewById(R.id.rl_check);
			cb_check = (CheckBox) view.findViewById(R.id.cb_check);
			iv_shop_img = (ImageView) view.findViewById(R.id.iv_shop_img);
		}

		// 取得缓存view
		public static ViewHolder getHolder(View v) {
			// The holder lives in the view's tag, so each row view is searched only once.
			ViewHolder holder = (ViewHolder) v.getTag();
			if (holder == null) {// 不存在
				holder = new ViewHolder(v);
				v.setTag(holder);
			}
			return holder;
		}
	}
}
