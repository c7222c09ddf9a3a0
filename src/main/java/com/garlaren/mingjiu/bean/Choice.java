/*
 * Six public strings with no logic. IndexBean's choice and item lists use IndexBean's own nested
 * Choice, not this class.
 */
package com.garlaren.mingjiu.bean;

public class Choice {
	
	public String id;
	           
	public String img;
	public String price;
	public String name;
	public String unit;
	public String sales;
	
}
