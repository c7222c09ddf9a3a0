/*
 * Serializable record of nine string fields. Even price, num and numb are strings, so arithmetic
 * on them needs parsing first.
 */
package com.garlaren.mingjiu.bean;

import java.io.Serializable;

public class FoodBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public String id;
	public String img;
	public String name;
	public String price;
	public String tprice;
	public String unit;
	public String num;
	public String numb;
	public String ftpe;
	
}
