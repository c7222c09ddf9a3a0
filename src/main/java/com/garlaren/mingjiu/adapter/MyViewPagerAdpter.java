/*
 * Pager adapter whose pages are the root views of a list of BasePager objects. Each page's view is
 * both added to the container and returned as its key.
 */
package com.garlaren.mingjiu.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.garlaren.mingjiu.pager.BasePager;

import java.util.List;

/**
 * 每页是一个 BasePager 的根布局
 */
public class MyViewPagerAdpter extends PagerAdapter {
	private List<BasePager> pagers;

	public MyViewPagerAdpter(List<BasePager> pagers) {
		this.pagers = pagers;
	}

	@Override
	public int getCount() {
		return pagers.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the key, so an identity comparison is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The same root view is added each time its page is instantiated; a View can have only one
		// parent, so it can be added again only after destroyItem has removed it.
		View view = pagers.get(position).getRootView();
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
