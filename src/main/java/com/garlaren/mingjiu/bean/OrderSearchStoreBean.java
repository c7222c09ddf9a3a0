/*
 * An error string plus one nested SearchStore of four strings and an int server that defaults to
 * 0.
 */
package com.garlaren.mingjiu.bean;

public class OrderSearchStoreBean {
	
	public String error;
	
	public SearchStore store;
	
	public class SearchStore {
		
		public String name;
		
		public String mobile;
		
		public String head;
		
		public String id;
		
		public int server;
		
	}

}
