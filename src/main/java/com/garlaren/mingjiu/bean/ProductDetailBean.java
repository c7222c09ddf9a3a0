/*
 * Wraps an error string, one Detail named prod, an ActivityBean list and an int cartcount. Detail
 * nests MyActivity, MyService and StoreBean.
 */
package com.garlaren.mingjiu.bean;

import java.util.List;

public class ProductDetailBean {

	public String error;
	
	public Detail prod;
	
	public List<ActivityBean> act;
	
	public int cartcount;
	
	/**
	 * Non-static inner class, so creating a Detail needs an enclosing ProductDetailBean instance.
	 */
	public class Detail {
		
		public String layout;
		
		public String brand;
		
		public String name;
		
		public MyActivity activity;
		
		public String mid;
		
		public String organic;
		
		public String tid;
		
		public String priority;
		
		public String sales;
		
		public String punit;
		
		public String id;
		
		public String price;
		
		public String cover;
		
		public String depict;
		
		public String biunit;
		
		public String level;
		
		public String tprice;
		
		public String bale;
		
		public List<String> imgs;
		
		public String total;
		
		public String collect;
		
		public String photo;
		
		public String bunit;
		
		public String type;
		
		public List<MyService> service;
		
		public String creat;
		
		public String rid;
		
		public String bind;
		
		public String serial;
		
		public String origin;
		
		public String norm;
		
		public String region;
		
		public String pack;
		
		public String storage;
		
		public String shelf;
		
		public String sid;
		
		public String bnum;
		
		public String pile;
		
		public String search;
		
		/**
		 * store is a single StoreBean here, and that StoreBean's own prod is a list of ShopCar.
		 */
		public StoreBean store;
		
		public String issave;
		
		public String useflag;
		
		/**
		 * num is the only numeric field in Detail. Every other scalar, price and tprice included,
		 * is a String.
		 */
		public int num;
		
		
	}
	
	public class Table {
		
		public String name;
		
		public String img;
		
		public String certificate;
		
		public int star;
		
		public int agree;
		
	}
	
}
