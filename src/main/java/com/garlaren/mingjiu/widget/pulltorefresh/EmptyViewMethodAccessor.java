/*
 * Declares two setters that each take the View to use as an empty view.
 */
package com.garlaren.mingjiu.widget.pulltorefresh;

import android.view.View;

public interface EmptyViewMethodAccessor {

	public void setEmptyViewInternal(View emptyView);

	public void setEmptyView(View emptyView);
}
