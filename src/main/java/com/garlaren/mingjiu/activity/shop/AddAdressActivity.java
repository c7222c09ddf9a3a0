/*
 * Collects a new delivery address (a region picked from a city popup, recipient name, mobile
 * number, postal code, street detail and a default flag), checks it on save and posts it to the
 * server under the stored user id. The tap handler routes three views: the region picker writes
 * into tv_adress, the toggle flips isOff and the two icons, and save runs checkinfo. checkinfo
 * reads every field at the moment of saving, so the only state kept between taps is the region
 * text and isOff. A reply without error sets result code 111 and closes the screen.
 */
package com.garlaren.mingjiu.activity.shop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.activity.BaseActivity;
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

public class AddAdressActivity extends BaseActivity {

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
	/**
	 * The toggle keeps this flag and the two icons in step: true pairs with ivOff shown, false
	 * with ivOn shown, and checkinfo turns false into def "1".
	 */
	private boolean isOff = true;
	
	@Override
	public void setLayout() {
		setContentView(R.layout.activity_add_adress);

	}

	@Override
	public void init(Bundle savedInstanceState) {
		setTopTitle("新增地址");

	}
	
	
	@OnClick({R.id.choose_zone,R.id.rlTogg,R.id.tvSave})
	public void toClick(View v){
		switch (v.getId()) {
		case R.id.choose_zone:
			// 选择收货地点
			PopupUtils.selectCity(this, new PopupUtils.OnFinishListener() {

				@Override
				public void onFinish(String province, String city, String district) {
					// The three picked parts are joined with no separator, e.g. A, B and C give
					// "ABC", and that text is what gets sent as the region.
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
	
	
	private void checkinfo() {
		username = add_username.getText().toString().trim();
		usernumber = add_usernumber.getText().toString().trim();
		String addressStr = tv_adress.getText().toString().trim();
		String userAddressDetail= add_useraddress.getText().toString().trim();
		String code = et_code.getText().toString().trim();
		
		String def="0";//是否默认0否1是
		
		if(!isOff){
			
			def="1";
		}

		// Checks run in this order and stop at the first failure, so one toast shows per tap; the
		// postal code is not checked and may be sent empty.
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
			// The request goes out only when a userId is stored; otherwise save does nothing
			// further.
			String userId = SharedPreferencesUtils.getString(this, "userId", "");
			if (!TextUtils.isEmpty(userId)) {
			
			loadingDialog.show();
			
			// The values after def are passed as fixed "", "0", "0"; the loading dialog shown just
			// before is dismissed in both callbacks.
			NetUtils.addGetAddress(userId, username, usernumber, code, addressStr, userAddressDetail, def, "", "0", "0", new NetUtils.OnNetWorkCallBack<ShopCarBean>() {
				
				@Override
				public void onReturn(ShopCarBean info) {
					loadingDialog.dismiss();
					if (TextUtils.isEmpty(info.error)) {
						// 请求成功
						ToastCommom.createToastConfig().ToastShow(AddAdressActivity.this, "添加成功");
						// Result code 111 is set before finish so the calling screen receives it
						// with the close.
						AddAdressActivity.this.setResult(111);
						finish();
					} else {
						ToastUtils.show(AddAdressActivity.this, info.error);
					}
					
				}
				
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					loadingDialog.dismiss();
					ToastUtils.show(AddAdressActivity.this, "连接服务器失败");
					
				}
			});
			}
		}
	}
}
