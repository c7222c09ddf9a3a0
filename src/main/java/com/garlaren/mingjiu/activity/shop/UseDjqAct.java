/*
 * Lists the user's vouchers, taken from the account data returned by NetUtils.getMyAccountData,
 * and shows each one's validity time. Tapping a voucher returns its id to the caller. init
 * configures the pull-to-refresh list and starts the request. A successful reply stores
 * info.user.coupon in data and installs a new adapter that reads it. A tap reads the same data
 * list and finishes with result code 111 and an "Id" extra.
 */
package com.garlaren.mingjiu.activity.shop;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garlaren.mingjiu.GlobalParam;
import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.activity.BaseActivity;
import com.garlaren.mingjiu.bean.ScoreBean;
import com.garlaren.mingjiu.bean.YHJBean;
import com.garlaren.mingjiu.utils.NetUtils;
import com.garlaren.mingjiu.utils.VegetableUtils;
import com.garlaren.mingjiu.view.LoadingView;
import com.garlaren.mingjiu.view.pulltorefresh.PullToRefreshListView;
import com.garlaren.mingjiu.widget.ToastCommom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class UseDjqAct extends BaseActivity{
	@ViewInject(R.id.plv)
	private PullToRefreshListView plv;
	@ViewInject(R.id.loadView)
	private LoadingView loadView;
	private MyAdapter adapter;
	private List<YHJBean> data;
	
	@Override
	public void setLayout() {
		setContentView(R.layout.mydjq);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		setTopTitle("我的代金券");
		// The loading view is completed at once, before the request starts, so no loading state is
		// shown while the request runs.
		loadView.loadComplete();
		getMyAccountData();
		// Auto refresh is switched off, so the list loads only through the request sent above.
		plv.setAutoRefresh(false);
		plv.getRefreshableView().setDivider(null);
		plv.getRefreshableView().setVerticalScrollBarEnabled(false);
		plv.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));
		plv.setLastUpdatedLabel(VegetableUtils.getCurrentTime());
		plv.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				intent = new Intent();
				intent.putExtra("Id", data.get(pos).id);
                setResult(111, intent);
                finish();
			}
		});
		
	}
	
	public void getMyAccountData() {
		NetUtils.getMyAccountData(GlobalParam.getUserId(this), new NetUtils.OnNetWorkCallBack<ScoreBean>() {

			@Override
			public void onReturn(ScoreBean info) {
				if (TextUtils.isEmpty(info.error)) {
					// A fresh adapter is set on each successful reply. data stays null until then,
					// which getCount maps to zero rows.
					data = info.user.coupon;
					adapter = new MyAdapter();
					plv.getRefreshableView().setAdapter(adapter);
				} else {
					ToastCommom.createToastConfig().ToastShow(UseDjqAct.this, info.error);
				}
			}

			@Override
			public void onFailure(HttpException exception, String msg) {
				ToastCommom.createToastConfig().ToastShow(UseDjqAct.this, "连接服务器失败");
			}
		});
	}
	
	/**
	 * getItem and getItemId return fixed values, so row contents come only from data by position.
	 */
	private class MyAdapter extends BaseAdapter{
		
		class Holder {}

		@Override
		public int getCount() {
			return data==null?0:data.size();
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
		public View getView(int pos, View convertView, ViewGroup parent) {
			// A new row is inflated for every call instead of reusing convertView.
			View root = View.inflate(UseDjqAct.this, R.layout.mydjq_item, null);
			
			TextView tv_time=(TextView) root.findViewById(R.id.tv_time);
			tv_time.setText("有效期:"+data.get(pos).time);
			return root;
		}
	}

}
