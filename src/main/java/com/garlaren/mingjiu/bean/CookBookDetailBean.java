package com.garlaren.mingjiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Wraps an error string and one CookBookDetail named carte. The detail nests FoodBean lists and
 * CookBookStep steps, all of them Serializable.
 */
public class CookBookDetailBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Non-static inner class, so serializing a CookBookDetail also writes its enclosing
	 * CookBookDetailBean. The outer class must therefore stay Serializable.
	 */
	public class CookBookDetail implements Serializable {
		
		private static final long serialVersionUID = 1L;

		public String uid;
		
		public String degree;
		
		public String cuisine;
		
		public String depict;
		
		public String user;
		
		public String head;
		
		public String talk;
		
		public String name;
		
		public String tool;
		
		public List<String> imgs;
		
		public int count;
		
		public String love;
		
		public String star;
		
		public List<FoodBean> food;
		
		public List<FoodBean> seas;
		
		public List<CookBookStep> step;
		
	}
	
	public String error;
	
	public CookBookDetail carte;
	
}
