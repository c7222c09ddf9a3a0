/*
 * Serializable cart item with a checked flag, strings and one StoreBean. It is built either empty
 * or through the eight-argument constructor.
 */
package com.garlaren.mingjiu.bean;

import java.io.Serializable;

public class ShopCar implements Serializable {

	private static final long serialVersionUID = 1L;
	public boolean isChecked = false;
	public String id;
	public String name;
	public String img;
	public String price;
	public String unit;
	public String num;
	public String tprice;
	public StoreBean store;
	public String total;
	public String image;
	/**
	 * The arguments run price, tprice, unit, num, which differs from the field order. For example,
	 * passing ("9", "18", "kg", "2") sets tprice to "18" and unit to "kg". The constructor leaves
	 * store, total and image null.
	 */
	public ShopCar(boolean isChecked, String id, String name, String img,
			String price, String tprice, String unit, String num) {
		this.isChecked = isChecked;
		this.id = id;
		this.name = name;
		this.img = img;
		this.price = price;
		this.unit = unit;
		this.num = num;
		this.tprice = tprice;
	}
	
	public ShopCar() {
		
	}
	
}
