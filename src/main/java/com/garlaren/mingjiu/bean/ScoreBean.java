/*
 * An error string plus one Score holding a point string and a YHJBean list.
 */
package com.garlaren.mingjiu.bean;

import java.util.List;

public class ScoreBean {
	
	public String error;
	
	public Score user;
	
	public class Score {
		
		public String point;
		
		public List<YHJBean> coupon;
		
	}

}
