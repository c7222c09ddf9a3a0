/*
 * An error string plus a list of nested Type records of four strings each.
 */
package com.garlaren.mingjiu.bean;

import java.util.List;

public class ProductType {
	
	public String error;
	
	public List<Type> types;
	
	public class Type {
		
		public String id;
		
		public String type;
		
		public String img;
		
		public String name;
		
	}

}
