/*
 * Shows the signed-in user's shopping cart as a pull-to-refresh list grouped by store, and hands
 * the checked items to order confirmation. Every reload goes through getShopData, which is reached
 * in three ways: a pull-down gesture, a broadcast carrying SHOP_CHANGE_ACTION, or a return from
 * the cart editor with result 111. Each successful load replaces both the adapter and the data
 * field. The settlement click later reads isChecked on the items held in data. The receiver is
 * registered in initData and released in onDestroy.
 */
package com.garlaren.mingjiu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garlaren.mingjiu.GlobalParam;
import com.garlaren.mingjiu.MyApplication;
import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.activity.shop.EditShopActivity;
import com.garlaren.mingjiu.activity.shop.SureOrderActivity;
import com.garlaren.mingjiu.adapter.ShopCartAdapter;
import com.garlaren.mingjiu.bean.ShopCar;
import com.garlaren.mingjiu.bean.ShopCarBean;
import com.garlaren.mingjiu.bean.StoreBean;
import com.garlaren.mingjiu.utils.NetUtils;
import com.garlaren.mingjiu.view.pulltorefresh.PullToRefreshBase;
import com.garlaren.mingjiu.view.pulltorefresh.PullToRefreshListView;
import com.garlaren.mingjiu.widget.ToastCommom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShopFragment extends BaseFragment {

    /**
     * Any component that sends a broadcast with this action makes the fragment reload the cart and
     * reset the shown total.
     */
    public static final String SHOP_CHANGE_ACTION = "shop_change_action";
    @ViewInject(R.id.list_view)
    private PullToRefreshListView list_view;
    /**
     * Created and registered in initData; it stays null if initData never ran, which is why
     * onDestroy checks it before unregistering.
     */
    private ShopChangeReceiver shopChangeReceiver;

    @ViewInject(R.id.tv_total_price)
    private TextView tv_total_price;

    /**
     * Holds the last store list the server returned and is the only source the settlement click
     * reads. It is null before the first load, when the user is not logged in, or when the server
     * sent no store list.
     */
    private List<StoreBean> data;

    @Override
    public View initView(LayoutInflater inflater) {
        return View.inflate(mActivity, R.layout.layout_fragment_cart, null);
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        // This only installs the refresh listener and fetches nothing. The first list appears
        // after a pull-down, a broadcast or an editor result.
        loadData();
        shopChangeReceiver = new ShopChangeReceiver();
        IntentFilter filter = new IntentFilter(SHOP_CHANGE_ACTION);
        // It is registered on the application context, so onDestroy must unregister on that same
        // context. Unregistering a receiver that is not registered there throws
        // IllegalArgumentException.
        MyApplication.context.registerReceiver(shopChangeReceiver,filter);

    }

    /**
     * 下拉刷新时重新获取购物车数据
     */

    public void loadData() {
        list_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getShopData();
            }

            // A pull-up gesture is ignored, so the cart is always loaded in one request with no
            // paging.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (shopChangeReceiver != null) {
            MyApplication.context.unregisterReceiver(shopChangeReceiver);
        }
    }

    private void getShopData() {

        // When the login check fails, the spinner is stopped, the adapter is removed and data is
        // cleared. A later settlement tap then finds nothing checked and shows the empty-selection
        // toast.
        if (GlobalParam.isLogin(mActivity,isVisible())) {

            NetUtils.getShopcar(GlobalParam.getUserId(), new NetUtils.OnNetWorkCallBack<ShopCarBean>() {
                @Override
                public void onReturn(ShopCarBean info) {
                    // The spinner is stopped first on both the success and the failure path, so it
                    // never stays spinning after a reply.
                    list_view.onPullDownRefreshComplete();
                    if (TextUtils.isEmpty(info.error)) {
                        data = info.store;

                        // A null list always shows the empty toast. An empty list shows it only
                        // while the fragment is visible, so background reloads of an empty cart
                        // stay silent.
                        if(data == null || (data.isEmpty() && isVisible())){
                            ToastCommom.createToastConfig().ToastShow(getActivity(), "购物车空了");
                        }
                        
                        // The adapter receives the total-price view and updates it itself. Because
                        // the list is rebuilt here, the shown total is reset to 0.00 right after.
                        list_view.getRefreshableView()
                                .setAdapter(new ShopCartAdapter(mActivity, info.store,tv_total_price));
                        tv_total_price.setText("0.00");
                    } else {
                        ToastCommom.createToastConfig().ToastShow(MyApplication.context, info.error);
                    }
                }

                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    list_view.onPullDownRefreshComplete();
                    ToastCommom.createToastConfig().ToastShow(MyApplication.context, arg1);
                }
            });
        } else {
            list_view.onPullDownRefreshComplete();
            data = null;
            list_view.getRefreshableView().setAdapter(null);
        }
    }


    @OnClick({R.id.right_view, R.id.tv_cart_settlement})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_view:
                // Request code 131 is matched in onActivityResult, which reloads only when the
                // editor finishes with result 111.
                Intent intent = new Intent(mActivity, EditShopActivity.class);
                startActivityForResult(intent, 131);
                break;
            case R.id.tv_cart_settlement:
                // Flattens the checked items of every store into one list. Each item gets a new
                // StoreBean carrying only img, id and name, not the store's prod list. This
                // assignment changes the item objects that data still holds.
                List<ShopCar> list = new ArrayList<>();
                if (data != null) {
                    for (StoreBean storeBean: data) {
                        for (ShopCar shopCar: storeBean.prod) {
                            if (shopCar.isChecked) {
                                StoreBean store = new StoreBean();
                                store.img = storeBean.img;
                                store.id = storeBean.id;
                                store.name = storeBean.name;
                                shopCar.store = store;
                                list.add(shopCar);
                            }
                        }
                    }
                }
                // The list is never null here, so only the empty case triggers the toast.
                if (list == null || list.isEmpty()) ToastCommom.createToastConfig().ToastShow(mActivity, "您还没有选择任何商品呢");
                else {
                    Intent intent1 = new Intent(mActivity, SureOrderActivity.class);
                    Bundle bundle = new Bundle();
                    // The cast works because ArrayList is Serializable. Delivering the extra also
                    // requires each ShopCar, and the StoreBean it now references, to be
                    // serializable.
                    bundle.putSerializable("addedProd", (Serializable) list);
                    intent1.putExtras(bundle);
                    startActivity(intent1);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 131 && resultCode == 111) getShopData();
    }

    class ShopChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The price is reset at once, before the asynchronous reload answers, and also when
            // the user is not logged in and no reload happens.
            getShopData();
            tv_total_price.setText("0.00");
        }
    }
}
