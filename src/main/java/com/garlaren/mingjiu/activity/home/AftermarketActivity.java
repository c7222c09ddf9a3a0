/*
 * Lists the user's after-sales orders in a pull-to-refresh list. A pull-down calls getAfterMarket,
 * which requests the orders for the stored user id and, on an empty error, sets a fresh
 * OrderAdapter. Both callback paths end the refresh indicator before anything else.
 */
package com.garlaren.mingjiu.activity.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.garlaren.mingjiu.GlobalParam;
import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.activity.BaseActivity;
import com.garlaren.mingjiu.adapter.OrderAdapter;
import com.garlaren.mingjiu.entity.OrderInfo;
import com.garlaren.mingjiu.utils.NetUtils;
import com.garlaren.mingjiu.view.pulltorefresh.PullToRefreshBase;
import com.garlaren.mingjiu.view.pulltorefresh.PullToRefreshListView;
import com.garlaren.mingjiu.widget.ToastCommom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;

public class AftermarketActivity extends BaseActivity{
    @ViewInject(R.id.list_view)PullToRefreshListView list_view;
    @Override
    public void setLayout() {
        setContentView(R.layout.activity_after_market);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setTopTitle("售后服务");
        list_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getAfterMarket();
            }

            // Left empty, so a pull-up gesture loads nothing further.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
    }
    /**
     * Each call replaces the adapter with a new one built from the response, rather than appending
     * to the old list.
     */
    public void getAfterMarket(){
        NetUtils.afterMarketList(GlobalParam.getUserId(),new NetUtils.OnNetWorkCallBack<OrderInfo>() {
            @Override
            public void onReturn(OrderInfo info) {
                // Ends the pull-down spinner whether or not the response holds an error.
                list_view.onPullDownRefreshComplete();
                if(TextUtils.isEmpty(info.error)){
                    OrderAdapter adpter = new OrderAdapter(info.order, AftermarketActivity.this, loadingDialog);
                    list_view.getRefreshableView().setAdapter(adpter);
                }else{
                    ToastCommom.createToastConfig().ToastShow(AftermarketActivity.this,info.error);
                }
            }

            @Override
            public void onFailure(HttpException exception, String message) {
                // Network failures also close the spinner and show the library's message text.
                list_view.onPullDownRefreshComplete();
                ToastCommom.createToastConfig().ToastShow(AftermarketActivity.this,message);
            }
        });
    }
}
