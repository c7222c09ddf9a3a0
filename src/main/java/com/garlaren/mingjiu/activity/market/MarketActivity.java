/*
 * Shows a paged, two-column grid of products for the id passed in the intent, with three radio
 * buttons choosing the sort. Pull-down, pull-up and a sort change all call getProductList, which
 * asks NetUtils for page number page + 1. When page is 0 the reply replaces the list; otherwise it
 * is appended. setOrNotifyAdapter then binds or refreshes the grid. resetData must run before any
 * request that should start over, because it empties the list and sets page back to 0. data, page
 * and order are shared between the listeners and the network callback.
 */
package com.garlaren.mingjiu.activity.market;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RadioGroup;

import com.garlaren.mingjiu.MyApplication;
import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.activity.BaseActivity;
import com.garlaren.mingjiu.adapter.Pro_type_adapter;
import com.garlaren.mingjiu.bean.Product;
import com.garlaren.mingjiu.bean.ProductBean;
import com.garlaren.mingjiu.utils.LoadingUtils;
import com.garlaren.mingjiu.utils.NetUtils;
import com.garlaren.mingjiu.view.pulltorefresh.PullToRefreshBase;
import com.garlaren.mingjiu.view.pulltorefresh.PullToRefreshGridView;
import com.garlaren.mingjiu.widget.ToastCommom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

//产品销售列表
public class MarketActivity extends BaseActivity {
    /**
     * Created on the first successful reply and bound to data; null until then.
     */
    private Pro_type_adapter adapter;
    /**
     * Rows shown in the grid. Created by the first successful reply, then cleared and refilled in
     * place, never reassigned.
     */
    private List<Product> data;
    private String id;
    /**
     * Number of pages loaded so far, and each request asks for page + 1. At 0 the next reply is
     * page 1 and replaces the grid; after two successful loads it is 2 and a pull-up requests "3".
     */
    private int page = 0;
    /**
     * Sort code sent with every request: "0", "1" or "2" for rb1, rb2 and rb3.
     */
    private String order = "0";
    @ViewInject(R.id.grid_view)
    private PullToRefreshGridView grid_view;
    @ViewInject(R.id.menu_radio)
    private RadioGroup menu_radio;
    public boolean dialogShow = false;

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_market);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setTopTitle("促销列表");
        // Read once here and passed unchanged to every request.
        id = getIntent().getStringExtra("id");
        grid_view.setPullLoadEnabled(true);
        grid_view.getRefreshableView().setNumColumns(2);
        // Pull-down starts over from page 1; pull-up fetches the next page on top of the rows
        // already shown.
        grid_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                resetData();
                getProductList(id, order);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                getProductList(id, order);
            }
        });
        menu_radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the group's current selection. An id outside the three cases leaves order
                // as it was but still triggers a reload.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.rb1:
                        order = "0";
                        break;
                    case R.id.rb2:
                        order = "1";
                        break;
                    case R.id.rb3:
                        order = "2";
                        break;
                }
                dialogShow = true;
                // Shows the loading dialog, then starts over from page 1 under the new sort;
                // either callback dismisses the dialog.
                LoadingUtils.show(MarketActivity.this);
                resetData();
                getProductList(id, order);
            }
        });
        grid_view.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MarketActivity.this, GoodsDetailActivity.class);
                // position indexes the adapter's rows, and that product's id goes to the detail
                // screen as "productId".
                intent.putExtra("productId", adapter.getItem(position).id);
                startActivity(intent);
            }
        });
    }

    /**
     * Empties the grid at once and rewinds paging so the next reply counts as page 1. data and
     * adapter may still be null if nothing has loaded yet.
     */
    public void resetData() {
        if (data != null) {
            data.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        page = 0;
    }

    //请求数据
    public void getProductList(String id, String order) {
        // Sends page + 1 as a string, so page 0 requests "1"; the order argument is the one later
        // compared with the field.
        NetUtils.getMarketList(id, order, (page + 1) + "", new NetUtils.OnNetWorkCallBack<ProductBean>() {
            @Override
            public void onReturn(ProductBean info) {
                // A reply for a sort that has since been changed is dropped; the newer request
                // answers for the grid.
                if (!order.equals(MarketActivity.this.order)) {
                    return;
                }
                // Both refresh indicators are finished, whichever gesture started the request.
                LoadingUtils.dismiss();
                grid_view.onPullUpRefreshComplete();
                grid_view.onPullDownRefreshComplete();
                if (TextUtils.isEmpty(info.error)) {
                    // A missing product list is treated as an empty one.
                    if (info.prod == null) {
                        info.prod = new ArrayList<Product>();
                    }
                    // An empty first page clears the grid; an empty later page only tells the user
                    // there is nothing more.
                    if (info.prod.isEmpty() && page == 0) {
                        if (data != null) {
                            data.clear();
                        }
                    } else if (info.prod.isEmpty()) {
                        ToastCommom.createToastConfig().ToastShow(MyApplication.context, "没有更多数据了");
                    }
                    if (data == null) {
                        data = new ArrayList<Product>();
                    }
                    // Page 1 replaces the current rows instead of appending to them.
                    if (page == 0) {
                        if (data != null) {
                            data.clear();
                        }
                    }
                    data.addAll(info.prod);
                    // Advances only on a successful reply, so after an error or a failure the next
                    // request asks for the same page again.
                    page++;
                    setOrNotifyAdapter();
                } else {
                    // Server-reported error: rows and page are left as they were.
                    ToastCommom.createToastConfig().ToastShow(MyApplication.context, info.error);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LoadingUtils.dismiss();
                grid_view.onPullUpRefreshComplete();
                grid_view.onPullDownRefreshComplete();
                // The message asks the user to pull down, which restarts from page 1.
                ToastCommom.createToastConfig().ToastShow(MyApplication.context, "加载数据失败，请下拉刷新");
            }
        });
    }

    /**
     * Binds a new adapter to data on the first call and only notifies it afterwards; callers must
     * have created data first.
     */
    public void setOrNotifyAdapter() {
        if (adapter == null) {
            adapter = new Pro_type_adapter(MarketActivity.this, data);
            grid_view.getRefreshableView().setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
