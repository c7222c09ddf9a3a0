package com.garlaren.mingjiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable wrapper of an error string and a list of nested Message records of five strings
 * each.
 */
public class MessageBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public String error;
	public List<Message> message;
	
	/**
	 * Non-static inner class, so serializing a Message also writes its enclosing MessageBean.
	 */
	public class Message implements Serializable {
		
		private static final long serialVersionUID = 1L;
		
		public String id;
		public String uid;
		public String msg;
		public String title;
		public String creat;
		
	}
	
}
