/*
 * Lets the user appeal an order whose id arrives as the "oid" extra: a type is picked from a
 * drop-down popup, a text is typed, and both are posted with the order id. The popup writes the
 * chosen label into tv_type, and the submit tap reads it back, mapping the three labels to the
 * codes "0", "1" and "2". A loading indicator covers the request and is dismissed in both
 * callbacks. On success the user is sent to the order list with type 1.
 */
package com.garlaren.mingjiu.activity.shop;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.activity.BaseActivity;
import com.garlaren.mingjiu.activity.myself.MyOrderActivity;
import com.garlaren.mingjiu.bean.ProductType;
import com.garlaren.mingjiu.utils.DensityUtil;
import com.garlaren.mingjiu.utils.LoadingUtils;
import com.garlaren.mingjiu.utils.NetUtils;
import com.garlaren.mingjiu.widget.ToastCommom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 申诉页
 */
public class ComplainActivity extends BaseActivity {

	@ViewInject(R.id.tv_type)
	TextView tv_type;
	@ViewInject(R.id.ll_parent)
	LinearLayout ll_parent;
	@ViewInject(R.id.iv_type)
	ImageView iv_type;
	@ViewInject(R.id.rl_type)
	RelativeLayout rl_type;
	@ViewInject(R.id.et_content)
	EditText et_content;

	private String oid;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_complain);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		setTopTitle("申诉");
		oid = getIntent().getStringExtra("oid");
		// An empty or absent order id shows a toast and closes the screen, since every appeal is
		// sent with it.
		if (TextUtils.isEmpty(oid)) {
			ToastCommom.createToastConfig().ToastShow(this, "订单ID为空");
			finish();
		}
	}

	@OnClick({ R.id.rl_type, R.id.tv_commit })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_type:
			// 展开popup
			showTypePopup();
			break;
		case R.id.tv_commit:
			// 提交申诉信息
			String sType = tv_type.getText().toString().trim();
			String sContent = et_content.getText().toString().trim();
			// A label containing the prompt words counts as no choice; after any popup tap it
			// holds one of the three labels, none of which contain them.
			if (sType.contains("请选择")) {
				ToastCommom.createToastConfig().ToastShow(this, "请选择申诉类型");
				return;
			}
			if (TextUtils.isEmpty(sContent)) {
				ToastCommom.createToastConfig().ToastShow(this, "请输入申诉内容");
				return;
			}
			// Example: picking 退货 in the popup sends "1"; the label text itself is not sent once
			// it matches one of the three.
			if (sType.equals("退款")) sType = "0";
			else if (sType.equals("退货")) sType = "1";
			else if (sType.equals("其他")) sType = "2";
			LoadingUtils.show(this);
			// Success is decided by an empty error string in the reply; the failure branch shows
			// the callback's second argument directly.
			NetUtils.complainOrder(oid, sType, sContent, new NetUtils.OnNetWorkCallBack<ProductType>() {

				@Override
				public void onReturn(ProductType info) {
					LoadingUtils.dismiss();
					if (TextUtils.isEmpty(info.error)) {
						ToastCommom.createToastConfig().ToastShow(ComplainActivity.this, "您已提交申诉");
						// type 1 is passed to MyOrderActivity; this screen is not finished, so
						// going back returns here.
						Intent intent = new Intent(ComplainActivity.this, MyOrderActivity.class);
						intent.putExtra("type", 1);
						startActivity(intent);
					} else {
						ToastCommom.createToastConfig().ToastShow(ComplainActivity.this, info.error);
					}
				}

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					LoadingUtils.dismiss();
					ToastCommom.createToastConfig().ToastShow(ComplainActivity.this, arg1);
				}
			});
			break;
		}
	}

	/**
	 * 展开选择popup
	 */
	public void showTypePopup() {
		View view = View.inflate(this, R.layout.popup_complain, null);
		TextView tv_money = (TextView) view.findViewById(R.id.tv_money);
		TextView tv_item = (TextView) view.findViewById(R.id.tv_item);
		TextView tv_other = (TextView) view.findViewById(R.id.tv_other);
		// Built fresh on each tap; every option both closes it and sets the label, so a choice and
		// the dismissal always happen together.
		final PopupWindow popupWindow = new PopupWindow();
		popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow.setContentView(view);
		tv_money.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				tv_type.setText("退款");
			}
		});
		tv_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				tv_type.setText("退货");
			}
		});
		tv_other.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				tv_type.setText("其他");
			}
		});
		// A background drawable together with focusable true lets the popup close on an outside
		// touch or a back press.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		// Shown under the arrow icon, moved 50dp left (converted to pixels for the screen density)
		// and 10 pixels down.
		popupWindow.showAsDropDown(iv_type, -DensityUtil.dip2px(this, 50), 10);
	}
}
