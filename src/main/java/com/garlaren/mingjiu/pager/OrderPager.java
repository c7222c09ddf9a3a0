/*
 * Lists the user's orders for one order state in a pull-to-refresh list. initView runs from
 * BasePager's constructor and sets up the list. A pull-down fetches the orders for state through
 * NetUtils and keeps the reply in info. On success it sets a new OrderAdapter that shares the
 * page's loading dialog. Tapping an order passes its state and the order itself to
 * OrderDetailActivity for a result, so the context must be a MyOrderActivity.
 */
package com.garlaren.mingjiu.pager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garlaren.mingjiu.GlobalParam;
import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.activity.myself.MyOrderActivity;
import com.garlaren.mingjiu.activity.myself.OrderDetailActivity;
import com.garlaren.mingjiu.adapter.OrderAdapter;
import com.garlaren.mingjiu.bean.BaseOrder;
import com.garlaren.mingjiu.entity.OrderInfo;
import com.garlaren.mingjiu.utils.DensityUtil;
import com.garlaren.mingjiu.utils.NetUtils;
import com.garlaren.mingjiu.utils.ToastUtils;
import com.garlaren.mingjiu.view.ShapeLoadingDialog;
import com.garlaren.mingjiu.view.pulltorefresh.PullToRefreshBase;
import com.garlaren.mingjiu.view.pulltorefresh.PullToRefreshListView;
import com.garlaren.mingjiu.widget.ToastCommom;
import com.lidroid.xutils.exception.HttpException;

import java.util.List;

/**
 * 注释：订单Pager对象
 */
public class OrderPager extends BasePager {
	public OrderPager(Context context, String state,
			ShapeLoadingDialog loadingDialog) {
		super(context, state);
		// Stored after super returns, so it is still null while initView runs; it is read only
		// later, in setOrderByState.
		this.loadingDialog = loadingDialog;
	}

	public PullToRefreshListView lv_order;
	public OrderAdapter adpter;
	private Intent gointent;
	private OrderInfo info;
	private ShapeLoadingDialog loadingDialog;

	@Override
	public View initView() {
		view = View.inflate(context, R.layout.orderlist_layout, null);
		lv_order = (PullToRefreshListView) view.findViewById(R.id.lv_order);
		initData();
		return view;
	}

	@Override
	public void initData() {
		lv_order.getRefreshableView().setVerticalScrollBarEnabled(false);// 去掉滚动条
		lv_order.getRefreshableView().setDivider(null);
		// The default divider is removed, so this 10 dp height, converted to pixels for the screen
		// density, leaves a blank gap between orders.
		lv_order.getRefreshableView().setDividerHeight(
				DensityUtil.dip2px(context, 10f));
		lv_order.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// Taps are ignored until a first reply has set info.
						if (info != null) {
							gointent = new Intent(context,
									OrderDetailActivity.class);
							// The order's state is sent as a separate extra as well as inside the
							// serialized order; request code 113 marks the result.
							gointent.putExtra("state", adpter.getItem(arg2).state);
							Bundle bundle = new Bundle();
							bundle.putSerializable("orderDetail", adpter.getItem(arg2));
							gointent.putExtras(bundle);
							((MyOrderActivity) context).startActivityForResult(
									gointent, 113);
						}
					}
				});
		lv_order.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getOrderList();

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// No paging: a pull-up only ends the refresh.
				lv_order.onPullUpRefreshComplete();
			}
		});
	}

	/**
	 * 获取订单列表
	 */
	private void getOrderList() {
		NetUtils.getOrderList(GlobalParam.getUserId(), state,
				new NetUtils.OnNetWorkCallBack<OrderInfo>() {

					@Override
					public void onReturn(OrderInfo info) {
						// Kept for the tap check in the item listener.
						OrderPager.this.info = info;
						lv_order.onPullDownRefreshComplete();
						if (TextUtils.isEmpty(info.error)) {
							setOrderByState(info.order);
						} else {
							ToastCommom.createToastConfig()
									.ToastShow(context, info.error);
						}
					}

					@Override
					public void onFailure(HttpException exception,
							String message) {
						// The message from the network layer is shown as it is, then the refresh
						// indicator stops.
						ToastUtils.show(context, message);
						lv_order.onPullDownRefreshComplete();
					}
				});
	}

	/**
	 * 根据订单状态设置列表适配器
	 */
	public void setOrderByState(List<BaseOrder> orders) {
		// Every listed state builds the same adapter. For any other state, adpter keeps its
		// previous value, which is null before any list has been set.
		if (state.equals("0")) {
			adpter = new OrderAdapter(orders, context, loadingDialog);
		} else if (state.equals("1")) {
			adpter = new OrderAdapter(orders, context, loadingDialog);
		} else if (state.equals("2")) {
			adpter = new OrderAdapter(orders, context, loadingDialog);
		} else if (state.equals("5")) {
			adpter = new OrderAdapter(orders, context, loadingDialog);
		} else if (state.equals("6")) {
			adpter = new OrderAdapter(orders, context, loadingDialog);
		}
		lv_order.getRefreshableView().setAdapter(adpter);
	}
}
