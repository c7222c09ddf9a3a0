/*
 * An error string plus one nested User of thirteen string fields. Even unpaid, unship and coupon
 * are text, not numbers.
 */
package com.garlaren.mingjiu.bean;

public class UserBean {

	public String error;
	
	public User user;
	
	public class User {
		
		public String id;
		
		public String nick;
		
		public String sex;
		
		public String head;
		
		public String bgpic;
		
		public String type;
		
		public String unrec;
		
		public String unpaid;
		
		public String unship;
		
		public String uneva;
		
		public String coupon;
		
		public String certificate;
		
		public String cour;
		
	}
	
}
