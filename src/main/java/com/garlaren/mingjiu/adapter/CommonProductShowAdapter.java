/*
 * Banner pager adapter: each page is a freshly inflated view whose image loadImage fetches from
 * the Banner's img.
 */
package com.garlaren.mingjiu.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garlaren.mingjiu.MyApplication;
import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.bean.IndexBean;

import java.util.List;

/**
 * 首页轮播图：每页一张 banner 图片
 */
public class CommonProductShowAdapter extends PagerAdapter {

    private Context context;
    private List<IndexBean.Banner> datas;

    public CommonProductShowAdapter(Context context, List<IndexBean.Banner> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // A null list counts as no pages.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The root of home_vp_item must be an ImageView for this cast; views are not reused
        // between pages.
        ImageView view = (ImageView) View.inflate(context, R.layout.home_vp_item, null);
        MyApplication.loadImage(context, datas.get(position).img, view);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself, so identity decides the match.
        return view == object;
    }
}
