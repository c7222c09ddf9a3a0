/*
 * Loads one fixed help page about using points into a WebView; the address is hard-coded and
 * nothing is taken from the intent.
 */
package com.garlaren.mingjiu.activity.myself;

import android.os.Bundle;
import android.webkit.WebView;

import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.activity.BaseActivity;
import com.lidroid.xutils.view.annotation.ViewInject;

//如何使用积分
public class HowToUseAct extends BaseActivity {
    @ViewInject(R.id.web_view)
    WebView web_view;

    @Override
    public void setLayout() {
        setContentView(R.layout.howtouse);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setTopTitle("如何使用积分");
        web_view.loadUrl("http://www.shop.example/help/points.html");
    }
}
