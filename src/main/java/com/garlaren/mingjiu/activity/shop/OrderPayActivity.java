/*
 * Pays one BaseOrder from the "order" extra with WeChat Pay. Tapping the pay button asks the
 * server, through NetUtils.wechat, for prepay data as XML, parses it with WxPayUtils and forwards
 * it as a PayReq through the IWXAPI. A receiver for the "FINISH_ACTION" broadcast closes the
 * screen.
 */
package com.garlaren.mingjiu.activity.shop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.activity.BaseActivity;
import com.garlaren.mingjiu.bean.BaseOrder;
import com.garlaren.mingjiu.utils.NetUtils;
import com.garlaren.mingjiu.utils.ToastUtils;
import com.garlaren.mingjiu.utils.WxPayUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 订单支付：订单号、金额，微信支付；结果由 WXPayEntryActivity 处理，支付成功时它发出 FINISH_ACTION 关闭本页
 */
public class OrderPayActivity extends BaseActivity {

    @ViewInject(R.id.tv_serial)
    private TextView tv_serial;
    @ViewInject(R.id.tv_total)
    private TextView tv_total;

    private BaseOrder order;
    private IWXAPI api;

    private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_order_pay);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setTopTitle("订单支付");
        order = (BaseOrder) getIntent().getSerializableExtra("order");
        // Without an order the screen closes before api and the receiver are set up.
        if (order == null) {
            finish();
            return;
        }
        tv_serial.setText(order.serial);
        // Two decimals, e.g. a total of 5 shows as 5.00元.
        tv_total.setText(String.format("%.2f元", order.total));
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // Registered only after api is created, which lets onDestroy use api != null to know the
        // receiver exists.
        registerReceiver(finishReceiver, new IntentFilter("FINISH_ACTION"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skips unregistering when init returned early, since nothing was registered then.
        if (api != null) {
            unregisterReceiver(finishReceiver);
        }
    }

    @OnClick(R.id.tv_wechat_pay)
    public void toClick(View v) {
        loadingDialog.show();
        // 金额单位：分
        NetUtils.wechat("名酒一号订单", order.serial, Math.round(order.total * 100) + "", new NetUtils.OnNetWorkCallBack<String>() {
            @Override
            public void onReturn(String xml) {
                loadingDialog.dismiss();
                WxPayUtils.PayInfoBean info = WxPayUtils.parseXmlToInfo(xml);
                // A null from parseXmlToInfo means the reply could not be used; no request goes to
                // WeChat.
                if (info == null) {
                    ToastUtils.show(OrderPayActivity.this, "获取支付信息失败");
                    return;
                }
                // Every field comes from the server reply as is, sign included; nothing is
                // computed on the client.
                PayReq req = new PayReq();
                req.appId = info.appid;
                req.partnerId = info.partnerId;
                req.prepayId = info.prepayId;
                req.nonceStr = info.nonceStr;
                req.timeStamp = info.timestamp;
                req.packageValue = info.packageName;
                req.sign = info.sign;
                api.sendReq(req);
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                loadingDialog.dismiss();
                ToastUtils.show(OrderPayActivity.this, "连接服务器失败");
            }
        });
    }
}
