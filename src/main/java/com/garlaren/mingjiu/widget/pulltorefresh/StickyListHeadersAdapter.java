package com.garlaren.mingjiu.widget.pulltorefresh;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * 粘性头部列表使用的Adapter接口，在ListAdapter的基础上提供分组header的view和id。
 */
public interface StickyListHeadersAdapter extends ListAdapter {

	/**
	 * Get a View that displays the header for the data at the specified
	 * position.
	 * 
	 * @param position
	 *            position of the item within the adapter's data set whose data
	 *            we want.
	 *            希望得到的在adapter的数据中item位置
	 * @param convertView
	 *            the old view to reuse, if possible. Note: You should check
	 *            that this view is non-null and of an appropriate type before
	 *            using. If it is not possible to convert this view to display
	 *            the correct data, this method can create a new view.
	 *            如果可能的话，重用旧的view,注意，在使用之前需要检查它是否为空，并且数据类型是否合适。
	 *            如果不能转换view来展示正确的数据，这个方法会创建一个新的view。
	 * @param parent
	 *            the parent that this view will eventually be attached to
	 *            这个view最终会绑定到的父类
	 * @return View 返回一个view
	 */
	public View getHeaderView(int position, View convertView, ViewGroup parent);

	/**
	 * Get the header ID for the data at the specified position. Items in the
	 * list belonging to the same section should have the same header id.
	 * 
	 * @param position
	 *            position of the item within the adapter's data set whose
	 *            header id we want.
	 * @return the header id.
	 * 
	 * 获取指定数据项的header的id。列表中的数据属于同一个section，应该有相同的head id
	 */
	public long getHeaderId(int position);
}
