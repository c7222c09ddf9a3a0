/*
 * Serializable wrapper of an error string and a list of nested Address records of eight strings
 * each.
 */
package com.garlaren.mingjiu.bean;

import java.io.Serializable;
import java.util.List;

public class MyAddressBean implements Serializable {
	
	private static final long serialVersionUID = 1L;
	public String error;
	public List<Address> address;
	
	public class Address implements Serializable {
		
		private static final long serialVersionUID = 1L;
		
		public String address;
		public String zip;
		public String extend;
		public String name;
		public String mobile;
		public String region;
		/**
		 * def is a String, not a boolean, so any check on it must compare text.
		 */
		public String def;
		public String id;
		
	}
	
}
