/*
 * An error string plus a list named know of nested WineKnowDetailBean records of six strings each,
 * html included.
 */
package com.garlaren.mingjiu.bean;

import java.util.List;

public class WineKnowDetail {

	public String error;
	
	public List<WineKnowDetailBean> know;
	
	public class WineKnowDetailBean {
		
		public String name;
		
		public String nick;
		
		public String head;
		
		public String date;
		
		public String time;
		
		public String html;
		
	}
	
}
