/*
 * Lists Product items with name, price, sales count and image, each with an add button that passes
 * the product's id and price to ShopCarController.addShopCar. Row views are looked up once per
 * recycled view and cached in a ViewHolder kept in the view's tag.
 */
package com.garlaren.mingjiu.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaren.mingjiu.MyApplication;
import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.bean.Product;
import com.garlaren.mingjiu.fragment.ShopCarController;

import java.util.List;

public class Pro_type_adapter extends BaseAdapter implements OnClickListener{
	private List<Product> list;
	private Context context;


	public Pro_type_adapter(Context context,List<Product> list){
		this.list=list;
		this.context=context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows.
		return list==null?0:list.size();
		
	}

	@Override
	public Product getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The row is inflated with MyApplication.context rather than the context given to the
			// constructor.
			convertView = View.inflate(MyApplication.context, R.layout.list_pro_type_item, null);
		}
		ViewHolder holder = ViewHolder.getHolder(convertView);
		final Product info = list.get(position);
		holder.name.setText(info.name);
		holder.tv_price.setText(info.price);

		holder.tv_sell_num.setText("已售:"+info.sales+"笔");
		MyApplication.loadImage(context,info.img,holder.icon);
		// A fixed drawable is set as the icon's background, behind the loaded image.
		holder.icon.setBackgroundResource(R.drawable.last4);
		holder.iv_add_in.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The quantity argument is the expression info.num+1 turned into a String; info is
				// the final copy captured for this row.
				ShopCarController.addShopCar(context,info.id,info.num+1+"",info.price);
			}
		});
		return convertView;
	}


	@Override
	public void onClick(View v) {
		
	}


	private static class ViewHolder {
		private ImageView iv_add_in,icon;
		private TextView name,tv_price,tv_sell_num;

		private ViewHolder(View convertView) {
			icon = (ImageView) convertView.findViewById(R.id.typeicon);
			iv_add_in = (ImageView) convertView.findViewById(R.id.iv_add_in);
			name = (TextView) convertView.findViewById(R.id.typename);
			tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			tv_sell_num = (TextView) convertView.findViewById(R.id.tv_sell_num);
		}

		// 取得缓存view
		public static Pro_type_adapter.ViewHolder getHolder(View v) {
			// The holder lives in the view's tag, so findViewById runs only the first time a view
			// is seen.
			Pro_type_adapter.ViewHolder holder = (Pro_type_adapter.ViewHolder) v.getTag();
			if (holder == null) {// 不存在
				holder = new Pro_type_adapter.ViewHolder(v);
				v.setTag(holder);
			}
			return holder;
		}
	}

}
