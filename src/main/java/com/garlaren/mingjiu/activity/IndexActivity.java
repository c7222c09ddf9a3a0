/*
 * First launch screen: when the "isConfig" preference is true it jumps straight to MainActivity,
 * otherwise it shows the four IndexPager views in a ViewPager.
 */
package com.garlaren.mingjiu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.activity.index.IndexPager;
import com.garlaren.mingjiu.utils.SharedPreferencesUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动页：首次启动显示四页引导，之后直接进入首页
 */
public class IndexActivity extends BaseActivity {

    @ViewInject(R.id.vp_index)
    private ViewPager vp_index;

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_index);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        if (SharedPreferencesUtils.getBoolean(this, "isConfig", false)) {
            // finish removes this screen so Back from the main screen does not return here; return
            // skips building the pages.
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        // All four pages are built up front and kept, so the adapter only attaches and detaches
        // existing views.
        final List<View> pages = new ArrayList<View>();
        for (int i = 0; i < 4; i++) {
            pages.add(new IndexPager(this, i).getView());
        }
        vp_index.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page object returned by instantiateItem is the View itself, so identity
                // decides ownership.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }
}
