/*
 * Edits an existing address that arrives as the serializable extra "info": init fills the same
 * form used for adding, and save replaces the stored address by first adding the edited copy, then
 * removing the old one by its id. The region picker and default toggle behave as in adding; the
 * extra state is the loaded address and the def string that checkinfo sets on each save. The two
 * requests are chained inside the first callback, so removal never starts before the add reply
 * arrives. Success sets result code 111 and closes the screen.
 */
package com.garlaren.mingjiu.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.activity.BaseActivity;
import com.garlaren.mingjiu.bean.MyAddressBean;
import com.garlaren.mingjiu.bean.OrderSearchStoreBean;
import com.garlaren.mingjiu.bean.ShopCarBean;
import com.garlaren.mingjiu.utils.CommonUtils;
import com.garlaren.mingjiu.utils.NetUtils;
import com.garlaren.mingjiu.utils.PopupUtils;
import com.garlaren.mingjiu.utils.SharedPreferencesUtils;
import com.garlaren.mingjiu.utils.ToastUtils;
import com.garlaren.mingjiu.wheelview.WheelView;
import com.garlaren.mingjiu.widget.ToastCommom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class ChangeAdressActivity extends BaseActivity {

	public static final int SELECT_ADDRESS = 185;
	@ViewInject(R.id.tv_adress)
	private TextView tv_adress;
	private String username;
	@ViewInject(R.id.add_username)
	private EditText add_username;
	private String usernumber;
	@ViewInject(R.id.add_usernumber)
	private EditText add_usernumber;
	@ViewInject(R.id.et_code)
	private EditText et_code;
	
	
	@ViewInject(R.id.add_useraddress)
	private EditText add_useraddress;
	@ViewInject(R.id.ivOff)
	private ImageView ivOff;
	@ViewInject(R.id.ivOn)
	private ImageView ivOn;
	private boolean isOff = true;
	/**
	 * Loaded once in init and read both by setContent and by the removal call, whose id names the
	 * record to delete.
	 */
	private MyAddressBean.Address address;
	private String def;
	
	@Override
	public void setLayout() {
		setContentView(R.layout.activity_add_adress);

	}

	@Override
	public void init(Bundle savedInstanceState) {
		setTopTitle("修改地址");
		// setContent must run after this cast, since it reads every field of the loaded address
		// into the form.
		address= (MyAddressBean.Address) getIntent().getExtras().getSerializable("info");
		setContent();
	}
	
	
	private void setContent() {
		add_username.setText(address.name);
		
		add_usernumber.setText(address.mobile);
		et_code.setText(address.zip);
		tv_adress.setText(address.region);
		add_useraddress.setText(address.address);
		
		// Only "1" switches the form to default; any other value leaves isOff true and the icons
		// as the layout draws them.
		if(address.def.equals("1")){
			
			ivOff.setVisibility(View.GONE);
			ivOn.setVisibility(View.VISIBLE);
			isOff=false;
		}
		
		
	}

	
	
	@OnClick({R.id.choose_zone,R.id.rlTogg,R.id.tvSave})
	public void toClick(View v){
		switch (v.getId()) {
		case R.id.choose_zone:
			// 选择收货地点
			PopupUtils.selectCity(this, new PopupUtils.OnFinishListener() {

				@Override
				public void onFinish(String province, String city, String district) {
					// Parts are joined with no separator, so the saved region text is replaced
					// wholesale by the new pick.
					tv_adress.setText(province + city + district);

				}
				@Override
				public void onFinish(WheelView view) {

				}
			});
			break;
			
		case R.id.rlTogg://切换
			if(!isOff){
				
				ivOff.setVisibility(View.VISIBLE);
				ivOn.setVisibility(View.GONE);
				isOff=true;
				
			}else{
				
				
				ivOff.setVisibility(View.GONE);
				ivOn.setVisibility(View.VISIBLE);
				isOff=false;
			}
			
			break;
		case R.id.tvSave:
			
			checkinfo();
			
			break;

		default:
			break;
		}
	}
	
	

	/**
	 * Results are passed to the base class unchanged; no request code is handled here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	private void checkinfo() {
		username = add_username.getText().toString().trim();
		usernumber = add_usernumber.getText().toString().trim();
		String addressStr = tv_adress.getText().toString().trim();
		String userAddressDetail= add_useraddress.getText().toString().trim();
		String code = et_code.getText().toString().trim();
		
		
		 // Recomputed on every save from isOff: true gives "0", false gives "1".
		 def="0";//是否默认0否1是
		
		if(!isOff){
			
			 def="1";
		}

		// Same validation order as adding; the first empty or invalid field ends the save with a
		// single toast.
		if (TextUtils.isEmpty(addressStr)) {
			ToastCommom.createToastConfig().ToastShow(this, "请填写收货地址");
		} else if (TextUtils.isEmpty(username)) {
			ToastCommom.createToastConfig().ToastShow(this, "请填写名称");
		}else  if (TextUtils.isEmpty(usernumber)) {
			ToastCommom.createToastConfig().ToastShow(this, "请填写收货人手机号");
		} else if (!CommonUtils.isMobileNO(usernumber)) {
			ToastCommom.createToastConfig().ToastShow(this, "请填写正确的收货人手机号");
		} else if (TextUtils.isEmpty(userAddressDetail)) {
			ToastCommom.createToastConfig().ToastShow(this, "请填写收货人地址");
		} else {
			
			// No request is sent unless a userId is stored.
			final   String userId= SharedPreferencesUtils.getString(this, "userId", "");
			if (!TextUtils.isEmpty(userId)) {
			loadingDialog.show();
			// 先以新内容添加，成功后再删除旧地址，添加失败时旧地址仍在
			NetUtils.addGetAddress( userId, username, usernumber, code, addressStr, userAddressDetail, def, "", "0", "0", new NetUtils.OnNetWorkCallBack<ShopCarBean>() {

				@Override
				public void onReturn(ShopCarBean info) {
					// The old address is removed only when the add reply carries no error.
					// Otherwise the error is shown and the old address stays.
					if (TextUtils.isEmpty(info.error)) {
						
						// The new record has already been added at this point, so an error or
						// failure here shows a message and the screen stays open.
						NetUtils.removeAddress(address.id, new NetUtils.OnNetWorkCallBack<OrderSearchStoreBean>() {
							
							@Override
							public void onReturn(OrderSearchStoreBean info) {
								// Every ending of the two requests dismisses the loading dialog,
								// including the add's error and failure branches below.
								loadingDialog.dismiss();
								if (TextUtils.isEmpty(info.error)) {
									// 请求成功
									ToastCommom.createToastConfig().ToastShow(ChangeAdressActivity.this, "修改成功");
									// Result code 111 is set only after both the add and the
									// removal report no error.
									ChangeAdressActivity.this.setResult(111);
									finish();
								} else {
									ToastUtils.show(ChangeAdressActivity.this, info.error);
								}
								
							}
							
							@Override
							public void onFailure(HttpException arg0, String arg1) {
								loadingDialog.dismiss();
								ToastUtils.show(ChangeAdressActivity.this, "连接服务器失败");
								
							}
						});

					} else {
						loadingDialog.dismiss();
						ToastUtils.show(ChangeAdressActivity.this, info.error);
					}
				}

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					loadingDialog.dismiss();
					ToastUtils.show(ChangeAdressActivity.this, "连接服务器失败");
				}
			});
			}
		}
	}
}
