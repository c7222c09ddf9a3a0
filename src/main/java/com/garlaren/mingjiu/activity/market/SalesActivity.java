/*
 * Fetches the entries for the "pid" and "id" given in the intent through NetUtils.salesProduct and
 * shows them in a ListView. The screen closes itself whenever either id is missing, the server
 * reports an error or the request fails.
 */
package com.garlaren.mingjiu.activity.market;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.garlaren.mingjiu.MyApplication;
import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.activity.BaseActivity;
import com.garlaren.mingjiu.adapter.ActivityAdapter;
import com.garlaren.mingjiu.bean.ActivityProductBean;
import com.garlaren.mingjiu.utils.NetUtils;
import com.garlaren.mingjiu.widget.ToastCommom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;

public class SalesActivity extends BaseActivity {

    @ViewInject(R.id.list_view)
    ListView list_view;

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_sales);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setTopTitle("优惠套餐");
        // Both extras are required. If either is missing or empty, the screen shows an error and
        // closes before any request is made.
        String id = getIntent().getStringExtra("id");
        String pid = getIntent().getStringExtra("pid");
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(pid)) {
            ToastCommom.createToastConfig().ToastShow(this, "获取优惠产品ID出错");
            finish();
            return;
        }
        getActivityProduct(pid, id);
    }

    private void getActivityProduct(String pid, String id) {
        NetUtils.salesProduct(pid, id, new NetUtils.OnNetWorkCallBack<ActivityProductBean>() {
            @Override
            public void onReturn(ActivityProductBean info) {
                if (TextUtils.isEmpty(info.error)) {
                    // A fresh adapter is built over info.act; this is the only path that leaves
                    // the screen open.
                    list_view.setAdapter(new ActivityAdapter(SalesActivity.this, info.act));
                } else {
                    ToastCommom.createToastConfig().ToastShow(MyApplication.context, info.error);
                    finish();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Shows the library's failure message and closes.
                ToastCommom.createToastConfig().ToastShow(MyApplication.context, msg);
                finish();
            }
        });
    }
}
