/*
 * Flat store record with an error string, string and int fields, one ShopCar prod, and an
 * isChecked flag that starts false.
 */
package com.garlaren.mingjiu.bean;

public class NearStoreBean {
	
	public String error;
	
	public String id;
	
	public String name;
	
	public String img;
	
	public String cover;
	
	public String collect;
	
	public String certificate;
	
	public String address;
	
	public String dis;
	
	public int star;
	
	public int agree;
	
	public int comment;
	
	public String total;
	
	public String issave;
	
	public ShopCar prod;
	
	public boolean isChecked = false;

}
