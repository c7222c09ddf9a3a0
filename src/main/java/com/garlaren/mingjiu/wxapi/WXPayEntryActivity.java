/*
 * Receives WeChat payment results. init creates the API object and handles the launching intent.
 * onNewIntent handles later intents that arrive while the activity already exists. onResp reacts
 * only to pay responses: it closes the screen, then on success broadcasts FINISH_ACTION and opens
 * PaySucessActivity, or shows a failure or cancel toast.
 */
package com.garlaren.mingjiu.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.activity.BaseActivity;
import com.garlaren.mingjiu.activity.shop.PaySucessActivity;
import com.garlaren.mingjiu.utils.LogUtils;
import com.garlaren.mingjiu.utils.ToastUtils;
import com.garlaren.mingjiu.widget.ToastCommom;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler{
	
	/**
	 * Set in init; onNewIntent uses it and so relies on init having already run.
	 */
	private IWXAPI api;

	@Override
	protected void onNewIntent(Intent data) {
		super.onNewIntent(data);
		// Replaces the stored intent so getIntent() returns the latest delivery rather than the
		// one that first started the activity.
		setIntent(data);
		api.handleIntent(data, this);
	}

	@Override
	public void onReq(BaseReq arg0) {
	}

	@Override
	public void onResp(BaseResp resp) {
		LogUtils.e(getClass(),resp.errCode + ",微信回调");
		// 5: 微信支付的回调类型
		if(resp.getType() == 5){
			LogUtils.e(getClass(), resp.errCode + "," + resp.errCode);
			// Error codes other than these three are only logged and leave the screen open.
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:// 支付成功
				finish();
				sendBroadcast(new Intent("FINISH_ACTION"));
				ToastCommom.createToastConfig().ToastShow(WXPayEntryActivity.this, "支付成功"); 
				Intent intent = new Intent(this,PaySucessActivity.class);
				startActivity(intent);
				break;
			case BaseResp.ErrCode.ERR_COMM:// 支付失败
				finish();
				ToastUtils.show(WXPayEntryActivity.this, "支付失败");
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:// 取消支付
				finish();
				ToastUtils.show(WXPayEntryActivity.this, "您已取消支付");
				break;
			}
		}
	}
	
	@Override
	public void setLayout() {
		setContentView(R.layout.pay_result);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
	}
	
}
