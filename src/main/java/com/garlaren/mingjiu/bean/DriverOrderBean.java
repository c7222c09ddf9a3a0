/*
 * Serializable wrapper of an error string and a list cour of nested DriverOrder records. Those
 * records mix strings with double, float and int fields.
 */
package com.garlaren.mingjiu.bean;

import java.io.Serializable;
import java.util.List;

public class DriverOrderBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String error;
	
	/**
	 * Inside this class, DriverOrder names the nested type below, which shadows the package-level
	 * DriverOrder class. The two types are not interchangeable.
	 */
	public List<DriverOrder> cour;
	
	public class DriverOrder implements Serializable {
		
		private static final long serialVersionUID = 1L;

		public String id;
		
		public String cid;
		
		public String head;
		
		public double dis;
		
		public String real;
		
		public String f;
		
		public String t;
		
		public String lp;
		
		public String base;
		
		public double beyond;
		
		public String fare;
		
		public String mobile;
		
		public String brand;
		
		public String cars;
		
		public String carid;
		
		public float me;
		
		public String text;
		
		public String fnm;
		
		public String fmo;
		
		public String tnm;
		
		public String tmo;
		
		public String time;
		
		public String star;
		
		public String status;
		
		public int service;
		
		public String total;
		
	}
	
}
