/*
 * Wraps an error string and one nested Raise record named pchips. The record is mostly strings,
 * plus imgs, a StoreBean list and one ShopCar.
 */
package com.garlaren.mingjiu.bean;

import java.util.List;

public class RaiseDetailBean {
	
	public String error;
	
	public Raise pchips;
	
	/**
	 * Non-static inner class, so each Raise is bound to an enclosing RaiseDetailBean. It is a
	 * different type from RaiseListBean.Raise.
	 */
	public class Raise {
		
		public String id;

		public String sid;
		
		public String zan;
		
		public String end;
		
		public String pile;

		public String name;
		
		public String rid;
		
		public String cover;
		
		public String norm;
		
		public String bale;
		
		public String bunit;
		
		public String punit;
		
		public String now;
		
		public String creat;
		
		public String biunit;
		
		public String type;
		
		public String organic;
		
		public String brand;
		
		public String arrival;
		
		public String priority;
		
		public String bind;
		
		public String serial;
		
		public String collect;
		
		public String origin;
		
		public String level;
		
		public String last;
		
		public String total;
		
		public List<String> imgs;
		
		public String pack;
		
		public String region;
		
		/**
		 * store is a list of StoreBean here, unlike ProductDetailBean.Detail, which holds a single
		 * StoreBean.
		 */
		public List<StoreBean> store;
		
		public ShopCar cart;
		
		public String shelf;
		
		public String storage;
		
		public String deadline;
		
		/**
		 * price, now and total are strings, so arithmetic on them needs parsing first.
		 */
		public String price;
		
		public String activity;
		
		public String phone;
		
		public String follow;
		
		public String np;
		
		public String need;
		
		public String percent;
		
		public String depict;
		
		public String issave;
		
		public String photo;
		
	}
	
}
