/*
 * Callback that receives each AMapLocation passed to it.
 */
package com.garlaren.mingjiu.listener;

import com.amap.api.location.AMapLocation;

public interface OnMyLocationChangeListener {
	public void onChange(AMapLocation location);
	
}
