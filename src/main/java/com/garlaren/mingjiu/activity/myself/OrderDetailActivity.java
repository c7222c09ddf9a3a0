/*
 * Shows one order passed as the Serializable "orderDetail" extra and turns its state into a status
 * text and actions on the two bottom buttons. setBttext picks labels, visibility and click
 * listeners per state: pay opens OrderPayActivity, cancel goes through cancelOrder, confirming
 * receipt calls NetUtils.sureGet, comment opens OrderComment, and complaint opens ComplainActivity
 * with request code 113. After a successful cancel or receipt confirmation, the state number
 * parsed from the "state" extra is returned as the result code and the screen finishes. Any
 * failure while loading the order closes the screen.
 */
package com.garlaren.mingjiu.activity.myself;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.activity.BaseActivity;
import com.garlaren.mingjiu.activity.shop.ComplainActivity;
import com.garlaren.mingjiu.activity.shop.OrderPayActivity;
import com.garlaren.mingjiu.adapter.OrderProductAdapter;
import com.garlaren.mingjiu.bean.BaseOrder;
import com.garlaren.mingjiu.bean.DriverOrderBean;
import com.garlaren.mingjiu.utils.CommonUtils;
import com.garlaren.mingjiu.utils.NetUtils;
import com.garlaren.mingjiu.utils.NetUtils.OnNetWorkCallBack;
import com.garlaren.mingjiu.widget.MyMsgDialog;
import com.garlaren.mingjiu.utils.ShareDialogClick;
import com.garlaren.mingjiu.widget.ShareDialog;
import com.garlaren.mingjiu.widget.ToastCommom;
import com.leaf.library.widget.MyListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;

public class OrderDetailActivity extends BaseActivity {

	@ViewInject(R.id.lv_product)
	private MyListView lv_product;

	@ViewInject(R.id.tv_order_num)
	private TextView tv_order_num;

	@ViewInject(R.id.tv_order_time)
	private TextView tv_order_time;

	@ViewInject(R.id.tv_orderdeatil)
	private TextView tv_orderdeatil;

	@ViewInject(R.id.tv_total)
	private TextView tv_total;

	@ViewInject(R.id.tv_user)
	private TextView tv_user;

	@ViewInject(R.id.tv_phone)
	private TextView tv_phone;

	@ViewInject(R.id.tv_address)
	private TextView tv_address;

	@ViewInject(R.id.tv_orderusername)
	private TextView tv_orderusername;

	@ViewInject(R.id.tv_sender_phone)
	private TextView tv_sender_phone;

	@ViewInject(R.id.tv_status)
	private TextView tv_status;

	@ViewInject(R.id.tv_left)
	private TextView tv_left;

	@ViewInject(R.id.tv_right)
	private TextView tv_right;

	@ViewInject(R.id.tv_get_time)
	private TextView tv_get_time;

	@ViewInject(R.id.ll_sended)
	private LinearLayout ll_sended;

	@ViewInject(R.id.iv_orderphone)
	private ImageView iv_orderphone;

	private BaseOrder order;
	private MyMsgDialog cancelOrderDialog;

	@ViewInject(R.id.tv_driver_name)
	private TextView tv_driver_name;

	/**
	 * Stays -1 when the "state" extra is missing or not numeric; -1 is the value of
	 * Activity.RESULT_OK, so setResult(orderState) then reports plain success.
	 */
	private int orderState = -1;

	@Override
	public void setLayout() {
		setContentView(R.layout.orderdetail_layout);
	}

	@Override
	public void init(Bundle savedInstanceState) {

		setTopTitle("确认订单");
		// The top-right icon opens a share sheet whose item clicks go to ShareDialogClick.
		setRightTop2(R.drawable.zccp_03, new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ShareDialog dialog = new ShareDialog(OrderDetailActivity.this,
						R.style.ActionSheetDialogStyle);
				dialog.setShareOnclickListener(new ShareDialogClick());
				dialog.show();
			}

		});
		// Parse errors are swallowed on purpose, so orderState simply keeps its default.
		try {
			orderState = Integer
					.parseInt(getIntent().getStringExtra("state"));
		} catch (Exception e) {

		}

		// Must be created before setBttext, because state "5" calls builder() on it.
		cancelOrderDialog = new MyMsgDialog(this);
		// A missing extra, a null order or any failure while filling the views finishes the
		// activity right away.
		try {
			order = (BaseOrder) getIntent().getExtras().getSerializable(
					"orderDetail");
			// The numeric state is turned into a string to match setBttext's string comparisons;
			// state 5 becomes "5".
			setBttext(order.state + "");
			lv_product.setAdapter(new OrderProductAdapter(this, order.prod));
			tv_order_time.setText("下单时间:" + order.time);
			// For num 3 and total 120 this reads "共计3件商品  合计：120元".
			tv_orderdeatil.setText("共计" + order.num + "件商品  " + "合计：" + order.total
					+ "元");
			tv_total.setText(order.total + "元");
			tv_user.setText("收货人:" + order.enm);
			tv_phone.setText(order.emo);
			tv_address.setText("收货地址:" + order.ead);
			tv_orderusername.setText("" + order.snm);
			tv_sender_phone.setText("" + order.smo);
			tv_order_num.setText("订单号:" + order.serial);

			// Dials order.smo, the same number shown in tv_sender_phone.
			iv_orderphone.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					CommonUtils.callPhone(OrderDetailActivity.this, order.smo);
				}
			});

		} catch (Exception e) {
			this.finish();
		}
	}

	/**
	 * States "1", "2", "5", "6" and "7" each get their own labels and listeners; any other value
	 * leaves both buttons as the layout defines them, with no listeners.
	 */
	private void setBttext(String state) {

		if (state.equals("1")) {
			tv_left.setText("取消订单");
			tv_right.setText("立即付款");
			tv_right.setVisibility(View.VISIBLE);
			tv_status.setText("等待买家付款");
			tv_right.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// 去支付
					intent = new Intent(OrderDetailActivity.this,
							OrderPayActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("order", order);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});

			// In state "1" the left button becomes the cancel action.
			cancelOrder();

		} else if (state.equals("2")) {
			tv_left.setText("申诉");
			tv_right.setVisibility(View.GONE);
			tv_status.setText("等待卖家发货");
			tv_left.setVisibility(View.GONE);

			// setOnClickListener keeps only the last listener, so the complaint listener set just
			// below replaces this cancel listener on the hidden left button.
			cancelOrder();

			tv_left.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(OrderDetailActivity.this,
							ComplainActivity.class);
					intent.putExtra("oid", order.id);
					// Request code 113 is not handled in onActivityResult; setResult(5) sets this
					// screen's result right away, before the complaint screen returns.
					startActivityForResult(intent, 113);
					setResult(5);
				}
			});

		} else if (state.equals("5")) {
			tv_left.setText("申诉");
			tv_right.setText("确认收货");
			tv_left.setVisibility(View.GONE);
			tv_right.setVisibility(View.VISIBLE);
			tv_status.setText("卖家已发货");
			// builder() prepares the shared dialog once; each click on the right button then sets
			// its title and buttons again before showing it.
			cancelOrderDialog.builder();
			tv_left.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(OrderDetailActivity.this,
							ComplainActivity.class);
					intent.putExtra("oid", order.id);
					startActivityForResult(intent, 113);
					setResult(5);
				}
			});
			tv_right.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					cancelOrderDialog.setTitle("您确认要收货吗");
					// The negative button gets empty text and no listener.
					cancelOrderDialog.setNegativeButton("", null);
					cancelOrderDialog.setPositiveButton("确认",
							new OnClickListener() {

								@Override
								public void onClick(View arg0) {
									loadingDialog.show();
									NetUtils.sureGet(order.id,
											new OnNetWorkCallBack<DriverOrderBean>() {

												@Override
												public void onReturn(
														DriverOrderBean info) {
													loadingDialog.dismiss();
													if (TextUtils
															.isEmpty(info.error)) {
														ToastCommom
																.createToastConfig()
																.ToastShow(
																		OrderDetailActivity.this,
																		"您已确认收货");
														// Returns the launch state as the result code before
														// closing.
														setResult(orderState);
														finish();
													} else {
														ToastCommom
																.createToastConfig()
																.ToastShow(
																		OrderDetailActivity.this,
																		info.error);
													}
												}

												@Override
												public void onFailure(
														HttpException arg0,
														String arg1) {
													loadingDialog.dismiss();
													ToastCommom
															.createToastConfig()
															.ToastShow(
																	OrderDetailActivity.this,
																	"连接服务器失败");
												}
											});
								}
							});
					cancelOrderDialog.setContent(" ");
					cancelOrderDialog.show();

				}

			});

		} else if (state.equals("6")) {
			tv_left.setText("申诉");
			tv_right.setText("立即评价");
			tv_right.setVisibility(View.VISIBLE);
			tv_status.setText("交易完成");
			tv_left.setVisibility(View.VISIBLE);
			tv_right.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// order is non-null here because init finishes on failure, but the check keeps
					// the click from starting OrderComment without an order.
					if (order != null) {
						intent = new Intent(OrderDetailActivity.this,
								OrderComment.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("order", order);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}
			});

			tv_left.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(OrderDetailActivity.this,
							ComplainActivity.class);
					intent.putExtra("oid", order.id);
					startActivityForResult(intent, 113);
					setResult(5);
				}
			});
		} else if (state.equals("7")) {
			tv_left.setVisibility(View.VISIBLE);
			tv_left.setText("申诉");
			tv_right.setVisibility(View.GONE);
			tv_status.setText("交易已完成");
			tv_left.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(OrderDetailActivity.this,
							ComplainActivity.class);
					intent.putExtra("oid", order.id);
					startActivityForResult(intent, 113);
					setResult(5);
				}
			});
		}
	}

	/**
	 * Replaces the left button's listener with a confirm-then-cancel flow; each click builds a new
	 * dialog, and only the positive button sends NetUtils.cancelOrder. On success it shows a
	 * toast, returns orderState and finishes; a server error shows its message, and a connection
	 * failure shows a generic toast.
	 */
	public void cancelOrder() {
		tv_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				final MyMsgDialog dialog = new MyMsgDialog(OrderDetailActivity.this);
				dialog.builder();
				dialog.setTitle("确定要取消该订单吗？");
				dialog.setContent("您确认取消订单吗?");
				dialog.setNegativeButton("取消", null);
				dialog.setPositiveButton("确定",
						new OnClickListener() {

							@Override
							public void onClick(View arg0) {

								loadingDialog.show();
								NetUtils.cancelOrder(
										order.id,
										new OnNetWorkCallBack<DriverOrderBean>() {

											@Override
											public void onReturn(
													DriverOrderBean info) {
												loadingDialog.dismiss();
												if (TextUtils
														.isEmpty(info.error)) {
													ToastCommom
															.createToastConfig()
															.ToastShow(
																	OrderDetailActivity.this,
																	"您已取消该订单");
													setResult(orderState);
													finish();
												} else {
													ToastCommom
															.createToastConfig()
															.ToastShow(
																	OrderDetailActivity.this,
																	info.error);
												}
											}

											@Override
											public void onFailure(
													HttpException arg0,
													String arg1) {
												loadingDialog.dismiss();
												ToastCommom
														.createToastConfig()
														.ToastShow(
																OrderDetailActivity.this,
																"连接服务器失败");
											}
										});
							}
						});
				dialog.show();
			}
		});
	}

	/**
	 * Only forwards to super; results from ComplainActivity (113) get no further handling here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
