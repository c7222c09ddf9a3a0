/*
 * Serializable product record of eight strings and an int num that defaults to 0.
 */
package com.garlaren.mingjiu.bean;

import java.io.Serializable;

public class Product implements Serializable {

	private static final long serialVersionUID = 1L;
           
	public String img;
	public String cover;
	public String id;
	public String sales;
	public String price;
	public String name;
	public String unit;
	public String star;
	public int num;
	
}
