/*
 * Displays one store passed in as the serializable "storeInfo" extra, opens ClassifyActivity for
 * that store, and toggles whether the user has saved it. The favorite label starts from the
 * store's issave flag. After a toggle it follows the server's tf reply from NetUtils.collect,
 * which is also reported to the caller as result code 111 with an "issave" extra of "1" or "0".
 */
package com.garlaren.mingjiu.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaren.mingjiu.GlobalParam;
import com.garlaren.mingjiu.MyApplication;
import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.activity.BaseActivity;
import com.garlaren.mingjiu.activity.market.ClassifyActivity;
import com.garlaren.mingjiu.bean.IndexBean;
import com.garlaren.mingjiu.bean.Store;
import com.garlaren.mingjiu.utils.NetUtils;
import com.garlaren.mingjiu.utils.ToastUtils;
import com.garlaren.mingjiu.widget.ToastCommom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 店铺信息页
 *
 */
public class StoreActivity extends BaseActivity {
	@ViewInject(R.id.iv_image)
	ImageView iv_image;
	@ViewInject(R.id.tv_favorite)
	TextView tv_favorite;

	@ViewInject(R.id.tv_store_name)
	TextView tv_store_name;
	@ViewInject(R.id.tv_store_desc)
	TextView tv_store_desc;
	@ViewInject(R.id.tv_address)
	TextView tv_address;
	@ViewInject(R.id.tv_store_service)
	TextView tv_store_service;
	@ViewInject(R.id.tv_join_store)
	TextView tv_join_store;
	@ViewInject(R.id.tv_favorite_store)
	TextView tv_favorite_store;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_store);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		final Store store = (Store) getIntent().getExtras().getSerializable("storeInfo");
		// With no store the screen closes before touching any view, and the toast is still shown
		// after finish.
		if (store == null) {
			finish();
			ToastCommom.createToastConfig().ToastShow(this, "商品信息为空");
			return;
		}
		// Only "0" means not saved; any other value shows the cancel label.
		if (store.issave.equals("0")) {
			tv_favorite_store.setText("收藏店铺");
		} else {
			tv_favorite_store.setText("取消收藏");
		}
		MyApplication.loadImage(this, store.cover, iv_image);
		tv_store_name.setText(store.name);
		tv_favorite.setText("收藏:" + store.collect);
		tv_address.setText(store.address);
		// Appending "" turns the values into text, so setText does not treat a number as a
		// resource id.
		tv_store_desc.setText(store.agree + "");
		tv_store_service.setText(store.star + "");
		tv_join_store.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only the store id is passed on; ClassifyActivity reads it as the "storeId"
				// extra.
				intent = new Intent(StoreActivity.this, ClassifyActivity.class);
				intent.putExtra("storeId", store.id);
				startActivity(intent);
			}
		});
		// 店铺收藏
		tv_favorite_store.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				collect(store.id);
			}
		});

	}

	private void collect(String storeId) {
		// When the user is not logged in, the tap does nothing.
		if (GlobalParam.isLogin(this)) {
			loadingDialog.show();
			NetUtils.collect(GlobalParam.getUserId(this), "1", storeId, new NetUtils.OnNetWorkCallBack<IndexBean>() {

				@Override
				public void onReturn(IndexBean info) {
					loadingDialog.dismiss();
					if (TextUtils.isEmpty(info.error)) {
						Intent intent = new Intent();
						// The label is set from the server's tf rather than flipped locally, so it
						// always matches what the server reports after the call.
						if (info.tf.equals("1")) {
							tv_favorite_store.setText("取消收藏");
							intent.putExtra("issave", "1");
						} else {
							tv_favorite_store.setText("收藏店铺");
							intent.putExtra("issave", "0");
						}
						// setResult is repeated on every successful toggle, so the caller sees the
						// last state when this screen finishes.
						setResult(111, intent);
					} else {
						ToastUtils.show(StoreActivity.this, info.error);
					}
				}

				@Override
				public void onFailure(HttpException exception, String msg) {
					loadingDialog.dismiss();
					ToastUtils.show(StoreActivity.this, "连接服务器失败");
				}
			});
		}
	}
}
