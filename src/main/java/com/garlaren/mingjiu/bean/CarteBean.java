/*
 * An error string plus a list of Carte records of seven strings each. Carte is a non-static inner
 * class, so each one is tied to a CarteBean instance.
 */
package com.garlaren.mingjiu.bean;

import java.util.List;

public class CarteBean {

	public String error;
	
	public List<Carte> carte;
	
	public class Carte {
		
		public String user;
		
		public String id;
		
		public String name;
		
		public String img;
		
		public String food;
		
		public String time;
		
		public String star;
		
	}
	
}
