/*
 * Address list screen whose behaviour depends on the "flag" extra passed on to MyAddressAdapter.
 * getAddressData loads the user's addresses and builds a new adapter each time; the add button
 * opens AddAdressActivity, and onActivityResult reloads the list when a child screen reports 111.
 */
package com.garlaren.mingjiu.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.garlaren.mingjiu.GlobalParam;
import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.activity.BaseActivity;
import com.garlaren.mingjiu.adapter.MyAddressAdapter;
import com.garlaren.mingjiu.bean.MyAddressBean;
import com.garlaren.mingjiu.utils.NetUtils;
import com.garlaren.mingjiu.utils.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 收货地址列表。flag 0（确认订单）：点一行选中并返回 111；flag 1（个人资料）：点一行修改（112）。
 * 新增或修改后重新加载
 */
public class SelectAddressActivity extends BaseActivity {

    @ViewInject(R.id.list_view)
    private ListView list_view;

    private int flag;

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_select_address);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // A missing extra means 0, the order-confirmation mode.
        flag = getIntent().getIntExtra("flag", 0);
        setTopTitle(flag == 0 ? "选择收货地址" : "我的收货地址");
        getAddressData();
    }

    private void getAddressData() {
        NetUtils.getAddressData(GlobalParam.getUserId(), new NetUtils.OnNetWorkCallBack<MyAddressBean>() {
            @Override
            public void onReturn(MyAddressBean info) {
                if (TextUtils.isEmpty(info.error)) {
                    int width = getResources().getDisplayMetrics().widthPixels;
                    // A new adapter is made on every load, so a reload discards any state the old
                    // one held.
                    list_view.setAdapter(new MyAddressAdapter(SelectAddressActivity.this, info.address, width, flag));
                } else {
                    ToastUtils.show(SelectAddressActivity.this, info.error);
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                ToastUtils.show(SelectAddressActivity.this, "连接服务器失败");
            }
        });
    }

    @OnClick(R.id.tv_add)
    public void toClick(View v) {
        startActivityForResult(new Intent(this, AddAdressActivity.class), AddAdressActivity.SELECT_ADDRESS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only for result 111 from the add screen or from request 112; cancels and other
        // codes leave the list as it is.
        if (resultCode == 111 && (requestCode == AddAdressActivity.SELECT_ADDRESS || requestCode == 112)) {
            getAddressData();
        }
    }
}
