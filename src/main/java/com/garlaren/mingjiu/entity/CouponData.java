/*
 * Holds an error string and a list of coupons, each with an id, coupon text and time.
 */
package com.garlaren.mingjiu.entity;

import java.util.List;

public class CouponData {
	 public String error;

	public List<Coupon> coupon;

	public class Coupon {
		public String id;
		public String coupon;
		public String time;
	}
 
}
