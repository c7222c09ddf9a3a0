/*
 * Horizontal tab strip that builds one fixed-width TextView per title and follows a ViewPager. Tab
 * clicks set the pager's page, and the pager's selections come back to onPageSelected, which
 * colors the selected tab red and the rest black.
 */
package com.garlaren.mingjiu.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlaren.mingjiu.R;

import java.util.List;

/**
 * 页签栏：每个标题一格，点击切换 ViewPager，当前页的标题变红
 */
public class ViewPagerIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
	public ViewPager mViewPager;
	private int visibleTabCount = 4;

	public ViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setVisibleTabCount(int count) {
		visibleTabCount = count;
	}

	public void setTabItemTitles(List<String> titles) {
		removeAllViews();
		// Each tab gets the screen width divided by visibleTabCount: 1080 px over 4 tabs is 270
		// px, and titles beyond that count run past the screen edge. Tabs use mViewPager on click,
		// so setViewPager must be called before any tab is tapped.
		int width = getResources().getDisplayMetrics().widthPixels / visibleTabCount;
		for (int i = 0; i < titles.size(); i++) {
			TextView tab = new TextView(getContext());
			tab.setGravity(Gravity.CENTER);
			tab.setText(titles.get(i));
			final int index = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(index);
				}
			});
			addView(tab, new LayoutParams(width, LayoutParams.MATCH_PARENT));
		}
	}

	public void setViewPager(ViewPager viewPager, int pos) {
		mViewPager = viewPager;
		mViewPager.addOnPageChangeListener(this);
		mViewPager.setCurrentItem(pos);
		// Colors the tabs directly, so the start page is marked even if no page change is
		// dispatched. Tabs added after this keep the default text color until the next selection.
		onPageSelected(pos);
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			TextView tab = (TextView) getChildAt(i);
			tab.setTextColor(getResources().getColor(i == position ? R.color.red_font : R.color.text_black));
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
