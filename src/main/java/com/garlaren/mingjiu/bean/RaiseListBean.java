/*
 * An error string, a string count and a list pchips of nested Raise records of eight strings each.
 */
package com.garlaren.mingjiu.bean;

import java.util.List;

public class RaiseListBean {
	
	public String error;
	
	public String count;
	
	public List<Raise> pchips;
	
	public class Raise {

		public String origin;
		
		public String norm;
		
		public String img;
		
		public String name;

		public String id;
		
		public String end;
		
		public String now;
		
		public String np;
		
	}
	
}
