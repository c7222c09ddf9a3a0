/*
 * Web page screen whose only content is the WebView; launch is the intended entry point because it
 * supplies the "url" extra that init loads.
 */
package com.garlaren.mingjiu.activity.myself;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.activity.BaseActivity;
import com.lidroid.xutils.view.annotation.ViewInject;

//我的积分：显示传入的积分页面，右上角进入“如何使用积分”
public class MyAccountAct extends BaseActivity {
    @ViewInject(R.id.web_view)
    WebView web_view;

    /**
     * Static helper that starts this screen from any activity with the page address set.
     */
    public static void launch(Activity activity, String url) {
        activity.startActivity(new Intent(activity, MyAccountAct.class).putExtra("url", url));
    }

    @Override
    public void setLayout() {
        // Uses the howtouse layout, which must contain web_view and the tvRight button that
        // setRightBtn fills.
        setContentView(R.layout.howtouse);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setTopTitle("我的积分");
        setRightBtn("积分说明", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyAccountAct.this, HowToUseAct.class));
            }
        });
        web_view.loadUrl(getIntent().getStringExtra("url"));
    }
}
