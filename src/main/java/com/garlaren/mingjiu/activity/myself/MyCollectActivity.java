/*
 * Shows the user's favourites as two swipeable tabs, each a CollectPager built with "0" or "1" and
 * linked to a tab indicator. The intent's "page" extra picks the tab shown first. Results from
 * child screens make the matching tab reload its list.
 */
package com.garlaren.mingjiu.activity.myself;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.activity.BaseActivity;
import com.garlaren.mingjiu.adapter.MyViewPagerAdpter;
import com.garlaren.mingjiu.pager.BasePager;
import com.garlaren.mingjiu.pager.CollectPager;
import com.garlaren.mingjiu.widget.ViewPagerIndicator;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyCollectActivity extends BaseActivity {
    @ViewInject(R.id.in_collect)
    private ViewPagerIndicator in_collect;
    @ViewInject(R.id.vp_collect)
    private ViewPager vp_collect;
    private List<BasePager> mTabContents;
    /**
     * Tab titles, in the same order as the pagers added to mTabContents.
     */
    private List<String> mDatas = Arrays.asList("商品", "商铺");
    private CollectPager productPager;
    private CollectPager storePager;

    @Override
    public void setLayout() {
        setContentView(R.layout.mycollect_layout);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setTopTitle("我的收藏");
        mTabContents = new ArrayList<>();
        productPager = new CollectPager(this, "0");
        storePager = new CollectPager(this, "1");
        mTabContents.add(productPager);
        mTabContents.add(storePager);
        in_collect.setVisibleTabCount(2);
        in_collect.setTabItemTitles(mDatas);
        vp_collect.setAdapter(new MyViewPagerAdpter(mTabContents));
        in_collect.setViewPager(vp_collect, 0);
        // Defaults to 0, the tab built with "0"; 1 opens the other tab.
        int page = getIntent().getIntExtra("page", 0);
        in_collect.mViewPager.setCurrentItem(page);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen started with request code 152 that returns 111 makes the "0" tab reload
        // its products. Request code 151 with the same result reloads the "1" tab's stores. Any
        // other combination changes nothing.
        if (requestCode == 152 && resultCode == 111) {
            productPager.getFavProduct();
        } else if (requestCode == 151 && resultCode == 111) {
            storePager.getFavStore();
        }
    }
}
