/*
 * Shows delivery orders as rows with vehicle, both addresses, sender and receiver contacts, time,
 * fare and delivery status. Views are cached through a ViewHolder stored in each row's tag.
 */
package com.garlaren.mingjiu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.bean.DriverOrderBean;

import java.util.List;

public class SameCityAdapter extends MyBaseAdapter<DriverOrderBean.DriverOrder> {

	public SameCityAdapter(List<DriverOrderBean.DriverOrder> lists, Context context) {
		super(lists, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.samecitylistitem_layout, null);
		}
		DriverOrderBean.DriverOrder info = lists.get(position);
		ViewHolder holder = ViewHolder.getHolder(convertView);
		
		holder.tv_car.setText(info.brand);
		// The fields f, fnm, fmo, t, tnm and tmo are shown exactly as they come from the bean,
		// with only the label text added.
		holder.tv_start_address.setText(info.f);
		holder.tv_sender.setText("发货人："+info.fnm+"    "+info.fmo);
		holder.tv_end_address.setText(info.t);
		holder.tv_getter.setText("收货人："+info.tnm+"    "+info.tmo);
		holder.tv_time.setText(info.time);
		holder.tv_price.setText("实际费用："+info.fare+"元");
		// Only status "1" reads as delivered, and any other value reads as in delivery; status
		// must not be null, since equals is called on it.
		if(info.status.equals("1"))
			holder.tv_status.setText("配送完成");
		else
			holder.tv_status.setText("正在配送");
			
		return convertView;
	}
	
	public static class ViewHolder {
		
		TextView tv_status, tv_price, tv_start_address, tv_sender, tv_end_address, tv_getter, tv_car, tv_time;
		
		private ViewHolder(View convertView) {
			tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			tv_start_address = (TextView) convertView.findViewById(R.id.tv_start_address);
			tv_sender = (TextView) convertView.findViewById(R.id.tv_sender);
			tv_end_address = (TextView) convertView.findViewById(R.id.tv_end_address);
			tv_getter = (TextView) convertView.findViewById(R.id.tv_getter);
			tv_car = (TextView) convertView.findViewById(R.id.tv_car);
			tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		}

		/**
		 * The first call on a view creates the holder and stores it in the tag, and later calls
		 * reuse it.
		 */
		public static ViewHolder getHolder(View v) {
			ViewHolder holder = (ViewHolder) v.getTag();
			if (holder == null) {
				holder = new ViewHolder(v);
				v.setTag(holder);
			}
			return holder;
		}
	}
}
