/*
 * Serializable error string plus a list named know of WineKnowBean groups. Each group holds an id,
 * a title and a SubWineKnowBean list.
 */
package com.garlaren.mingjiu.bean;

import java.io.Serializable;
import java.util.List;

public class WineListBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String error;
	
	public List<WineKnowBean> know;

	public class WineKnowBean implements Serializable {

		private static final long serialVersionUID = 1L;

		public String id;
		
		public String title;
		
		public List<SubWineKnowBean> list;
		
	}

}
