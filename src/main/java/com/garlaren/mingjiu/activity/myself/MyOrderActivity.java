/*
 * Shows the user's orders in five tabs, one OrderPager per order status, held in a ViewPager that
 * is linked to a ViewPagerIndicator. Tab indices are fixed by the order of creation in init: 0
 * all, 1 awaiting payment, 2 awaiting shipment, 3 awaiting receipt, 4 awaiting comment.
 * onNewIntent and onActivityResult pick pagers by these indices and call firstRefresh on their
 * lists to reload only the tabs a change affects.
 */
package com.garlaren.mingjiu.activity.myself;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.activity.BaseActivity;
import com.garlaren.mingjiu.adapter.MyViewPagerAdpter;
import com.garlaren.mingjiu.pager.BasePager;
import com.garlaren.mingjiu.pager.OrderPager;
import com.garlaren.mingjiu.widget.ViewPagerIndicator;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyOrderActivity extends BaseActivity {
    @ViewInject(R.id.in_order)
    private ViewPagerIndicator in_order;
    @ViewInject(R.id.vp_order)
    private ViewPager vp_order;
    /**
     * 需要显示的数据
     */
    private List<String> mDatas = Arrays.asList("全部", "待付款", "待发货", "待收货", "待评论");
    /**
     * 显示内容列表
     */
    private List<BasePager> mTabContents;

    private int postion = 0;
    /**
     * Status codes passed to each OrderPager; they are not tab indices, e.g. NORE is "5" but sits
     * at index 3.
     */
    public static final String ALLORDER = "0";//全部
    public static final String NOPAY = "1"; //待付款
    public static final String NODE = "2";//待发货
    public static final String NORE = "5";//待收货
    public static final String NOCO = "6";//待评价
    public static final int COMMENT_ORDER_FINISH = 0X9a;

    @Override
    public void setLayout() {
        setContentView(R.layout.myorder_layout);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Type 1 reloads the comment tab and the all tab; a missing extra gives -1 and nothing is
        // refreshed.
        int type = intent.getIntExtra("type", -1);
        if (type == 1) {
            OrderPager pager4 = (OrderPager) mTabContents.get(4);
            pager4.lv_order.firstRefresh();

            OrderPager pager = (OrderPager) mTabContents.get(0);
            pager.lv_order.firstRefresh();

        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The "postion" extra chooses the tab shown first; it defaults to 0, the all tab.
        postion = getIntent().getIntExtra("postion", 0);
        setTopTitle("我的订单");
        mTabContents = new ArrayList<>();
        mTabContents.add(new OrderPager(this, ALLORDER, loadingDialog));
        mTabContents.add(new OrderPager(this, NOPAY, loadingDialog));
        mTabContents.add(new OrderPager(this, NODE, loadingDialog));
        mTabContents.add(new OrderPager(this, NORE, loadingDialog));
        mTabContents.add(new OrderPager(this, NOCO, loadingDialog));

        // Matches the five pagers so every tab is visible at once.
        in_order.setVisibleTabCount(5);
        in_order.setTabItemTitles(mDatas);
        vp_order.setAdapter(new MyViewPagerAdpter(mTabContents));
        // 设置关联的ViewPager
        in_order.setViewPager(vp_order, postion);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A finished comment returns 111 with a "pos" extra; if pos is present, the all tab and
        // the comment tab reload.
        if (requestCode == COMMENT_ORDER_FINISH && resultCode == 111) {
            int pos = data.getIntExtra("pos", -1);
            if (pos != -1) {
                OrderPager pager = (OrderPager) mTabContents.get(0);
                pager.lv_order.firstRefresh();

                OrderPager pager4 = (OrderPager) mTabContents.get(4);
                pager4.lv_order.firstRefresh();
            }
        } else if (requestCode == 0X71) {
            // The result code is compared as text to the status codes, e.g. 5 reloads tabs 0, 2, 3
            // and 4, 1 reloads 0, 1 and 2, 2 reloads 0 and 2, and 6 reloads 0 and 4; other codes
            // refresh nothing.
            String state = resultCode + "";
            if (state.equals("1")) {
                OrderPager pager = (OrderPager) mTabContents.get(0);
                pager.lv_order.firstRefresh();
                OrderPager pager1 = (OrderPager) mTabContents.get(1);
                pager1.lv_order.firstRefresh();
                OrderPager pager2 = (OrderPager) mTabContents.get(2);
                pager2.lv_order.firstRefresh();
            } else if (state.equals("2")) {
                OrderPager pager = (OrderPager) mTabContents.get(0);
                pager.lv_order.firstRefresh();
                OrderPager pager2 = (OrderPager) mTabContents.get(2);
                pager2.lv_order.firstRefresh();
            } else if (state.equals("5")) {
                OrderPager pager = (OrderPager) mTabContents.get(0);
                pager.lv_order.firstRefresh();
                OrderPager pager2 = (OrderPager) mTabContents.get(2);
                pager2.lv_order.firstRefresh();
                OrderPager pager3 = (OrderPager) mTabContents.get(3);
                pager3.lv_order.firstRefresh();
                OrderPager pager4 = (OrderPager) mTabContents.get(4);
                pager4.lv_order.firstRefresh();
            } else if (state.equals("6")) {
                OrderPager pager = (OrderPager) mTabContents.get(0);
                pager.lv_order.firstRefresh();
                OrderPager pager4 = (OrderPager) mTabContents.get(4);
                pager4.lv_order.firstRefresh();
            }
        }
    }

}
