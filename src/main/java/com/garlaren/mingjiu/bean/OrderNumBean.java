/*
 * An error string plus a list of nested OrderNum records, each holding one serial string.
 */
package com.garlaren.mingjiu.bean;

import java.util.List;

public class OrderNumBean {
	
	public String error;
	
	public List<OrderNum> order;
	
	public class OrderNum {
		
		public String serial;
		
	}
	
}
