/*
 * Holds one Car record and a double ord. The nested Car keeps every field, latitude and longitude
 * included, as a String.
 */
package com.garlaren.mingjiu.bean;

public class DriverOrder {

	public Car cars;
	
	public double ord;
	
	public class Car {
		
		public String id;
		
		public String name;
		
		public String cid;
		
		public String card;
		
		public String mobile;
		
		public String latitude;
		
		public String longitude;
		
		public String car;
		
		public String me;
		
		public String star;
		
		public String server;

		public String brand;
		
	}
	
}
