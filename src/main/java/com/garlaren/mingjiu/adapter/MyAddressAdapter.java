/*
 * Shows shipping addresses in rows that slide sideways to reveal a delete action, for a host that
 * must be a SelectAddressActivity. The constructor moves the first default address to the front of
 * the caller's own list. Each row's touch listener snaps its scroll view open or shut and
 * remembers the open row in resetView, which the next touch-down closes. A row tap either opens
 * the edit screen or hands the address back to the host, depending on flag. Delete sends a server
 * request and drops the row only when the reply has no error.
 */
package com.garlaren.mingjiu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.activity.shop.ChangeAdressActivity;
import com.garlaren.mingjiu.activity.shop.SelectAddressActivity;
import com.garlaren.mingjiu.bean.IndexBean;
import com.garlaren.mingjiu.bean.MyAddressBean.Address;
import com.garlaren.mingjiu.utils.NetUtils;
import com.garlaren.mingjiu.utils.ToastUtils;
import com.lidroid.xutils.exception.HttpException;

import java.util.List;

public class MyAddressAdapter extends BaseAdapter {

	/**
	 * The caller's list itself; the constructor's reorder and each successful delete change it in
	 * place.
	 */
	private List<Address> list;
	private Context context;
	private int width;
	/**
	 * The constructor's cast means any other Context type throws ClassCastException.
	 */
	private SelectAddressActivity parentLayout;


	/**
	 * Index of the first address whose def is "1", or 0 when there is none.
	 */
	int def;
	/**
	 * Nonzero makes a row tap open the edit screen; zero returns the address to the host.
	 */
	int flag;

	public MyAddressAdapter(Context context, List<Address> list,int width,int flag) {
		this.flag = flag;
		this.list = list;
		this.context = context;
		this.width=width;
		parentLayout = (SelectAddressActivity) context;

		// Every def must be non-null. If no entry has def "1", def stays 0 and the order is
		// unchanged; an empty list stays empty.
		for (int i = 0; i < list.size(); i++) {
			if(list.get(i).def.equals("1")){				
				def = i;
				break;
			}
		}
		
		if (list.isEmpty()) return;
		// Example: defs ["0","1","1"] give def = 1, so [A, B, C] becomes [B, A, C]; only the first
		// match moves.
		Address address = list.get(def);
		list.remove(def);
		list.add(0,address);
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
	public View getView( final int position, View convertView, ViewGroup parent) {
		 Holder holder = null;
		// Only views that pass this check reuse their Holder; any other view is replaced by a
		// freshly inflated row.
		if (convertView != null && convertView instanceof HorizontalScrollView) {
			holder = (Holder) convertView.getTag();
		} else {
			holder = new Holder();
			
			convertView = View.inflate(context, R.layout.item_my_address, null);
			convertView.setTag(holder);
			holder.hSView = (HorizontalScrollView) convertView.findViewById(R.id.hsv);
			holder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
			holder.tv_loc = (TextView) convertView.findViewById(R.id.tv_loc);
			holder.tv_moren=(TextView) convertView.findViewById(R.id.tv_moren);
			holder.action = convertView.findViewById(R.id.action);
			
			// Only new rows get this width, so a reused row keeps the width it was created with.
			ViewGroup.LayoutParams lp = holder.ll.getLayoutParams();
			lp.width=width;
		}
		final Address address = list.get(position);
		holder.tv_name.setText("收货人:"+address.name);
		holder.tv_phone.setText(address.mobile);
		holder.tv_loc.setText("收货地址:"+address.region+address.extend+address.address);
		if(address.def.equals("1")){
			holder.tv_moren.setVisibility(View.VISIBLE);
		}else{
			holder.tv_moren.setVisibility(View.GONE);
		}
		
		// Snaps the row open or closed after a horizontal swipe
		convertView.setOnTouchListener(new View.OnTouchListener() {

			
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// This local flag hides the adapter's flag; returning true consumes a swipe's
				// ACTION_UP, while false lets the row handle the event as usual.
				boolean flag = false;
				
				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN:
					// Closes the row opened by the previous swipe before a new gesture starts.
					if(resetView != null){
						resetView.smoothScrollTo(0, 0);
					}
					x1 = (int) event.getRawX();
					y1 = (int) event.getRawY();
					
					break;
				case MotionEvent.ACTION_UP:
					x2 = (int) event.getRawX();
					y2 = (int) event.getRawY();
					
					// Straight-line distance in raw pixels from down to up; dx 9 and dy 12 give
					// exactly 15, which counts as a swipe.
					double length = Math.sqrt(Math.abs(x1-x2)*(Math.abs(x1-x2))+Math.abs(y1-y2)
							*(Math.abs(y1-y2)));
					if(length < 15){
						flag = false;
						break;
					}
					
					vh = (Holder) v.getTag();
					int scrollX = vh.hSView.getScrollX();
					int actionW = vh.action.getWidth();
					
					// With actionW 200, scrollX 99 snaps shut and scrollX 100 snaps open to 200.
					if(scrollX < actionW /2){						
						vh.hSView.smoothScrollTo(0, 0);
					}else{
						vh.hSView.smoothScrollTo(actionW, 0);
						resetView = vh.hSView;
					}
					flag = true;
					
					break;
				}

				
				return flag;
			}
			
		});
		
		holder.ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final Address info = list.get(position);

				if(flag!=0){
					// Request code 112 reaches the host's onActivityResult.
					Intent intent = new Intent(context, ChangeAdressActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("info", info);
					intent.putExtras(bundle);
					((SelectAddressActivity)context).startActivityForResult(intent,112);				
				}else{
					Intent intent = new Intent();
					intent.putExtra("addressId", info.id);
					intent.putExtra("addressName", info.name);
					intent.putExtra("addressPhone", info.mobile);
					intent.putExtra("address", info.extend+info.address);
					// Result code 111; the returned address joins extend and address, without the
					// region shown in the row.
					parentLayout.setResult(111, intent);
					parentLayout.finish();
				}
			}
		});
		
		holder.action.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				deleteAddress(position,address.id);
				// vh is the holder stored by the most recent swipe's ACTION_UP.
				vh.hSView.smoothScrollTo(0, 0);
			}
		});
		
		// A recycled view may still be scrolled from its previous item, so the new item starts
		// closed.
		if(holder.hSView.getScrollX() != 0){
			holder.hSView.scrollTo(0, 0);
		}
		
		return convertView;
	}

	/**
	 * The list changes only when the server reply has an empty error field.
	 */
	protected void deleteAddress(final int position, String id) {
		Address address = list.get(position);
		NetUtils.deleteShippingAddress(address.id, new NetUtils.OnNetWorkCallBack<IndexBean>() {
			@Override
			public void onReturn(IndexBean info) {
				if (TextUtils.isEmpty(info.error)) {						
					// Removes by the position captured when the request was sent.
					list.remove(position);
					notifyDataSetChanged();
				} else {
					ToastUtils.show(context, info.error);
				}
			}
			
			@Override
			public void onFailure(HttpException exception,
					String message) {
				ToastUtils.show(context, "连接服务器失败");
			}
		});
	}

	
	class Holder {
		HorizontalScrollView hSView;		
		LinearLayout ll;
		TextView tv_name;
		TextView tv_phone;
		TextView tv_loc;
		TextView tv_moren;
		View action;
	}
	
	
	/**
	 * Touch coordinates are adapter fields, so every row shares them.
	 */
	private int x1;

	private int y1;

	private int x2;

	private int y2;

	private Holder vh;

	private HorizontalScrollView resetView;
}
