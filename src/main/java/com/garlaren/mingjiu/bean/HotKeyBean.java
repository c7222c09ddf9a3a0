/*
 * An error string plus a list of key and type string pairs in the nested HotKey.
 */
package com.garlaren.mingjiu.bean;

import java.util.List;

public class HotKeyBean {

	public String error;
	
	public List<HotKey> hot;
	
	public class HotKey {
		
		public String key;
		
		public String type;
		
	}
	
}
