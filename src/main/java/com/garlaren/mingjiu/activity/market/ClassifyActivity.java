/*
 * Product category screen: a strip of type tabs above a two-column pull-to-refresh grid showing
 * one store's products, which can be sorted by sales, price or popularity. init calls
 * getProductType, and when the types arrive buildTypeView adds one tab per type, picks the
 * starting type and calls firstRefresh to start the first product load. The shared paging state
 * (page, data, adapter) is reset by resetData whenever the type or sort changes, and
 * getProductList appends each accepted page and drops replies for a type or sort that is no longer
 * current. Tapping a product opens GoodsDetailActivity with its id.
 */
package com.garlaren.mingjiu.activity.market;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garlaren.mingjiu.GlobalParam;
import com.garlaren.mingjiu.MyApplication;
import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.activity.BaseActivity;
import com.garlaren.mingjiu.activity.MainActivity;
import com.garlaren.mingjiu.adapter.Pro_type_adapter;
import com.garlaren.mingjiu.bean.Product;
import com.garlaren.mingjiu.bean.ProductBean;
import com.garlaren.mingjiu.bean.ProductType;
import com.garlaren.mingjiu.utils.LoadingUtils;
import com.garlaren.mingjiu.utils.NetUtils;
import com.garlaren.mingjiu.view.pulltorefresh.PullToRefreshBase;
import com.garlaren.mingjiu.view.pulltorefresh.PullToRefreshGridView;
import com.garlaren.mingjiu.widget.ToastCommom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品分类页面
 */
public class ClassifyActivity extends BaseActivity {

    @ViewInject(R.id.grid_view)
    private PullToRefreshGridView grid_view;
    @ViewInject(R.id.tv_popular)
    private TextView mtv_popular;
    @ViewInject(R.id.tv_price)
    private TextView mtv_price;
    @ViewInject(R.id.tv_sales)
    private TextView mtv_sales;
    @ViewInject(R.id.tools)
    private LinearLayout toolsLayout;
    @ViewInject(R.id.tools_scrlllview)
    private ScrollView scrollView;
    /**
     * Sort code sent as the order parameter: "2" for sales (the default), "3" for price, "-1" for
     * popularity, as set in onClick.
     */
    private String mCurrentScreen = "2";

    /**
     * Id of the selected type. It is null until buildTypeView sets it, and it is "-1" when no
     * "page" extra was given.
     */
    private String mCurrentType;
    /**
     * Number of pages loaded so far. Each request asks for page + 1, for example "1" right after a
     * reset, then "2" on the next pull-up after that first page is accepted.
     */
    private int page = 0;
    /**
     * The list the adapter holds. It is cleared and refilled in place, so notifyDataSetChanged is
     * enough to show changes.
     */
    private List<Product> data = new ArrayList<Product>();
    private Pro_type_adapter adapter;
    private String storeId;
    /**
     * Index into the type list of the tab to select first, or -1 when the caller passed no "page"
     * extra.
     */
    private int menuPage;
    /**
     * Set only when the types load successfully. Until then the sort buttons ignore clicks.
     */
    private List<ProductType.Type> typeList;

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_classify);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setTopTitle("选酒");
        storeId = getIntent().getStringExtra("storeId");
        menuPage = getIntent().getIntExtra("page", -1);
        grid_view.getRefreshableView().setNumColumns(2);
        grid_view.setAutoRefresh(false);
        grid_view.setPullLoadEnabled(true);
        getProductType();
        grid_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Pull-down starts again from page 0 so the reply replaces the grid. Pull-up keeps
                // the current page and appends the next one.
                resetData();
                getProductList(mCurrentType, mCurrentScreen);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                getProductList(mCurrentType, mCurrentScreen);
            }
        });
        grid_view.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(ClassifyActivity.this, GoodsDetailActivity.class);
                intent.putExtra("productId", adapter.getItem(position).id);
                startActivity(intent);
            }
        });
    }

    /**
     * 获得商品类型数据，并据此加载列表
     */
    private void getProductType() {
        LoadingUtils.show(this);
        NetUtils.productType(new NetUtils.OnNetWorkCallBack<ProductType>() {
            @Override
            public void onReturn(ProductType info) {
                // On success the loading dialog is left up; the product-list callback started by
                // firstRefresh dismisses it, or buildTypeView when there are no types.
                if (TextUtils.isEmpty(info.error)) {
                    typeList = info.types;
                    buildTypeView(info.types);
                } else {
                    LoadingUtils.dismiss();
                    ToastCommom.createToastConfig().ToastShow(MyApplication.context, info.error);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                LoadingUtils.dismiss();
                ToastCommom.createToastConfig().ToastShow(MyApplication.context, s);
            }
        });
    }

    /**
     * 构建条形类型视图
     */
    public void buildTypeView(List<ProductType.Type> types) {
        // With no types no tabs are built and the product list is never requested, so the
        // loading dialog is dismissed here.
        if (types == null || types.isEmpty()) {
            LoadingUtils.dismiss();
            return;
        }

        for (final ProductType.Type type : types) {
            View typeView = View.inflate(this, R.layout.item_b_top_nav_layout, null);
            // The tag stores the type id, and changeTextColor reads it back to find the selected
            // tab.
            typeView.setTag(type.id);
            typeView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A click on the tab that is already selected does nothing. Otherwise the list
                    // is cleared, the type is switched, the list reloads, and the tabs are
                    // recoloured.
                    if (!mCurrentType.equals(type.id)) {
                        LoadingUtils.show(ClassifyActivity.this);
                        resetData();
                        mCurrentType = type.id;
                        getProductList(mCurrentType, mCurrentScreen);
                        changeTextColor();
                    }
                }
            });
            TextView tv = (TextView) typeView.findViewById(R.id.text);
            tv.setText(type.name);
            toolsLayout.addView(typeView);
        }
        // With no menu index the type "-1" is used and changeTextColor is not called, so no tab is
        // highlighted. With menuPage 2, for example, the third type is selected and its tab is
        // highlighted.
        if (menuPage == -1)
            mCurrentType = "-1";
        else {
            mCurrentType = types.get(menuPage).id;
            changeTextColor();
        }
        // Starts the first product load. Its reply dismisses the loading dialog that
        // getProductType opened.
        grid_view.firstRefresh();
    }

    public void getProductList(String productTypeId, String order) {
        // The page number is sent as text, one more than the pages already loaded. The type and
        // order are also captured so the reply can be checked against the current selection.
        NetUtils.getCookingData(productTypeId, storeId, order, (page + 1) + "", null, new NetUtils.OnNetWorkCallBack<ProductBean>() {
            @Override
            public void onReturn(ProductBean info) {
                // A reply for a type or sort that has since been changed is dropped; the newer
                // request answers for the grid.
                if (!TextUtils.equals(productTypeId, mCurrentType) || !order.equals(mCurrentScreen)) {
                    return;
                }
                // The dialog and both refresh indicators are cleared only for a reply that is
                // still current.
                LoadingUtils.dismiss();
                grid_view.onPullUpRefreshComplete();
                grid_view.onPullDownRefreshComplete();
                if (TextUtils.isEmpty(info.error)) {
                    // A missing product list is treated as an empty page.
                    if (info.prod == null) {
                        info.prod = new ArrayList<>();
                    }
                    // An empty first page leaves the grid empty. An empty later page shows "no
                    // more data". In both cases page is still incremented below.
                    if (info.prod.isEmpty() && page == 0) {
                        //没有数据

                        if (data != null) {
                            data.clear();
                        }
                    } else if (info.prod.isEmpty()) {
                        ToastCommom.createToastConfig().ToastShow(MyApplication.context, "没有更多数据了");
                    }
                    if (data == null) {
                        data = new ArrayList<Product>();
                    }
                    // On page 0 the list is cleared before adding, so the first page replaces the
                    // old rows instead of being appended to them.
                    if (page == 0 && data != null) {
                        data.clear();
                    }
                    data.addAll(info.prod);
                    // Counts every accepted successful reply. For example, after pages 1 and 2
                    // have loaded, page is 2 and the next pull-up asks for "3".
                    page++;
                    setOrNotifyAdapter();
                } else {
                    ToastCommom.createToastConfig().ToastShow(MyApplication.context, info.error);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                LoadingUtils.dismiss();
                grid_view.onPullUpRefreshComplete();
                grid_view.onPullDownRefreshComplete();
                ToastCommom.createToastConfig().ToastShow(MyApplication.context, "加载数据失败，请下拉刷新");
            }
        });
    }

    /**
     * The adapter is created once over the shared data list. Later calls only notify it, because
     * data is changed in place.
     */
    public void setOrNotifyAdapter() {
        if (adapter == null) {
            adapter = new Pro_type_adapter(this, data);
            grid_view.getRefreshableView().setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Goes through every tab and expects each one to be a LinearLayout whose first child is the
     * TextView and whose tag is the String type id. The selected tab gets a white background and
     * red text, the others a transparent background and black text.
     */
    private void changeTextColor() {
        for (int i = 0; i < toolsLayout.getChildCount(); i++) {
            LinearLayout ll = (LinearLayout) toolsLayout.getChildAt(i);
            String id = (String) ll.getTag();
            if (id.equals(mCurrentType)) {
                TextView tv = (TextView) ll.getChildAt(0);
                tv.setBackgroundResource(android.R.color.white);
                tv.setTextColor(0xFFFF5D5E);
            } else {
                TextView tv = (TextView) ll.getChildAt(0);
                tv.setBackgroundResource(android.R.color.transparent);
                tv.setTextColor(Color.BLACK);
            }
        }
    }

    @OnClick({R.id.one_share, R.id.tv_sales, R.id.tv_price, R.id.tv_popular})
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.one_share:

                // The share button opens MainActivity on page 3 only when GlobalParam.isLogin
                // returns true.
                if (GlobalParam.isLogin(this, true)) {
                    intent = new Intent(this, MainActivity.class);
                    intent.putExtra("page", 3);
                    startActivity(intent);
                }
                break;
            case R.id.tv_sales:
                // Each sort button highlights itself, greys out the other two, sets its sort code,
                // clears the list and reloads from page 1.
                if (typeList != null) {
                    mtv_sales.setTextColor(getResources().getColor(R.color.red_font));
                    mtv_popular.setTextColor(getResources().getColor(R.color.selector_order_tabtext));
                    mtv_price.setTextColor(getResources().getColor(R.color.selector_order_tabtext));
                    mCurrentScreen = "2";
                    LoadingUtils.show(this);
                    resetData();
                    getProductList(mCurrentType, mCurrentScreen);
                }
                break;
            case R.id.tv_price:
                if (typeList != null) {
                    mtv_price.setTextColor(getResources().getColor(R.color.red_font));
                    mtv_popular.setTextColor(getResources().getColor(R.color.selector_order_tabtext));
                    mtv_sales.setTextColor(getResources().getColor(R.color.selector_order_tabtext));
                    mCurrentScreen = "3";
                    LoadingUtils.show(this);
                    resetData();
                    getProductList(mCurrentType, mCurrentScreen);
                }
                break;
            case R.id.tv_popular:
                if (typeList != null) {
                    mtv_popular.setTextColor(getResources().getColor(R.color.red_font));
                    mtv_price.setTextColor(getResources().getColor(R.color.selector_order_tabtext));
                    mtv_sales.setTextColor(getResources().getColor(R.color.selector_order_tabtext));
                    mCurrentScreen = "-1";
                    resetData();
                    LoadingUtils.show(this);
                    getProductList(mCurrentType, mCurrentScreen);
                }
                break;
        }
    }

    /**
     * Sets page back to 0 and empties the shared list, then notifies the adapter so the grid
     * clears at once while the new request runs.
     */
    public void resetData() {
        page = 0;
        if (data != null) {
            data.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
