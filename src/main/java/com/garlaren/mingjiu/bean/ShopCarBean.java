/*
 * Serializable error string plus a list of StoreBean, each carrying its own ShopCar list.
 */
package com.garlaren.mingjiu.bean;

import java.io.Serializable;
import java.util.List;

public class ShopCarBean implements Serializable{

	private static final long serialVersionUID = -4272157431976458311L;
	
	public String error;
	
	public List<StoreBean> store;

	
}
