/*
 * Shows points-exchange items in a two-column pull-to-refresh grid filled by CountAdapter. A
 * pull-down requests the score product list for this page's type and then ends the refresh; the
 * reply's content is not used. Tapping any cell opens GoodsDetailActivity with no extras.
 */
package com.garlaren.mingjiu.pager;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.activity.market.GoodsDetailActivity;
import com.garlaren.mingjiu.adapter.CountAdapter;
import com.garlaren.mingjiu.bean.HotKeyBean;
import com.garlaren.mingjiu.utils.NetUtils;
import com.garlaren.mingjiu.view.pulltorefresh.PullToRefreshBase;
import com.garlaren.mingjiu.view.pulltorefresh.PullToRefreshGridView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 积分兑换
 *
 */
public class CountPager extends BasePager {

	/**
	 * type is set after super returns, so it is still 0 while BasePager's constructor runs
	 * initView; it is read only later, when a pull-down calls getProductList.
	 */
	public CountPager(Context context, int state) {
		super(context);
		this.type = state;
	}

	private int type;
	@ViewInject(R.id.pgv)
	private PullToRefreshGridView gv;

	@Override
	public View initView() {
		// This local view is returned, and BasePager's constructor stores it in the view field.
		View view = View.inflate(context, R.layout.pager_all, null);
		gv = (PullToRefreshGridView) view.findViewById(R.id.pgv);
		gv.getRefreshableView().setNumColumns(2);
		gv.getRefreshableView().setAdapter(new CountAdapter(context));
		gv.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent(context, GoodsDetailActivity.class);
				context.startActivity(intent);
			}
		});
		gv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				getProductList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {

			}
		});
		return view;
	}

	@Override
	public void initData() {

	}

	//网络请求
	public void getProductList() {
		// type is sent as a decimal string, so 2 is sent as "2".
		NetUtils.getScoreProductList(String.valueOf(type), new NetUtils.OnNetWorkCallBack<HotKeyBean>() {

			@Override
			public void onReturn(HotKeyBean info) {
				gv.onPullDownRefreshComplete();
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				gv.onPullDownRefreshComplete();
			}
		});
	}

}
