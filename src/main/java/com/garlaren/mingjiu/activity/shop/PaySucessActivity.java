/*
 * Static payment-success screen: it shows its layout with a title and has no logic beyond
 * BaseActivity.
 */
package com.garlaren.mingjiu.activity.shop;

import android.os.Bundle;

import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.activity.BaseActivity;

/**
 * 支付成功
 */
public class PaySucessActivity extends BaseActivity {

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_pay_sucess);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setTopTitle("支付成功");
    }
}
