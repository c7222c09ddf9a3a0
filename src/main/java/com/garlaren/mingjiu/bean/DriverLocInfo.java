/*
 * Two public double fields, set by the only constructor and still writable afterwards.
 */
package com.garlaren.mingjiu.bean;

public class DriverLocInfo {

	public double lat;
	
	public double lng;

	public DriverLocInfo(double lat, double lng) {
		this.lat = lat;
		this.lng = lng;
	}
	
}
