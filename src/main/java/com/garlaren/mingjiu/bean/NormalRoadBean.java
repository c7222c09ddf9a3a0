/*
 * An error string plus a list route of nested NormalRoad records of ten strings each. Nothing here
 * converts them to numbers.
 */
package com.garlaren.mingjiu.bean;

import java.util.List;

public class NormalRoadBean {
	
	public String error;
	
	public List<NormalRoad> route;
	
	public class NormalRoad {
		
		public String id;
		
		public String sad;
		
		public String sif;
		
		public String slo;
		
		public String sli;
		
		public String ead;
		
		public String eif;
		
		public String elo;
		
		public String eli;
		
		public String uid;
		
	}

}
