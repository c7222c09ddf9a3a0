/*
 * Four strings: id, name, ftpe and numb. FoodBean carries the same four among its other fields.
 */
package com.garlaren.mingjiu.bean;

public class SeasBean {

	public String id;
	
	public String name;
	
	public String ftpe;
	
	public String numb;
	
}
