/*
 * Serializable wrapper of an error string and a list of HistoryDriver records. The records are
 * mostly strings, except for a float star and an int forme.
 */
package com.garlaren.mingjiu.bean;

import java.io.Serializable;
import java.util.List;

public class HistoryDriverBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String error;
	
	public List<HistoryDriver> history;
	
	/**
	 * Non-static inner class, so serializing a HistoryDriver also writes its enclosing
	 * HistoryDriverBean.
	 */
	public class HistoryDriver implements Serializable {
		
		private static final long serialVersionUID = 1L;

		public String id;
		public String cid;
		public String img;
		public String name;
		public String car;
		public String brand;
		public float star;
		public String ord;
		public String mobile;
		public String month;
		public String lp;
		public int forme;
		
		public String latitude;
		public String longitude;
		
	}
	
}
