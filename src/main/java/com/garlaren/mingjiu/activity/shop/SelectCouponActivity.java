/*
 * Lists the signed-in user's coupons fetched over HTTP. When the screen is started without a
 * "source" extra, it hands the tapped coupon back to the caller. init picks the title from
 * "source", wires the row click, installs an empty list and adapter, then calls getDataFromServer.
 * A successful response is parsed with Gson, and its coupon list replaces couponList. Both the
 * adapter and the click handler read couponList, so a row position indexes straight into the
 * latest server list.
 */
package com.garlaren.mingjiu.activity.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.activity.BaseActivity;
import com.garlaren.mingjiu.entity.CouponData;
import com.garlaren.mingjiu.utils.SharedPreferencesUtils;
import com.garlaren.mingjiu.utils.ToastUtils;
import com.garlaren.mingjiu.view.LoadingView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SelectCouponActivity extends BaseActivity{

	@ViewInject(R.id.plv)
	private ListView plv;
	@ViewInject(R.id.loadView)
	private LoadingView loadView;
	/**
	 * Starts as an empty list in init and is replaced, not appended to, by each successful
	 * response. It may become null if the response carries no coupons, which getCount allows for.
	 */
	private List<CouponData.Coupon> couponList;
	private MyAdapter mAdapter;
	private CouponData cpd;
	private String source;
	
	@Override
	public void setLayout() {
		setContentView(R.layout.activity_select_coupon);
	}
	
	@SuppressLint("NewApi")
	@Override
	public void init(Bundle savedInstanceState) {
		// A non-empty "source" puts the screen in view-only mode: the title changes and row taps
		// return nothing.
		source = getIntent().getStringExtra("source");
		if(TextUtils.isEmpty(source)){
			setTopTitle("选择优惠券");
		}else{
			setTopTitle("我的优惠券");
		}
		
		plv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(TextUtils.isEmpty(source)){
					Intent intent = new Intent();
					// Both extras come from the same Coupon the row displays; the caller receives
					// RESULT_OK and reads "couponId" and "couponMoney".
					intent.putExtra("couponId", couponList.get(position).id);
					intent.putExtra("couponMoney", couponList.get(position).coupon);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
			
		});
		
		couponList = new ArrayList<CouponData.Coupon>();
		mAdapter = new MyAdapter();
		plv.setAdapter(mAdapter);
		
		getDataFromServer();
	}

	private void getDataFromServer() {
		// Without a stored userId no request is sent and the list stays empty.
		String userId = SharedPreferencesUtils.getString(this, "userId", "");
		if (!TextUtils.isEmpty(userId)) {
			HttpUtils http = new HttpUtils();
			// The current time in milliseconds is appended so that each request URL differs, which
			// keeps caches keyed on the URL from returning an earlier answer.
			String url = "http://www.shop-api.example/mjyh/user/virtual?uid=" + userId + "&temp=" + new Date().getTime();
			http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException exception, String msg) {
					ToastUtils.show(SelectCouponActivity.this, "连接服务器失败");
					loadView.loadComplete();
				}

				@Override
				public void onSuccess(ResponseInfo<String> data) {
					Gson gson = new Gson();
					cpd = gson.fromJson(data.result, CouponData.class);
					// A non-empty error leaves the previous list in place, and the loading view is
					// completed either way.
					if(TextUtils.isEmpty(cpd.error)){
						couponList = cpd.coupon;
						mAdapter.notifyDataSetChanged();
						loadView.noContent();
					}
					loadView.loadComplete();
				}

			});
		}
	}
	
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return couponList==null ? 0 : couponList.size();
		}

		@Override
		public CouponData.Coupon getItem(int position) {
			return couponList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			// Rows are recycled: a new row is inflated and its views cached in a ViewHolder tag
			// only when no old row is passed in.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = View.inflate(SelectCouponActivity.this, R.layout.item_coupou, null);
				vh.couponLeft = (TextView) convertView.findViewById(R.id.tv_coupon_title);
				vh.couponRight = (TextView) convertView.findViewById(R.id.tv_coupon_amout);
				vh.endTime = (TextView) convertView.findViewById(R.id.tv_coupon_time);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			// The same amount feeds two labels: a coupon of "10" shows "10元优惠券" on the left and
			// "¥10" on the right.
			vh.couponLeft.setText(getItem(position).coupon + "元优惠券");
			vh.couponRight.setText("¥"+getItem(position).coupon);
			vh.endTime.setText("有效期："+getItem(position).time);
			return convertView;
		}

		class ViewHolder {

			TextView couponLeft;
			TextView couponRight;
			TextView endTime;
		}
	}

}
