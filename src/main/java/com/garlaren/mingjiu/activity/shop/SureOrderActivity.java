/*
 * Confirms an order for the cart items passed as the serializable "addedProd" list. It shows their
 * total, fills in the user's default address, and lets the user change the address, delivery time
 * and coupon before submitting. These choices are kept in fields (addressId, couponId, hTime,
 * orderFlag) that toClick passes to NetUtils.GenerateOrder. addressId must be set first, either by
 * getAddressData or by the SelectAddressActivity result. On success the returned order goes to
 * OrderPayActivity and this screen closes.
 */
package com.garlaren.mingjiu.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.activity.BaseActivity;
import com.garlaren.mingjiu.adapter.SureOrderAdapter;
import com.garlaren.mingjiu.bean.MyAddressBean;
import com.garlaren.mingjiu.bean.OrderInfoBean;
import com.garlaren.mingjiu.bean.ShopCar;
import com.garlaren.mingjiu.http.Constants;
import com.garlaren.mingjiu.utils.NetUtils;
import com.garlaren.mingjiu.utils.PopupUtils;
import com.garlaren.mingjiu.utils.SharedPreferencesUtils;
import com.garlaren.mingjiu.utils.ToastUtils;
import com.garlaren.mingjiu.view.NoScrollListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/**
 * 确认订单
 *
 */
public class SureOrderActivity extends BaseActivity {

	/**
	 * Request code for SelectAddressActivity; onActivityResult accepts its reply only with result
	 * code 111.
	 */
	public static final int SELECT_FINISH = 134;
	@ViewInject(R.id.tv_name)
	TextView tv_name;
	@ViewInject(R.id.tv_phone)
	TextView tv_phone;
	@ViewInject(R.id.tv_address)
	TextView tv_address;
	@ViewInject(R.id.ll_no_select)
	LinearLayout ll_no_select;
	@ViewInject(R.id.ll_selected)
	LinearLayout ll_selected;
	@ViewInject(R.id.list_view)
	NoScrollListView list_view;
	@ViewInject(R.id.iv_store_img)
	ImageView iv_store_img;
	@ViewInject(R.id.tv_store_name)
	TextView tv_store_name;
	@ViewInject(R.id.tv_store_score)
	TextView tv_store_score;
	@ViewInject(R.id.tv_total_price)
	TextView tv_total_price;
	@ViewInject(R.id.tv_join_car)
	TextView tv_join_car;
	@ViewInject(R.id.tv_send_time)
	TextView tv_send_time;
	@ViewInject(R.id.scroll_view)
	ScrollView scroll_view;
	@ViewInject(R.id.et_note)
	TextView et_note;
	String flag;
	@ViewInject(R.id.rl_search)
	RelativeLayout rl_search;
	@ViewInject(R.id.used_coupon)
	TextView usedCoupon;

	private List<ShopCar> addedList;
	public String addressId;
	private String orderFlag;
	private String couponId;
	private String couponMoney;
	private String hTime = "0";//0=尽快 ，1=2小时 2=6小时 3明天 
	
	/**
	 * The popup index is sent as hTime, so the order of these labels must match the codes noted on
	 * hTime.
	 */
	private String[] sendTimeContents = {"尽快送达","2小时后","6小时后","明天"};

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_sure_order);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		setTopTitle("订单详情");
		
		orderFlag = getIntent().getStringExtra("flag");
		ll_no_select.setVisibility(View.VISIBLE);
		ll_selected.setVisibility(View.GONE);
		addedList = (List<ShopCar>) getIntent().getExtras().getSerializable("addedProd");
		if (addedList == null) {
			finish();
		} else {
			list_view.setAdapter(new SureOrderAdapter(this, addedList, tv_total_price));

			// A price or count that fails to parse aborts the sum and leaves the total label as it
			// was. Example: tprice "12.5" with num "2" plus tprice "3" with an empty num gives
			// 25.0 + 3.0 = 28.0.
			try {
				double total = 0.0;
				for (ShopCar addedProd : addedList) {
					double price = Double.parseDouble(addedProd.tprice);
					if(TextUtils.isEmpty(addedProd.num)){
						// The default is written back into the item, so the JSON later sent with
						// the order also carries "1".
						addedProd.num = "1";
					}
					int prodNum = Integer.parseInt(addedProd.num + "");
					total += price * prodNum;
				}
				tv_total_price.setText(total+"");
			} catch (Exception e) {
			}
			getAddressData();

			// Returns the page to its top after the list and total are filled in.
			scroll_view.smoothScrollTo(0, 0);
		}
	}

	private void getAddressData() {
		String userId = SharedPreferencesUtils.getString(this, "userId", "");
		if (!TextUtils.isEmpty(userId)) {
			NetUtils.getAddressData(userId, new NetUtils.OnNetWorkCallBack<MyAddressBean>() {

				@Override
				public void onReturn(MyAddressBean info) {
					if (TextUtils.isEmpty(info.error)) {
						List<MyAddressBean.Address> addressList = info.address;
						// Only the first address flagged def "1" is used. With none, the "no
						// address" layout stays and addressId stays null.
						for (MyAddressBean.Address address : addressList) {
							if (address.def.equals("1")) {
								setCurrentAddress(address.id, address.name, address.mobile, address.address);
								break;
							}
						}
					} else {
						ToastUtils.show(SureOrderActivity.this, info.error);
					}
				}

				@Override
				public void onFailure(HttpException exception, String msg) {
					ToastUtils.show(SureOrderActivity.this, "获取默认地址失败，请手动选择");
				}
			});
		}
	}

	/**
	 * xUtils routes clicks on these view ids to this one method, which dispatches on the id.
	 */
	@OnClick({R.id.coupon, R.id.ll_send_time, R.id.tv_join_car, R.id.rlAddress, R.id.tvSureOrder, R.id.rl_search})
	public void toClick(View view) {
		switch (view.getId()) {
		case R.id.rlAddress: {
			Intent intent = new Intent(this, SelectAddressActivity.class);
			startActivityForResult(intent, SELECT_FINISH);
			break;
		}
		case R.id.tvSureOrder:
			// An order needs an address, and addressId is set only through setCurrentAddress.
			if (TextUtils.isEmpty(addressId)) {
				ToastUtils.show(this, "您还没有选择收货地址");
			} else {
				if (addedList == null || addedList.isEmpty()) {
					return;
				}
				String note = et_note.getText().toString().trim();
				String userId = SharedPreferencesUtils.getString(this, "userId", "");
				// The whole cart is sent as JSON, including any num values defaulted to "1"
				// earlier; couponId is still null if no coupon was picked.
				String json = JSON.toJSONString(addedList);
				NetUtils.GenerateOrder(userId, "-1", addressId, couponId, note, json, "ZCLM" + userId, orderFlag,hTime, new NetUtils.OnNetWorkCallBack<OrderInfoBean>() {

					@Override
					public void onReturn(OrderInfoBean info) {
						if (TextUtils.isEmpty(info.error)) {
							Intent intent = new Intent(SureOrderActivity.this, OrderPayActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("order", info.order);
							intent.putExtras(bundle);

							startActivity(intent);
							// Closing here keeps the back button from returning to an order that
							// has already been submitted.
							finish();
						} else {
							ToastUtils.show(SureOrderActivity.this, info.error);
						}
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						ToastUtils.show(SureOrderActivity.this, "连接服务器失败");
					}
				});
			}
			break;
		case R.id.ll_send_time:
			PopupUtils.showView(this,sendTimeContents, new PopupUtils.OnContentSelectFinishListener() {
				
				@Override
				public void onFinish(int curPos, String content) {
					tv_send_time.setText(content);
					// Stores the chosen index as text, e.g. "6小时后" at index 2 becomes hTime "2".
					hTime = curPos+"";
				}
			});
			break;
		case R.id.coupon: {
			Intent intent = new Intent(this,SelectCouponActivity.class);
			startActivityForResult(intent, Constants.REQ_COUPON_LIST);
			break;
		}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SELECT_FINISH && resultCode == 111) {
			setCurrentAddress(data.getStringExtra("addressId"), data.getStringExtra("addressName"), data.getStringExtra("addressPhone"), data.getStringExtra("address"));
		}
		switch (requestCode) {
		// Handled for any result code. When the coupon screen returns no data, the coupon is
		// cleared and its amount reset to "0", so the total goes back to the full price.
		case Constants.REQ_COUPON_LIST:
			if(data != null){
				couponId = data.getStringExtra("couponId");
				couponMoney = data.getStringExtra("couponMoney");
				usedCoupon.setText(couponMoney+"元");
			}else{
				couponId = "";
				couponMoney = "0";
				usedCoupon.setText("未使用");
			}
			updateTotalMoney(couponMoney);
			break;
		}
	}
	
	/**
	 * Recomputes the cart total the same way init does, then subtracts the coupon amount and
	 * clamps at zero. A 28.0 total with coupon "10" shows 18.0, and with coupon "30" shows 0.0.
	 */
	private void updateTotalMoney(String money){
		double total = 0.0;
		for (ShopCar addedProd : addedList) {
			double price = Double.parseDouble(addedProd.tprice);
			if(TextUtils.isEmpty(addedProd.num)){
				addedProd.num = "1";
			}
			int prodNum = Integer.parseInt(addedProd.num + "");
			total += price * prodNum;
		}
		double cMoney = Double.parseDouble(money);
		total = total - cMoney > 0 ? total - cMoney : 0;
		tv_total_price.setText(total+"");
	}

	/**
	 * Switches from the "no address" layout to the filled one and records the id that order
	 * submission requires.
	 */
	public void setCurrentAddress(String addressId, String addressName, String addressPhone, String address) {
		ll_no_select.setVisibility(View.GONE);
		ll_selected.setVisibility(View.VISIBLE);
		tv_name.setText(addressName);
		tv_phone.setText(addressPhone);
		tv_address.setText(address);
		this.addressId = addressId;
	}
}
