/*
 * Cart editing screen. getShopData fetches the cart and flattens the products of every store into
 * one list that ShopEtAdapter shows; the adapter also gets this activity and the loading dialog.
 * The ll_all row toggles every item's isChecked, the delete button sends the checked ids to
 * NetUtils.shopcarDel, and a successful delete sets result 111 and reloads. onChange keeps the
 * cb_all box in step with the selection.
 */
package com.garlaren.mingjiu.activity.shop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.garlaren.mingjiu.GlobalParam;
import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.activity.BaseActivity;
import com.garlaren.mingjiu.adapter.ShopEtAdapter;
import com.garlaren.mingjiu.bean.IndexBean;
import com.garlaren.mingjiu.bean.ShopCar;
import com.garlaren.mingjiu.bean.ShopCarBean;
import com.garlaren.mingjiu.bean.StoreBean;
import com.garlaren.mingjiu.utils.NetUtils;
import com.garlaren.mingjiu.utils.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑购物车：改数量、全选、删除选中的商品；有改动时返回 111，购物车重新加载
 */
public class EditShopActivity extends BaseActivity {

    @ViewInject(R.id.list_view)
    private ListView list_view;
    @ViewInject(R.id.cb_all)
    private CheckBox cb_all;

    /**
     * Shared with the adapter: it is cleared and refilled in place, never replaced, so the adapter
     * keeps seeing the same list.
     */
    private List<ShopCar> list = new ArrayList<>();
    private ShopEtAdapter adapter;

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_edit_shop);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setTopTitle("编辑购物车");
        adapter = new ShopEtAdapter(this, list, loadingDialog);
        list_view.setAdapter(adapter);
        getShopData();
    }

    private void getShopData() {
        NetUtils.getShopcar(GlobalParam.getUserId(), new NetUtils.OnNetWorkCallBack<ShopCarBean>() {
            @Override
            public void onReturn(ShopCarBean info) {
                if (TextUtils.isEmpty(info.error)) {
                    list.clear();
                    // Stores are merged in order, e.g. two stores with 2 and 3 products give a
                    // flat list of 5.
                    for (StoreBean store : info.store) {
                        list.addAll(store.prod);
                    }
                    adapter.notifyDataSetChanged();
                    // A fresh load starts with the select-all box unchecked.
                    onChange(false);
                } else {
                    ToastUtils.show(EditShopActivity.this, info.error);
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                ToastUtils.show(EditShopActivity.this, "连接服务器失败");
            }
        });
    }

    /** 商品的选中状态变了：是否已全部选中 */
    public void onChange(boolean isAllChecked) {
        cb_all.setChecked(isAllChecked);
    }

    @OnClick({R.id.ll_all, R.id.tv_delete})
    public void toClick(View v) {
        switch (v.getId()) {
            case R.id.ll_all:
                // Toggles against the box's current state: unchecked selects all, checked clears
                // all.
                boolean all = !cb_all.isChecked();
                for (ShopCar shopCar : list) {
                    shopCar.isChecked = all;
                }
                adapter.notifyDataSetChanged();
                onChange(all);
                break;
            case R.id.tv_delete:
                StringBuilder pid = new StringBuilder();
                for (ShopCar shopCar : list) {
                    if (shopCar.isChecked) {
                        // Builds a comma-separated id list, e.g. checked ids 12 and 15 give
                        // "12,15"; the separator is added only after the first id.
                        pid.append(pid.length() > 0 ? "," : "").append(shopCar.id);
                    }
                }
                // With nothing checked no request is sent.
                if (pid.length() == 0) {
                    ToastUtils.show(this, "请选择要删除的商品");
                    return;
                }
                loadingDialog.show();
                NetUtils.shopcarDel(GlobalParam.getUserId(), pid.toString(), new NetUtils.OnNetWorkCallBack<IndexBean>() {
                    @Override
                    public void onReturn(IndexBean info) {
                        loadingDialog.dismiss();
                        if (TextUtils.isEmpty(info.error)) {
                            // Recorded as soon as one delete succeeds; later failures on this
                            // screen do not clear it.
                            setResult(111);
                            // Reloading rebuilds the list from the server and resets cb_all
                            // through onChange(false).
                            getShopData();
                        } else {
                            ToastUtils.show(EditShopActivity.this, info.error);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        loadingDialog.dismiss();
                        ToastUtils.show(EditShopActivity.this, "连接服务器失败");
                    }
                });
                break;
        }
    }
}
