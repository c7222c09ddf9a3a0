/*
 * An error string plus a list cour of Driver records. Every Driver field, lng included, is a
 * String, so callers must convert values before any numeric use.
 */
package com.garlaren.mingjiu.bean;

import java.util.List;

public class DriverInfoBean {

	public String error;
	
	public List<Driver> cour;
	
	public class Driver {
		
		public String cover;
		
		public String name;
		
		public String id;
		
		public String uid;
		
		public String hei;
		
		public String beyond;
		
		public String loade;
		
		public String exc;
		
		public String volume;
		
		public String load;
		
		public String base;
		
		public String lng;
		
		public String wid;
		
	}
	
}
