/*
 * Serializable comment record holding text strings and a list of image strings, with no logic.
 */
package com.garlaren.mingjiu.bean;

import java.io.Serializable;
import java.util.List;

public class Comment implements Serializable {

	private static final long serialVersionUID = 1L;

	public List<String> imgs;
	
	public String content;
	
	public String datetime;
	
	public String nick;
	
	public String uid;
	
	public String head;
	
}
