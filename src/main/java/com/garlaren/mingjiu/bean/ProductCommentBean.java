/*
 * An error string plus a list of Comment records.
 */
package com.garlaren.mingjiu.bean;

import java.util.List;

public class ProductCommentBean {

	public String error;
	
	public List<Comment> comment;
	
}
