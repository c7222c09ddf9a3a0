/*
 * An error string plus a list of nested Car records of five strings each, latitude and longitude
 * included. This Car is a different type from DriverOrder.Car.
 */
package com.garlaren.mingjiu.bean;

import java.util.List;

public class NearDriverBean {

	public String error;
	
	public List<Car> cars;
	
	public class Car {
		
		public String id;
		
		public String cid;
		
		public String latitude;
		
		public String longitude;
		
		public String ord;
		
	}
	
}
