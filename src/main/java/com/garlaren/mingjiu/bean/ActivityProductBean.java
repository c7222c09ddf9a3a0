/*
 * An error string plus a list act of ActivityProduct records. Each record has a title, three more
 * strings and a list of ShopCar items.
 */
package com.garlaren.mingjiu.bean;

import java.util.List;

public class ActivityProductBean {

	public String error;
	
	public List<ActivityProduct> act;
	
	public class ActivityProduct {
		
		public String title;
		
		public List<ShopCar> cart;
		
		public String now;
		
		public String old;
		
		public String dif;
		
	}
	
}
