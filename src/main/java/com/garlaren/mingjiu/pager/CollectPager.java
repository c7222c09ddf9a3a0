/*
 * Shows the user's favourites in one of two pull-to-refresh lists: products when state is "0",
 * stores for any other value. initView inflates the layout, sets up the visible list in initData,
 * then wires the listeners. A pull-down fetches the favourites through NetUtils, builds a new
 * adapter from the reply and ends the refresh. Tapping an entry opens the product detail or the
 * store page for a result, so the context must be a MyCollectActivity.
 */
package com.garlaren.mingjiu.pager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garlaren.mingjiu.GlobalParam;
import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.activity.market.GoodsDetailActivity;
import com.garlaren.mingjiu.activity.myself.MyCollectActivity;
import com.garlaren.mingjiu.activity.shop.StoreActivity;
import com.garlaren.mingjiu.adapter.CollectAdapter;
import com.garlaren.mingjiu.adapter.CollectStoreListAdapter;
import com.garlaren.mingjiu.bean.ProductBean;
import com.garlaren.mingjiu.bean.StoreListBean;
import com.garlaren.mingjiu.utils.NetUtils;
import com.garlaren.mingjiu.view.pulltorefresh.PullToRefreshBase;
import com.garlaren.mingjiu.view.pulltorefresh.PullToRefreshListView;
import com.garlaren.mingjiu.widget.ToastCommom;
import com.lidroid.xutils.exception.HttpException;

/**
 * 注释：收藏夹对象
 */
public class CollectPager extends BasePager {

	public CollectPager(Context context, String state) {
		super(context, state);
	}

	/**
	 * These are assigned inside initView, which runs from BasePager's constructor; they have no
	 * initializers, so those assignments are kept.
	 */
	private PullToRefreshListView collect_gv;
	private PullToRefreshListView plv;
	private CollectAdapter adapter;
	private CollectStoreListAdapter storeAdapoter;

	@Override
	public View initView() {
		view = View.inflate(context, R.layout.collectlist_layout, null);
		collect_gv = (PullToRefreshListView) view.findViewById(R.id.gv_collect);
		plv = (PullToRefreshListView) view.findViewById(R.id.plv);
		initData();
		initListener();
		return view;
	}

	@Override
	public void initData() {
		collect_gv.setPullRefreshEnabled(true);
		plv.setPullRefreshEnabled(true);
		plv.getRefreshableView().setDivider(null);
		plv.getRefreshableView().setVerticalScrollBarEnabled(false);// 去掉滚动条
		plv.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Placeholder listener; initListener runs after initData and replaces it.
		plv.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

			}
		});

		// "0" 显示商品收藏，其它显示店铺收藏
		if (state.equals("0")) {
			plv.setVisibility(View.GONE);
			collect_gv.setVisibility(View.VISIBLE);
			// The hidden list has auto-refresh turned off. state must be non-null here, or equals
			// throws.
			plv.setAutoRefresh(false);
		}else{
			plv.setVisibility(View.VISIBLE);
			collect_gv.setVisibility(View.GONE);
			collect_gv.setAutoRefresh(false);
		}
	}

	private void initListener() {
		collect_gv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The product list is visible only in state "0", so in any other state a pull-down
				// on it makes no request.
				if (state.equals("0")) {
					getFavProduct();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// No paging: a pull-up only ends the refresh.
				refreshView.onPullUpRefreshComplete();
			}
		});

		plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getFavStore();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshView.onPullUpRefreshComplete();
			}
		});

		//点击店铺收藏，进入店铺列表
		plv.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// storeAdapoter is set only by a successful fetch, so any tapped store comes from
				// a list it filled.
				Intent intent = new Intent(context,StoreActivity.class);
				Bundle bundle = new Bundle();
				// The adapter's own item is marked as saved before it is serialized into the
				// Intent for StoreActivity; request code 151 marks the store result.
				storeAdapoter.getItem(arg2).issave = "1";
				bundle.putSerializable("storeInfo", storeAdapoter.getItem(arg2));
				intent.putExtras(bundle);
				((MyCollectActivity) context).startActivityForResult(intent, 151);
			}
		});

		//点击商品收藏，进入商品详情
		collect_gv.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Only the product id is passed; request code 152 separates this result from the
				// store result.
				Intent intent = new Intent(context, GoodsDetailActivity.class);
				intent.putExtra("productId", adapter.getItem(position).id);
				((MyCollectActivity) context).startActivityForResult(intent, 152);
			}
		});
	}

	public void getFavStore() {
		NetUtils.getFavStore(GlobalParam.getUserId(context), new NetUtils.OnNetWorkCallBack<StoreListBean>() {

			@Override
			public void onReturn(StoreListBean info) {
				// The refresh indicator is ended before the reply is checked, so it stops on
				// success and on a server error alike.
				plv.onPullDownRefreshComplete();
				// An empty error field means success; each success builds a new adapter instead of
				// updating the old one.
				if (TextUtils.isEmpty(info.error)) {
					//店铺收藏
					storeAdapoter = new CollectStoreListAdapter(context, info.store);
					plv.getRefreshableView().setAdapter(storeAdapoter);
				} else {
					ToastCommom.createToastConfig().ToastShow(context, info.error);
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				plv.onPullDownRefreshComplete();
				ToastCommom.createToastConfig().ToastShow(context, "连接服务器失败");
			}
		});
	}

	//得到商品收藏的列表
	public void getFavProduct() {
		NetUtils.getFavProduct(GlobalParam.getUserId(context), new NetUtils.OnNetWorkCallBack<ProductBean>() {

			@Override
			public void onReturn(ProductBean info) {
				collect_gv.onPullDownRefreshComplete();
				if (TextUtils.isEmpty(info.error)) {
					adapter = new CollectAdapter(info.prod, context);
					collect_gv.getRefreshableView().setAdapter(adapter);
				} else {
					ToastCommom.createToastConfig().ToastShow(context, info.error);
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				// A network failure ends the refresh and shows a fixed message; the exception is
				// not inspected.
				collect_gv.onPullDownRefreshComplete();
				ToastCommom.createToastConfig().ToastShow(context, "连接服务器失败");
			}
		});
	}

}
