/*
 * Runs one search for the term and type passed in by SearchActivity and shows the results. flag 1,
 * which is also the default when the extra is missing, queries goods into the grid and hides the
 * list. Any other value queries shops into the list and hides the grid. Tapping a result opens
 * GoodsDetailActivity with the product id, or StoreActivity with the whole Store object.
 */
package com.garlaren.mingjiu.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.garlaren.mingjiu.MyApplication;
import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.activity.BaseActivity;
import com.garlaren.mingjiu.activity.market.GoodsDetailActivity;
import com.garlaren.mingjiu.activity.shop.StoreActivity;
import com.garlaren.mingjiu.adapter.Pro_type_adapter;
import com.garlaren.mingjiu.adapter.StoreListAdapter;
import com.garlaren.mingjiu.bean.Product;
import com.garlaren.mingjiu.bean.ProductBean;
import com.garlaren.mingjiu.bean.Store;
import com.garlaren.mingjiu.bean.StoreListBean;
import com.garlaren.mingjiu.utils.NetUtils;
import com.garlaren.mingjiu.widget.ToastCommom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 检索商品、商店
 */
public class SearchProductActivity extends BaseActivity {
    @ViewInject(R.id.list_view)
    ListView list_view;
    @ViewInject(R.id.grid_view)
    GridView grid_view;

    /**
     * Search type from the intent: 1 for goods, anything else for shops.
     */
    private int flag;

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_search_product);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        flag = getIntent().getIntExtra("flag", 1);
        String searchStr = getIntent().getStringExtra("searchStr");
        if (flag == 1) {
            setTopTitle("搜商品");
            searchProduct(searchStr);
            // Only one of the two views is visible, so only the matching item listener gets taps.
            list_view.setVisibility(View.GONE);
        } else {
            setTopTitle("搜商铺");
            searchStore(searchStr);
            grid_view.setVisibility(View.GONE);
        }
        // Both listeners are attached whatever the flag is. Each one casts its view's adapter, and
        // only the matching search sets that adapter.
        initListener();
    }

    private void initListener() {
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The whole Store object goes to StoreActivity as a Serializable under
                // "storeInfo".
                Store info = ((StoreListAdapter) list_view.getAdapter()).getItem(position);
                intent = new Intent(SearchProductActivity.this, StoreActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("storeInfo", info);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Product info = ((Pro_type_adapter)grid_view.getAdapter()).getItem(position);
                intent = new Intent(SearchProductActivity.this, GoodsDetailActivity.class);
                // Only the id goes to the detail screen, under "productId".
                intent.putExtra("productId", info.id);
                startActivity(intent);
            }
        });
    }

    private void searchProduct(String searStr) {
        // The dialog is dismissed in both callbacks, so it cannot stay up after any response.
        loadingDialog.show();
        NetUtils.searchProduct(searStr, new NetUtils.OnNetWorkCallBack<ProductBean>() {
            @Override
            public void onReturn(ProductBean info) {
                loadingDialog.dismiss();
                // An empty error means success, and the grid gets the products in info.prod;
                // otherwise the server's error text is shown.
                if (TextUtils.isEmpty(info.error)) {
                    grid_view.setAdapter(new Pro_type_adapter(SearchProductActivity.this, info.prod));
                } else {
                    ToastCommom.createToastConfig().ToastShow(MyApplication.context, info.error);
                }
            }

            @Override
            public void onFailure(HttpException exception, String message) {
                loadingDialog.dismiss();
                // Goods failures show a fixed connection message, while shop failures show the
                // library's message.
                ToastCommom.createToastConfig().ToastShow(MyApplication.context,"连接服务器失败");
            }
        });
    }

    private void searchStore(String searStr) {
        loadingDialog.show();
        NetUtils.searchStore(searStr, new NetUtils.OnNetWorkCallBack<StoreListBean>() {
            @Override
            public void onReturn(StoreListBean info) {
                loadingDialog.dismiss();
                // Same rule as for goods: an empty error fills the list with info.store.
                if (TextUtils.isEmpty(info.error)) {
                    list_view.setAdapter(new StoreListAdapter(SearchProductActivity.this, info.store));
                } else {
                    ToastCommom.createToastConfig().ToastShow(MyApplication.context, info.error);
                }

            }

            @Override
            public void onFailure(HttpException exception, String message) {
                loadingDialog.dismiss();
                ToastCommom.createToastConfig().ToastShow(MyApplication.context, message);

            }
        });
    }
}
