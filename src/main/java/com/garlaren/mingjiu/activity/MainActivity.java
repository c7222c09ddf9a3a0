/*
 * Main screen with five radio-button tabs whose fragments are created on first use and then only
 * hidden and shown, so each keeps its state. An incoming Intent may carry a "page" index, handled
 * both at start and in onNewIntent. Checking a radio button fires onCheckedChanged, which maps the
 * id back to an index and calls showTab. An "action" of "reg" also opens login and registration on
 * top.
 */
package com.garlaren.mingjiu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.activity.user.LoginActivity;
import com.garlaren.mingjiu.activity.user.RegisterActivity;
import com.garlaren.mingjiu.fragment.HomeFragment;
import com.garlaren.mingjiu.fragment.LightFragment;
import com.garlaren.mingjiu.fragment.MarketFragment;
import com.garlaren.mingjiu.fragment.MeFragment;
import com.garlaren.mingjiu.fragment.ShopFragment;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 主界面：首页、市场、附近、购物车、我的五个标签
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Index order here must match createTab and the "page" extra: 0 home, 1 market, 2 nearby, 3
     * cart, 4 me.
     */
    private static final int[] TAB_IDS = {R.id.rb_home, R.id.rb_market, R.id.rb_nearby, R.id.rb_cart, R.id.rb_me};

    @ViewInject(R.id.rg_tab)
    private RadioGroup rg_tab;

    private Fragment[] fragments = new Fragment[TAB_IDS.length];
    /**
     * -1 until the first tab is shown.
     */
    private int current = -1;

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_main);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        rg_tab.setOnCheckedChangeListener(this);
        handleIntent(getIntent());
        if ("reg".equals(getIntent().getStringExtra("action"))) {
            // Both screens are started together with RegisterActivity on top, so Back from
            // registration lands on login.
            startActivities(new Intent[]{new Intent(this, LoginActivity.class), new Intent(this, RegisterActivity.class)});
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent current so later reads see the latest extras.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // Without a "page" extra the current tab stays, or tab 0 on first use; the value must be 0
        // to 4 or the TAB_IDS lookup throws.
        int page = intent.getIntExtra("page", current < 0 ? 0 : current);
        rg_tab.check(TAB_IDS[page]);
        // Checking an already checked button fires no change event, so the current tab is re-shown
        // directly.
        if (page == current) {
            showTab(page);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == checkedId) {
                showTab(i);
            }
        }
    }

    private void showTab(int index) {
        current = index;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Hiding every created fragment first leaves only the target visible in fl_content.
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        // On the first visit, e.g. showTab(3), a ShopFragment is created and added; later visits
        // reuse it.
        if (fragments[index] == null) {
            fragments[index] = createTab(index);
            if (fragments[index] != null) {
                transaction.add(R.id.fl_content, fragments[index]);
            }
        }
        if (fragments[index] != null) {
            transaction.show(fragments[index]);
        }
        transaction.commit();
    }

    /**
     * 各标签页的 Fragment
     */
    private Fragment createTab(int index) {
        switch (index) {
            case 0:
                return new HomeFragment();
            case 1:
                return new MarketFragment();
            case 2:
                return new LightFragment();
            case 3:
                return new ShopFragment();
            case 4:
                return new MeFragment();
            default:
                return null;
        }
    }
}
